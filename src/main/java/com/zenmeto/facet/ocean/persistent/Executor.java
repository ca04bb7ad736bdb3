/*
 * The package-private contract DefaultExecutor implements. It runs statements with a retry count,
 * and runs procedures with or without returned results. It also exposes the last connection, the
 * oaid and the database.
 */
package com.zenmeto.facet.ocean.persistent;

import java.sql.Connection;
import java.sql.SQLException;

interface Executor {

	/**
	 * count is the number of earlier attempts, which the implementation checks against its retry
	 * limit.
	 */
	void execute(int count, SqlStatement command, ResultSetConsumer consumer) throws SQLException;

	void executeProcedure(SqlStatement command) throws SQLException;

	CallableResultSet executeStoredProcedure(String name, CallableParameter param) throws SQLException;

	Connection getConnection();

	String getOaid();

	String getDatabase();

}
