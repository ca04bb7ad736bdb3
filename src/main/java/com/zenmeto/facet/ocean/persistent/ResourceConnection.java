package com.zenmeto.facet.ocean.persistent;

import java.sql.Connection;

/**
 * A connection lent by a ResourceConnectionPool: close() gives it back to the pool.
 */
interface ResourceConnection extends Connection {
}
