package com.zenmeto.facet.ocean.persistent;

/**
 * Base of the classes whose rows live in a database, named by their Persistence annotation.
 */
public abstract class PersistentObject {
}
