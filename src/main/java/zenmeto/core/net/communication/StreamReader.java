package zenmeto.core.net.communication;

import java.io.IOException;
import java.nio.ByteBuffer;

import zenmeto.core.net.communication.stream.NetworkConnection;

/**
 * Read side of a connection. Each readX gives back what the matching StreamWriter.appendX sent.
 */
public interface StreamReader extends NetworkConnection {

	Object readObject() throws IOException;

	int readInt() throws IOException;

	long read(ByteBuffer... buffers) throws IOException;

	int read(byte[] buf, int off, int len) throws IOException;

	int read(byte[] buf) throws IOException;

	/**
	 * The bytes left until the other side closes the connection.
	 */
	byte[] readBytes() throws IOException;

	char readChar() throws IOException;

	float readFloat() throws IOException;

	boolean readBoolean() throws IOException;

	byte readByte() throws IOException;

	double readDouble() throws IOException;

	long readLong() throws IOException;

	short readShort() throws IOException;

	/**
	 * The writer of the same connection, to answer what was read.
	 */
	StreamWriter derive();

	Class<?> readClass() throws IOException;

	String readString() throws IOException;

	Object readArray() throws IOException;
}
