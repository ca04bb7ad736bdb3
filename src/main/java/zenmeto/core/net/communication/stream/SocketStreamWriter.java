/*
 * Writes values onto the output stream `out` that it inherits from SocketConnection. Primitives go
 * at their fixed width in DataOutput order, high byte first. Strings go as a four-byte length and
 * then their UTF-8 bytes. Objects, arrays and classes go as a four-byte length and then one
 * Java-serialized block. derive flushes before it hands the connection to a SocketStreamReader, so
 * a request is pushed out before its answer is read back.
 */
package zenmeto.core.net.communication.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import zenmeto.core.net.communication.StreamReader;
import zenmeto.core.net.communication.StreamWriter;

/**
 * Writes to a TCP connection. Strings and objects go with their length first, -1 for a null
 * string; objects, arrays and classes by Java serialization.
 */
public class SocketStreamWriter extends SocketConnection implements StreamWriter {

	public SocketStreamWriter(Socket socket) throws IOException {
		super(socket);
	}

	SocketStreamWriter(SocketConnection connection) {
		super(connection);
	}

	/**
	 * Copies each buffer's remaining bytes, which moves its position up to its limit, and returns
	 * the sum. Buffers with 3 and 5 bytes remaining give 8, and an empty argument list gives 0.
	 */
	public long append(ByteBuffer... src) throws IOException {
		long total = 0;
		for (ByteBuffer buffer : src) {
			byte[] data = new byte[buffer.remaining()];
			buffer.get(data);
			out.write(data);
			total += data.length;
		}
		return total;
	}

	public void append(byte[] data, int start, int length) throws IOException {
		out.write(data, start, length);
	}

	public void append(byte[] data) throws IOException {
		out.write(data);
	}

	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * Flushes first so that buffered bytes leave before reading starts. A flush failure is
	 * rethrown unchecked because derive declares no IOException.
	 */
	public StreamReader derive() {
		try {
			flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new SocketStreamReader(this);
	}

	/**
	 * The whole array travels as one serialized object, so each of its elements must be
	 * Serializable.
	 */
	public void appendArray(Object[] array) throws IOException {
		appendObject(array);
	}

	public void appendBoolean(boolean value) throws IOException {
		out.writeBoolean(value);
	}

	/**
	 * The length is the UTF-8 byte count, not the char count: "é" writes 2 and then two bytes.
	 * Null writes -1 and nothing more, which tells it apart from the empty string, which writes 0.
	 */
	public void appendString(String value) throws IOException {
		if (value == null) {
			out.writeInt(-1);
			return;
		}
		byte[] data = value.getBytes(StandardCharsets.UTF_8);
		out.writeInt(data.length);
		out.write(data);
	}

	public void appendInt(int value) throws IOException {
		out.writeInt(value);
	}

	public void appendLong(long value) throws IOException {
		out.writeLong(value);
	}

	/**
	 * Serializes into memory first so that the byte size is known before it goes out as the
	 * prefix. Closing the ObjectOutputStream flushes it into bytes before size is read.
	 */
	public void appendObject(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
			objects.writeObject(object);
		}
		out.writeInt(bytes.size());
		bytes.writeTo(out);
	}

	public void appendShort(short value) throws IOException {
		out.writeShort(value);
	}

	public void appendClass(Class<?> klass) throws IOException {
		appendObject(klass);
	}

	public void appendDouble(double value) throws IOException {
		out.writeDouble(value);
	}

	public void appendFloat(float value) throws IOException {
		out.writeFloat(value);
	}

	public void appendByte(byte value) throws IOException {
		out.writeByte(value);
	}

	public void appendChar(char value) throws IOException {
		out.writeChar(value);
	}
}
