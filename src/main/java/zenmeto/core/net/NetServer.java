package zenmeto.core.net;

import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.ServerObject;

/**
 * A running server. register gives false where the server refuses the object.
 */
public interface NetServer {

	boolean register(RemoteCallable instance);

	boolean register(ServerObject serverObject);

	boolean stop();

	int getPortNumber();
}
