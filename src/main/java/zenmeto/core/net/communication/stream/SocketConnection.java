/*
 * Wraps a socket in buffered data streams; the copy constructor lets a reader and a writer share
 * one socket and its streams, so closing either closes both.
 */
package zenmeto.core.net.communication.stream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * One TCP connection, shared by the reader and the writer that derive from each other.
 */
abstract class SocketConnection implements NetworkConnection {

	final Socket socket;
	final DataInputStream in;
	final DataOutputStream out;

	SocketConnection(Socket socket) throws IOException {
		this.socket = socket;
		this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	/**
	 * Shares the streams instead of wrapping the socket again, which would strand bytes already
	 * buffered.
	 */
	SocketConnection(SocketConnection connection) {
		this.socket = connection.socket;
		this.in = connection.in;
		this.out = connection.out;
	}

	public void close() throws IOException {
		socket.close();
	}

	public String getLocalAddress() {
		return socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
	}

	public String getRemoteAddress() {
		return socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
	}

	public int getTimeout() {
		try {
			return socket.getSoTimeout();
		} catch (SocketException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Zero means reads wait without limit; SocketException is rethrown unchecked because the
	 * interface declares none.
	 */
	public void setTimeout(int timeout) {
		try {
			socket.setSoTimeout(timeout);
		} catch (SocketException e) {
			throw new UncheckedIOException(e);
		}
	}
}
