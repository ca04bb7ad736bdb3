/*
 * A serializable holder for a JDBC URL. When DefaultExecutor is given one, it uses this URL
 * instead of asking Application for one.
 */
package com.zenmeto.facet.ocean.persistent;

import java.io.Serializable;

public class DatabaseInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The field is package-private, so code in this package can set it without the setter.
	 */
	String jdbcUrl;

	public DatabaseInfo() {
		super();
	}
	
	public static DatabaseInfo newInstance(){
		return new DatabaseInfo();
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}
	
}
