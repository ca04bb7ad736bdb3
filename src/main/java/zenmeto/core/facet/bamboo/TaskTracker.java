/*
 * One task of a baton and the loopback address of its task server. It opens connections to that
 * server, either raw writers for an activity number or RPC proxies after RPCChecker has checked
 * the interface. Validity is not stored but asked of the baton on each call. A tracker therefore
 * turns invalid once the baton gives its server back or frees itself.
 */
package zenmeto.core.facet.bamboo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import zenmeto.core.net.NetService;
import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.StreamWriter;
import zenmeto.core.net.communication.rpc.RemoteProxy;
import zenmeto.core.net.communication.rpc.StubLoadException;
import zenmeto.core.net.tool.RPCChecker;

/**
 * A task of a baton and the task server it runs on.
 */
public class TaskTracker {

	private final Baton baton;
	private final long taskId;
	private final int serverId;
	private final InetSocketAddress address;

	TaskTracker(Baton baton, long taskId, int serverId, int portNumber) {
		this.baton = baton;
		this.taskId = taskId;
		this.serverId = serverId;
		// Loopback, matching the servers that BambooService creates in this process.
		this.address = new InetSocketAddress(InetAddress.getLoopbackAddress(), portNumber);
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/**
	 * True while the baton still holds the task's server.
	 */
	public boolean isValid() {
		// Takes the baton's lock, so the answer reflects the latest release or free.
		return baton.holds(serverId);
	}

	public StreamWriter createWriter(short activity) throws IOException {
		// Opens a new writer on each call.
		return NetService.getInstance().createWriter(address, activity);
	}

	public <T extends RemoteCallable> T createRpcProxy(Class<T> remoteCallable) throws StubLoadException {
		new RPCChecker().checkClass(remoteCallable);
		return RemoteProxy.create(remoteCallable, address);
	}

	public long getTaskId() {
		return taskId;
	}

	public int getServerId() {
		return serverId;
	}
}
