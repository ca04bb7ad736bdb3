package zenmeto.core.net.communication.stream;

import java.io.IOException;

/**
 * One side of a connection: its addresses as host:port, and its read timeout in milliseconds.
 */
public interface NetworkConnection {

	void close() throws IOException;

	String getLocalAddress();

	String getRemoteAddress();

	int getTimeout();

	void setTimeout(int timeout);
}
