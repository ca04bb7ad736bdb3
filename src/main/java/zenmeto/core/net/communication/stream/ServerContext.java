package zenmeto.core.net.communication.stream;

import zenmeto.core.net.communication.StreamReader;
import zenmeto.core.net.communication.StreamWriter;

/**
 * One decoded request: its activity code and the two directions of its connection.
 */
final class ServerContext {

	private final StreamWriter writer;
	private final StreamReader reader;
	private final short activity;

	ServerContext(StreamWriter writer, StreamReader reader, short activity) {
		this.writer = writer;
		this.reader = reader;
		this.activity = activity;
	}

	short getActivity() {
		return activity;
	}

	StreamReader getReader() {
		return reader;
	}

	StreamWriter getWriter() {
		return writer;
	}
}
