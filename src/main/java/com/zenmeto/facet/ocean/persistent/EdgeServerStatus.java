/*
 * A serializable bean holding an edge server's ip, port, database name, oaid and integer status,
 * with a toString for logs.
 */
package com.zenmeto.facet.ocean.persistent;

import java.io.Serializable;

public class EdgeServerStatus implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String ip;
	
	private String port;
	
	private String dbName;
	
	private String oaid;
	
	/**
	 * The status is an int left at 0 until set; no meaning for its values is defined here.
	 */
	private int status;
	
	public void setIp(String ipValue){
		this.ip = ipValue;
	}
	
	public void setPort(String portValue){
		this.port = portValue;
	}
	
	public void setDbName(String dn){
		this.dbName = dn;
	}
	
	public void setOaid(String oaidValue){
		this.oaid = oaidValue;
	}
	
	public void setStatus(int statusValue){
		this.status = statusValue;
	}
	
	public String getIp() {
		return ip;
	}


	public String getPort() {
		return port;
	}

	public String getDbName() {
		return dbName;
	}
	
	public String getOaid(){
		return oaid;
	}
	

	public int getStatus() {
		return status;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("The edge server status is {");
		sb.append("ip=");
		sb.append(this.ip);
		sb.append(";port=");
		sb.append(this.port);
		sb.append(";oaid=");
		sb.append(this.oaid);
		sb.append(";databaseName=");
		sb.append(this.dbName);
		sb.append("; status=");
		sb.append(this.status);
		sb.append("}");
		return sb.toString();
	}
	
	
}
