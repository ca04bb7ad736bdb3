package zenmeto.core.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import zenmeto.core.net.communication.StreamWriter;
import zenmeto.core.net.communication.stream.SocketServer;
import zenmeto.core.net.communication.stream.SocketStreamWriter;

/**
 * Opens TCP connections to servers and starts servers.
 */
public final class NetService {

	private static final NetService instance = new NetService();

	private NetService() {
	}

	public static NetService getInstance() {
		return instance;
	}

	/**
	 * Connects and appends the handshake, the activity code that the server reads first.
	 */
	public StreamWriter createWriter(InetSocketAddress serverAddress, short handshake) throws IOException {
		Socket socket = new Socket();
		socket.connect(serverAddress);
		StreamWriter writer = new SocketStreamWriter(socket);
		writer.appendShort(handshake);
		return writer;
	}

	/**
	 * Starts a server on the port; 0 picks a free one, which getPortNumber tells.
	 */
	public NetServer createServer(int portNumber) throws IOException {
		return new SocketServer(portNumber);
	}
}
