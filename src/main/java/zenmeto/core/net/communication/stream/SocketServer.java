/*
 * Accepts connections on its own thread and hands each to a daemon worker pool, where one request
 * is decoded, answered and flushed before the socket closes. decode, doResponse and inscribe are
 * inherited from TransportServer. Here, register turns an already-inscribed object into a logged
 * error and false, and stop closes the listening socket before the pool.
 */
package zenmeto.core.net.communication.stream;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zenmeto.core.net.NetServer;
import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.ServerObject;
import zenmeto.core.nugget.info.InfoTracker;

/**
 * TCP server: each connection carries one request, which is decoded, answered by doResponse and
 * closed. A request that fails is logged and its connection closed without an answer.
 */
public class SocketServer extends TransportServer implements NetServer {

	private final ServerSocket serverSocket;
	/**
	 * Daemon workers do not keep the JVM alive for requests still in flight.
	 */
	private final ExecutorService workers = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});

	public SocketServer(int portNumber) throws IOException {
		serverSocket = new ServerSocket(portNumber);
		// Read back from the socket, so a requested port of 0 becomes the port actually bound.
		this.portNumber = serverSocket.getLocalPort();
		new Thread(this::accept, "server-" + this.portNumber).start();
	}

	private void accept() {
		// Closing the socket in stop makes accept throw; the loop then sees it closed, logs
		// nothing and ends.
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				workers.execute(() -> serve(socket));
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					InfoTracker.error("Accept failed on " + this, e);
				}
			}
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			ServerContext context = decode(new SocketStreamReader(socket));
			doResponse(context);
			// The answer sits in the shared buffer until this flush, and try-with-resources then
			// closes the socket.
			context.getWriter().flush();
		} catch (InvocationTargetException e) {
			InfoTracker.error("Request failed on " + this, e.getCause());
		} catch (Exception e) {
			InfoTracker.error("Request failed on " + this, e);
		}
	}

	public boolean register(RemoteCallable instance) {
		try {
			return inscribe(instance);
		} catch (AlreadyInscribedExecption e) {
			InfoTracker.error("Already inscribed: " + e.getMessage());
			return false;
		}
	}

	public boolean register(ServerObject serverObject) {
		try {
			return inscribe(serverObject);
		} catch (AlreadyInscribedExecption e) {
			InfoTracker.error("Already inscribed: " + e.getMessage());
			return false;
		}
	}

	@Override
	public boolean stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			InfoTracker.error("Stop failed on " + this, e);
			return false;
		}
		workers.shutdown();
		return super.stop();
	}
}
