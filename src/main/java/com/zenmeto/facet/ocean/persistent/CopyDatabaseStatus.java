/*
 * Lists the states a database copy task can report: task not found, metadata retrieval, instance
 * creation, running, failure and finished.
 */
package com.zenmeto.facet.ocean.persistent;

import java.io.Serializable;

public enum CopyDatabaseStatus implements Serializable {
    TASK_NOT_FOUND, 
	RETRIEVING_SOURCE_METADATA, 
	RETRIEVING_TARGET_METADATA, 
	NO_DATABASE, 
	CREATING_TARGET_INSTANCE,
	FAILURE,
	RUNNING,
	FINISHED
}
