/*
 * Lists the three edge server kinds. getEdgeServerType maps either a name or a DatabaseType to a
 * kind, and both MySQL and PostgreSQL map to MIX.
 */
package com.zenmeto.facet.ocean.persistent;

public enum EdgeServerType {
	
	MIX(1,"mix"),
	ORACLE(2,"oracle"),
	SQLSERVER(3,"sql server");
	
	private int value;
	
	private String name;
	
	EdgeServerType(int value, String name){
		this.value = value;
		this.name = name;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Matching ignores case, so "SQL Server" gives SQLSERVER. An unknown or null name is logged
	 * and returns null.
	 */
	public static EdgeServerType getEdgeServerType(String name){
		if(MIX.getName().equalsIgnoreCase(name)){
			return MIX;
		}else if(ORACLE.getName().equalsIgnoreCase(name)){
			return ORACLE;
		}else if(SQLSERVER.getName().equalsIgnoreCase(name)){
			return SQLSERVER;
		}else{
			zenmeto.core.facet.ocean.common.util.OceanTracker.error("No support for edgeserver type name= '" + name +"'");
			return null;
		}
	}
	
	public static EdgeServerType getEdgeServerType(DatabaseType dbType){
		// A null dbType makes the switch throw. All four current DatabaseType constants have
		// cases, so the default runs only for a constant added later.
		switch (dbType) {
		case MYSQL:
		case POSTGRESQL:
			return EdgeServerType.MIX;
		case ORACLE:
			return EdgeServerType.ORACLE;
		case SQLSERVER:
			return EdgeServerType.SQLSERVER;
		default:
			zenmeto.core.facet.ocean.common.util.OceanTracker.error("Not support database type map to edgeserver type"+dbType);
		}
		return null;
	}
	
}
