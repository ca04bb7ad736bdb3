package com.zenmeto.facet.ocean.persistent;

import java.util.Arrays;
import java.util.List;

/**
 * An SQL expression with its parameters, bound in order to its ? marks.
 */
class SqlStatement {

	private final String expression;

	private final List<Object> parameters;

	private final boolean readOnly;

	SqlStatement(String expression, boolean readOnly, Object... parameters) {
		this.expression = expression;
		this.readOnly = readOnly;
		this.parameters = Arrays.asList(parameters);
	}

	String getExpression() {
		return expression;
	}

	List<Object> getParameters() {
		return parameters;
	}

	boolean isReadOnly() {
		return readOnly;
	}
}
