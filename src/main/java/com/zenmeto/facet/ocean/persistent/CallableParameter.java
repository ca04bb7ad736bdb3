package com.zenmeto.facet.ocean.persistent;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters of a stored procedure by 1-based position: in values, out parameters with their
 * java.sql.Types, and the out values read back after the call.
 */
class CallableParameter {

	final Map<Integer, Object> in = new TreeMap<Integer, Object>();

	final Map<Integer, Integer> out = new TreeMap<Integer, Integer>();

	final Map<Integer, Object> outValues = new TreeMap<Integer, Object>();
}
