/*
 * Runs SQL for one persistent class on connections from ResourceConnectionPool. The URL comes from
 * the supplied DatabaseInfo or from Application, chosen by database, oaid and read-only flag. Each
 * call overwrites the shared pool, connection, statement and isClosed fields, binds parameters,
 * executes, and closes in a finally block. execute retries recoverable failures by evicting the
 * connection and calling itself again.
 */
package com.zenmeto.facet.ocean.persistent;

import com.mysql.jdbc.CommunicationsException;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import zenmeto.core.facet.ocean.common.util.OceanTracker;
import zenmeto.core.runtime.AppBox;
import zenmeto.core.runtime.Application;

class DefaultExecutor implements Executor {

	/**
	 * A first call with count 0 allows at most three attempts: failures at 0 and 1 retry, and a
	 * failure at 2 is rethrown.
	 */
	private static final int MAX_RECONNECT = 2;

	private String database;

	private String oaid;

	private PreparedStatement statement;

	private Connection connection;

	private ResourceConnectionPool pool;

	private boolean isClosed;

	private DatabaseInfo databaseInfo;

	public <T extends PersistentObject> DefaultExecutor(Class<T> persistentClass,DatabaseInfo databaseInfo) {
		// The class must carry @Persistence, which supplies the database and the oaid.
		Persistence per = persistentClass.getAnnotation(Persistence.class);
		this.database = per.database();
		this.oaid = per.oaid();
		this.databaseInfo = databaseInfo;
		Cacheable cacheable = persistentClass.getAnnotation(Cacheable.class);
		if (cacheable != null && cacheable.value()) {
			// A cacheable class with a blank oaid takes the oaid from AppBox.
			if (oaid == null || oaid.trim().equals("")) {
				this.oaid = AppBox.getInstance().getOaid();
			}
		}
	}

	private void refresh(SqlStatement command) throws SQLException {
		// The read-only flag only affects a URL taken from Application. A null URL becomes an
		// SQLException before any connection is taken.
		String url = databaseInfo != null ? databaseInfo.getJdbcUrl() : Application.getInstance().getJdbcUrl(database,
				oaid, command.isReadOnly());
		if (url == null) {
			throw new SQLException("The oaid: " + oaid + " is  not valid.");
		}
		pool = ResourceConnectionPool
				.getPool(url);
		connection = pool.getConnection();
		// Resetting isClosed lets close() release this new connection.
		isClosed = false;
		statement = connection.prepareStatement(command.getExpression());
	}

	@Override
	public void execute(int count, SqlStatement command, ResultSetConsumer consumer) throws SQLException {
		boolean noException = false;
		try {
			refresh(command);
			if (consumer != null) {
				consumer.consume(execute(command, consumer.isQuery()));
			} else {
				execute(command, false);
			}
			noException = true;
		} catch (SQLException e) {
			OceanTracker.error("command :" + command.getExpression(), e);
			// The post-increment compares the old count and passes the incremented one to the
			// retry, which gets a fresh connection through refresh.
			if (isRecoverable(e) && (count++) < MAX_RECONNECT) {
				this.close();
				// Remove Connection from pool, next reload will get a new
				// instance.
				pool.removeConnection((ResourceConnection) connection);
				execute(count, command, consumer);
			} else {
				OceanTracker.error("Sql command [" + command.getExpression() + "] failed after " + count
						+ " attempts of effort.");
				throw e;
			}
		} finally {
			// After a retry has already closed the connection, this does nothing because isClosed
			// is set.
			this.close();
		}
		if (noException) {
			// The count is above zero only inside a retry call, so a success on the second attempt
			// logs "after 1 retry."
			if (count > 0) {
				OceanTracker.debug("Sql command [" + command.getExpression() + "] succeded after " + count
						+ (count == 1 ? " retry." : " retries."));
			}
		}
	}

