/*
 * Carries a CallableParameter's in values and out types onto a CallableStatement, reads the out
 * values back, and copies result sets into memory. setCallableParameters belongs before the
 * statement runs and setCallableOutputValue after it, because the second reads only the positions
 * registered as out.
 */
package com.zenmeto.facet.ocean.persistent;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Moves values between CallableParameters, statements and result sets.
 */
final class JdbcTypeHandler {

	private JdbcTypeHandler() {
	}

	/**
	 * TreeMap keys make the loops bind 1-based positions in ascending order. A position present in
	 * both maps is set and also registered, which JDBC treats as INOUT.
	 */
	static void setCallableParameters(CallableStatement cs, CallableParameter param) throws SQLException {
		for (Map.Entry<Integer, Object> entry : param.in.entrySet()) {
			cs.setObject(entry.getKey(), entry.getValue());
		}
		for (Map.Entry<Integer, Integer> entry : param.out.entrySet()) {
			cs.registerOutParameter(entry.getKey(), entry.getValue());
		}
	}

	static void setCallableOutputValue(CallableStatement cs, CallableParameter param) throws SQLException {
		// Each read overwrites any earlier value at that position in outValues.
		for (Integer position : param.out.keySet()) {
			param.outValues.put(position, cs.getObject(position));
		}
	}

	/**
	 * Reads all rows into memory, so the copy stays readable after the statement closes.
	 */
	static ResultSet copyResultSet(ResultSet rs) throws SQLException {
		CachedRowSet copy = RowSetProvider.newFactory().createCachedRowSet();
		copy.populate(rs);
		return copy;
	}
}
