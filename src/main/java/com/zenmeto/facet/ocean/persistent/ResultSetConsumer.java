package com.zenmeto.facet.ocean.persistent;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Takes the result of a command: the open result set of a query, or null otherwise.
 */
interface ResultSetConsumer {

	void consume(ResultSet resultSet) throws SQLException;

	boolean isQuery();
}
