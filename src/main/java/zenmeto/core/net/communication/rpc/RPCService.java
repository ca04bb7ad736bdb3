package zenmeto.core.net.communication.rpc;

import java.io.IOException;

import zenmeto.core.net.communication.RemoteCallable;

/**
 * What every server offers as a remote object: its activities, its services and the methods of
 * one service.
 */
public interface RPCService extends RemoteCallable {

	String[] getActivities() throws IOException;

	String[] getServices() throws IOException;

	String[] getService(String service) throws NoSuchServiceException;
}
