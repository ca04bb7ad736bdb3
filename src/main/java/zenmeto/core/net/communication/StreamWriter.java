package zenmeto.core.net.communication;

import java.io.IOException;
import java.nio.ByteBuffer;

import zenmeto.core.net.communication.stream.NetworkConnection;

/**
 * Write side of a connection. What is appended is buffered until flush or derive.
 */
public interface StreamWriter extends NetworkConnection {

	long append(ByteBuffer... src) throws IOException;

	void append(byte[] data, int start, int length) throws IOException;

	void append(byte[] data) throws IOException;

	void flush() throws IOException;

	/**
	 * Flushes, then gives the reader of the same connection, to read the answer.
	 */
	StreamReader derive();

	void appendArray(Object[] array) throws IOException;

	void appendBoolean(boolean value) throws IOException;

	void appendString(String value) throws IOException;

	void appendInt(int value) throws IOException;

	void appendLong(long value) throws IOException;

	void appendObject(Object object) throws IOException;

	void appendShort(short value) throws IOException;

	void appendClass(Class<?> klass) throws IOException;

	void appendDouble(double value) throws IOException;

	void appendFloat(float value) throws IOException;

	void appendByte(byte value) throws IOException;

	void appendChar(char value) throws IOException;
}
