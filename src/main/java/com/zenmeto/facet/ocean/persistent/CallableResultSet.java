package com.zenmeto.facet.ocean.persistent;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * The result sets of a stored procedure, in order, copied so they outlive the call.
 */
class CallableResultSet {

	final List<ResultSet> resultSets = new ArrayList<ResultSet>();

	void addResultSet(ResultSet resultSet) {
		resultSets.add(resultSet);
	}
}
