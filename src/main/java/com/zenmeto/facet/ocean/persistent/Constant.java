package com.zenmeto.facet.ocean.persistent;

public abstract class Constant {
	
	public static final String OCEAN_URL_PREFIX = "jdbc:ocean://";
	
	/**
	 * This matches four groups of four digits joined by underscores, for example
	 * "1234_5678_9012_3456".
	 */
	public static final String OAID_PATTERN = "\\d{4}_\\d{4}_\\d{4}_\\d{4}";
	
	public static final String OAID_PROPERTY_KEY = "oaid";
	
	public static final String DBNAME_PROPERTY_KEY = "DBNAME";
	
	public static final String USER_PROPERTY_KEY = "user";
	
	public static final String PASSWORD_PROPERTY_KEY = "password";
	
	public static final String OWNER_PROPERTY_KEY = "owner";
	
	public static final String HOST_PROPERTY_KEY = "HOST";
	
	public static final String PORT_PROPERTY_KEY = "PORT";
	
	public static final String INTERNAL_PROPERTY_KEY = "INTERNAL";
	
	public static final String INTERNAL_PROPERTY_VALUE = "ZENMETO";
	
	public static final String RWSPLITTING_PROPERTY_KEY = "rwSplitting";
	
	public static final String SHARDING_PROPERTY_KEY = "sharding";
	
	private Constant(){

	}
}
