/*
 * A mutable pair of a JDBC Connection and an int count, changed only through its setters.
 */
package com.zenmeto.facet.ocean.persistent;

import java.sql.Connection;

public class ConnectionHolder {

	private Connection conn;
	
	private int connCount;

	public ConnectionHolder(Connection conn, int connCount) {
		this.conn = conn;
		this.connCount = connCount;
	}

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public int getConnCount() {
		return connCount;
	}

	public void setConnCount(int connCount) {
		this.connCount = connCount;
	}	
	
}
