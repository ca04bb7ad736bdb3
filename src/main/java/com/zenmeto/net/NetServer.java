/*
 * Server handle for registering call targets, reading its port number, and stopping.
 */
package com.zenmeto.net;

public interface NetServer {

	boolean register(RemoteCallable instance);
	boolean register(ServerObject serviceResponser);
	boolean stop();
	
	int getPortNumber();
}
