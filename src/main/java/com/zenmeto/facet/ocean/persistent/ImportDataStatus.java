/*
 * The three states of a data import: running, finished and failure.
 */
package com.zenmeto.facet.ocean.persistent;

import java.io.Serializable;

public enum ImportDataStatus implements Serializable{
	RUNNING,FINISHED,FAILURE
}
