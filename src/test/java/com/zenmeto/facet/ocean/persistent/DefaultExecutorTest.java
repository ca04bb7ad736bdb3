/*
 * Integration tests of DefaultExecutor against a MySQL server on the local default port, using
 * database test. They cover type lookups by name, binding of several parameter kinds, reuse of a
 * pooled connection seen through an unchanged CONNECTION_ID, and stored procedures with OUT values
 * and result sets. They also cover giving a connection back after a failed prepare, choosing the
 * URL from the oaid when no DatabaseInfo is given, and failing against an unreachable port.
 * dropAll removes the table and both procedures after each test so the runs stay independent.
 */
package com.zenmeto.facet.ocean.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class DefaultExecutorTest {

	private static final String URL = "jdbc:mysql://127.0.0.1:3306/test?user=root";

	/**
	 * The executor accepts this oaid and refuses Invalid's, as oaidChoosesTheUrl checks.
	 */
	@Persistence(database = "test", oaid = "1234_5678_9012_3456")
	static class Valid extends PersistentObject {
	}

	@Persistence(database = "test", oaid = "12_34")
	static class Invalid extends PersistentObject {
	}

	/**
	 * Has no oaid of its own; oaidChoosesTheUrl supplies one through zenmeto.oaid before using it.
	 */
	@Persistence(database = "test")
	@Cacheable(true)
	static class Cached extends PersistentObject {
	}

	/**
	 * Bound as a parameter and read back as its name, LARGE, from a VARCHAR column.
	 */
	enum Size {
		LARGE
	}

	/** Collects every row of a query. */
	static class Rows implements ResultSetConsumer {
		final List<List<Object>> rows = new ArrayList<List<Object>>();

		public void consume(ResultSet rs) throws SQLException {
			while (rs.next()) {
				List<Object> row = new ArrayList<Object>();
				// JDBC columns are 1-based, and each value is taken as the driver's default Java
				// type.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
		}

		public boolean isQuery() {
			return true;
		}
	}

	/**
	 * Gives the executor an explicit JDBC URL, unlike oaidChoosesTheUrl, which passes null info.
	 */
	private static DefaultExecutor executor(String url) {
		DatabaseInfo info = DatabaseInfo.newInstance();
		info.setJdbcUrl(url);
		return new DefaultExecutor(Valid.class, info);
	}

	private static List<List<Object>> query(DefaultExecutor executor, String sql) throws SQLException {
		Rows rows = new Rows();
		executor.execute(0, new SqlStatement(sql, true), rows);
		return rows.rows;
	}

	@After
	public void dropAll() throws SQLException {
		// IF EXISTS keeps cleanup from failing in tests that never made the object, and the
		// consumer is null since nothing is read.
		executor(URL).execute(0, new SqlStatement("DROP TABLE IF EXISTS ocean_exec_rows", false), null);
		executor(URL).execute(0, new SqlStatement("DROP PROCEDURE IF EXISTS ocean_exec_proc", false), null);
		executor(URL).execute(0, new SqlStatement("DROP PROCEDURE IF EXISTS ocean_exec_set", false), null);
	}

	@Test
	public void looksUpTypesByName() {
		// Lookup by display name: "sql server" maps to SQLSERVER, and unknown names give null.
		assertEquals(DatabaseType.SQLSERVER, DatabaseType.getDatabaseType("sql server"));
		assertEquals(EdgeServerType.MIX, EdgeServerType.getEdgeServerType(DatabaseType.POSTGRESQL));
		assertNull(DatabaseType.getDatabaseType("db2"));
		assertNull(EdgeServerType.getEdgeServerType("mysql"));
	}

	@Test
	public void insertsAndReadsBackOnThePooledConnection() throws SQLException {
		DefaultExecutor executor = executor(URL);
		executor.execute(0, new SqlStatement("CREATE TABLE ocean_exec_rows (s VARCHAR(9), i INT, d DOUBLE,"
				+ " b BOOLEAN, day DATE, at TIMESTAMP NULL, n INT, e VARCHAR(9))", false), null);
		// One value per placeholder, in order: string, int, double, boolean, date, timestamp, null
		// and an enum constant.
		executor.execute(0, new SqlStatement("INSERT INTO ocean_exec_rows VALUES (?, ?, ?, ?, ?, ?, ?, ?)", false,
				"one", 7, 2.5, true, Date.valueOf("2024-02-29"), Timestamp.valueOf("2024-02-29 10:11:12"), null,
				Size.LARGE), null);
		assertEquals(Arrays.asList(Arrays.asList("one", 7, 2.5, true, Date.valueOf("2024-02-29"),
				Timestamp.valueOf("2024-02-29 10:11:12"), null, "LARGE")),
				query(executor, "SELECT * FROM ocean_exec_rows"));
		// The same connection id on two queries shows that the pooled connection is reused.
		assertEquals(query(executor, "SELECT CONNECTION_ID()"), query(executor, "SELECT CONNECTION_ID()"));
	}

	@Test
	public void storedProcedureGivesOutValueAndResultSet() throws SQLException {
		DefaultExecutor executor = executor(URL);
		executor.execute(0, new SqlStatement("CREATE PROCEDURE ocean_exec_proc(IN a INT, OUT b INT)"
				+ " BEGIN SET b = a * 2; SELECT a + 1 AS c, CONNECTION_ID() AS id; END", false), null);
		CallableParameter param = new CallableParameter();
		param.in.put(1, 20);
		param.out.put(2, Types.INTEGER);
		CallableResultSet result = executor.executeStoredProcedure("{CALL ocean_exec_proc(?, ?)}", param);
		// The OUT parameter at index 2 gets 20 × 2 = 40, and the SELECT gives c = 20 + 1 = 21.
		assertEquals(40, param.outValues.get(2));
		ResultSet rs = result.resultSets.get(0);
		assertTrue(rs.next());
		assertEquals(21, rs.getInt("c"));
		// the procedure's connection went back to the pool
		assertEquals(rs.getObject("id"), query(executor, "SELECT CONNECTION_ID()").get(0).get(0));
		executor.execute(0, new SqlStatement("CREATE PROCEDURE ocean_exec_set(IN a INT) SET @b = a * 2", false), null);
		executor.executeProcedure(new SqlStatement("{CALL ocean_exec_set(?)}", false, 5));
		// @b is a session variable, so reading back 10 = 5 × 2 shows the call and the query ran on
		// the same connection.
		assertEquals("[[10]]", query(executor, "SELECT @b").toString());
	}

	@Test
	public void failedPrepareGivesTheConnectionBack() throws SQLException {
		// Server-side prepare without emulation makes the bad SQL fail when it is prepared.
		DefaultExecutor executor = executor(URL + "&useServerPrepStmts=true&emulateUnsupportedPstmts=false");
		Object id = query(executor, "SELECT CONNECTION_ID()");
		try {
			query(executor, "SELEC 1");
			fail();
		} catch (SQLException expected) {
		}
		// An unchanged id shows that the failed prepare returned its connection to the pool.
		assertEquals(id, query(executor, "SELECT CONNECTION_ID()"));
	}

	@Test
	public void oaidChoosesTheUrl() throws SQLException {
		try {
			// With null DatabaseInfo, the executor picks the URL from the entity's oaid.
			new DefaultExecutor(Invalid.class, null).execute(0, new SqlStatement("SELECT 1", true), new Rows());
			fail();
		} catch (SQLException e) {
			assertEquals("The oaid: 12_34 is  not valid.", e.getMessage());
		}
		assertEquals("[[1]]", query(new DefaultExecutor(Valid.class, null), "SELECT 1").toString());
		// Cleared in finally so that the property does not leak into other tests.
		System.setProperty("zenmeto.oaid", "0000_1111_2222_3333");
		try {
			assertEquals("[[1]]", query(new DefaultExecutor(Cached.class, null), "SELECT 1").toString());
		} finally {
			System.clearProperty("zenmeto.oaid");
		}
	}

	@Test(expected = SQLException.class)
	public void unreachableServerFailsAfterRetries() throws SQLException {
		// Nothing listens on port 1, and the test expects SQLException.
		query(executor("jdbc:mysql://127.0.0.1:1/test?user=root"), "SELECT 1");
	}
}
