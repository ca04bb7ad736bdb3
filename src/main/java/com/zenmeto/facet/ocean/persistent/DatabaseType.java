/*
 * Lists the four supported database kinds, each with a numeric code and a display name.
 * getDatabaseType finds a kind from its display name.
 */
package com.zenmeto.facet.ocean.persistent;

/**
 * Database Type
 * 
 */
public enum DatabaseType {
	
	MYSQL(1,"MySQL"),
	POSTGRESQL(2,"PostgreSQL"),
	ORACLE(3,"Oracle"),
	SQLSERVER(4,"SQL Server");
	
	private int value;
	private String name;
	
	DatabaseType(int value,String name){
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Matching ignores case but needs the exact words, for example "mysql" or "sql server". A null
	 * or unknown name is logged and returns null.
	 */
	public static DatabaseType getDatabaseType(String name){
		if(MYSQL.getName().equalsIgnoreCase(name)){
			return MYSQL;
		}else if(SQLSERVER.getName().equalsIgnoreCase(name)){
			return SQLSERVER;
		}else if(POSTGRESQL.getName().equalsIgnoreCase(name)){
			return POSTGRESQL;
		}else if(ORACLE.getName().equalsIgnoreCase(name)){
			return ORACLE;
		}else{
			zenmeto.core.facet.ocean.common.util.OceanTracker.error("Not support for this database type name='" + name + "'");
			return null;
		}
	}
	

}
