/*
 * Reads the format a SocketStreamWriter writes: primitives as DataInputStream reads them, strings
 * as a length and UTF-8 bytes, and objects, arrays and classes as a length and a serialized block.
 * derive gives a writer on the same socket for the answer.
 */
package zenmeto.core.net.communication.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import zenmeto.core.net.communication.StreamReader;
import zenmeto.core.net.communication.StreamWriter;

/**
 * Reads from a TCP connection what a SocketStreamWriter wrote.
 */
public class SocketStreamReader extends SocketConnection implements StreamReader {

	public SocketStreamReader(Socket socket) throws IOException {
		super(socket);
	}

	SocketStreamReader(SocketConnection connection) {
		super(connection);
	}

	public Object readObject() throws IOException {
		// Each object carries its byte count, so a fresh ObjectInputStream reads only its own
		// block.
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return objects.readObject();
		} catch (ClassNotFoundException e) {
			// A class missing on this side surfaces as an IOException.
			throw new IOException(e);
		}
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	/**
	 * Fills each buffer to its limit.
	 */
	public long read(ByteBuffer... buffers) throws IOException {
		long total = 0;
		for (ByteBuffer buffer : buffers) {
			byte[] data = new byte[buffer.remaining()];
			// Blocks until the buffer's remaining bytes arrive: a buffer at position 2 with limit
			// 10 takes 8 bytes. If the stream ends first, it throws EOFException.
			in.readFully(data);
			buffer.put(data);
			total += data.length;
		}
		return total;
	}

	public int read(byte[] buf, int off, int len) throws IOException {
		// Unlike the readX methods, this may return fewer bytes than asked, or -1 at end of
		// stream.
		return in.read(buf, off, len);
	}

	public int read(byte[] buf) throws IOException {
		return in.read(buf);
	}

	public byte[] readBytes() throws IOException {
		return in.readAllBytes();
	}

	public char readChar() throws IOException {
		return in.readChar();
	}

	public float readFloat() throws IOException {
		return in.readFloat();
	}

	public boolean readBoolean() throws IOException {
		return in.readBoolean();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public double readDouble() throws IOException {
		return in.readDouble();
	}

	public long readLong() throws IOException {
		return in.readLong();
	}

	public short readShort() throws IOException {
		return in.readShort();
	}

	public StreamWriter derive() {
		return new SocketStreamWriter(this);
	}

	public Class<?> readClass() throws IOException {
		return (Class<?>) readObject();
	}

	public String readString() throws IOException {
		int length = in.readInt();
		// A negative length stands for null, so a null string survives the trip.
		if (length < 0) {
			return null;
		}
		byte[] data = new byte[length];
		in.readFully(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	public Object readArray() throws IOException {
		return readObject();
	}
}