	@Override
	public CallableResultSet executeStoredProcedure(String expression, CallableParameter param) throws SQLException {
		CallableResultSet crs = new CallableResultSet();
		String url = databaseInfo != null ? databaseInfo.getJdbcUrl() : Application.getInstance().getJdbcUrl(database,
				oaid, false);
		if (url == null) {
			throw new SQLException("The oaid: " + oaid + " is  not valid.");
		}
		try {
			pool = ResourceConnectionPool.getPool(url);
			connection = pool.getConnection();
			isClosed = false;
			CallableStatement cs = connection.prepareCall(expression);
			statement = cs;
			JdbcTypeHandler.setCallableParameters(cs, param);
			cs.setFetchSize(100);
			boolean retval = cs.execute();
			// Output parameters are read right after execution, before the loop walks the results.
			JdbcTypeHandler.setCallableOutputValue(cs, param);
			int count = -1;
			// A true result adds a copy of the result set to crs, so the data survives close(). A
			// false result with update count -1 ends the loop, and other update counts are
			// dropped.
			for (;;) {
				if (!retval) {
					count = cs.getUpdateCount();
					if (count == -1) {
						break; // no more results
					}
				} else {
					crs.addResultSet(JdbcTypeHandler.copyResultSet(cs.getResultSet()));
				}
				retval = cs.getMoreResults();
			}
			return crs;
		} finally {
			this.close();
		}
	}

	@Override
	public void executeProcedure(SqlStatement command) throws SQLException {
		String url = databaseInfo != null ? databaseInfo.getJdbcUrl() : Application.getInstance().getJdbcUrl(database,
				oaid, false);
		if (url == null) {
			throw new SQLException("The oaid: " + oaid + " is  not valid.");
		}
		try {
			pool = ResourceConnectionPool.getPool(url);
			connection = pool.getConnection();
			isClosed = false;
			statement = connection.prepareCall(command.getExpression());
			execute(command, false);
		} finally {
			this.close();
		}
	}

	private boolean isRecoverable(SQLException se) {
		// Only an IOException cause or the MySQL driver's CommunicationsException counts as
		// recoverable.
		return se.getCause() instanceof IOException || se instanceof CommunicationsException;
	}

	private ResultSet execute(SqlStatement command, boolean isQuery) throws SQLException {
		// Parameters bind in list order at 1-based JDBC positions. A null binds as a null of type
		// BIT, and an unsupported type is logged and left unbound.
		for (int i = 0; i < command.getParameters().size(); i++) {
			Object obj = command.getParameters().get(i);
			int k = i + 1;
			if (obj == null) {
				statement.setNull(k, java.sql.Types.BIT);
			} else {
				Class<?> klass = obj.getClass();
				// An enum constant whose class directly extends Enum binds as its toString text.
				if (klass == String.class || klass.getSuperclass() == Enum.class) {
					statement.setString(k, obj.toString());
				} else if (klass == int.class || klass == Integer.class) {
					statement.setInt(k, (Integer) obj);
				} else if (klass == boolean.class || klass == Boolean.class) {
					statement.setBoolean(k, (Boolean) obj);
				} else if (klass == float.class || klass == Float.class) {
					statement.setFloat(k, (Float) obj);
				} else if (klass == double.class || klass == Double.class) {
					statement.setDouble(k, (Double) obj);
				} else if (klass == byte.class || klass == Byte.class) {
					statement.setByte(k, (Byte) obj);
				} else if (klass == short.class || klass == Short.class) {
					statement.setShort(k, (Short) obj);
				} else if (klass == long.class || klass == Long.class) {
					statement.setLong(k, (Long) obj);
				} else if (klass == Date.class) {
					statement.setDate(k, (Date) obj);
				} else if (klass == Time.class) {
					statement.setTime(k, (Time) obj);
				} else if (klass == Timestamp.class) {
					statement.setTimestamp(k, (Timestamp) obj);
				} else {
					OceanTracker.error("Not supported type found: " + klass);
				}
			}
		}
		if (isQuery) {
			// The result set stays open only until the caller's finally calls close(), so the
			// consumer must read it first.
			return statement.executeQuery();
		} else {
			statement.execute();
			return null;
		}
	}

	/**
	 * Closes the statement before its connection. Further calls do nothing until a connection is next taken.
	 */
	private void close() throws SQLException {
		if (!isClosed) {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				connection.close();
			}
			isClosed = true;
		}
	}

	@Override
	public Connection getConnection() {
		// This returns the connection taken by the last call, which may already be closed.
		return connection;
	}

	@Override
	public String getOaid() {
		return oaid;
	}

	@Override
	public String getDatabase() {
		return database;
	}
}
