/*
 * Adapts a core stream reader to the com.zenmeto.net reader interface, so handlers declared
 * against that interface can be called with core streams. Each method forwards straight to the
 * wrapped delegate and keeps no state of its own. derive keeps the pairing: it wraps the derived
 * writer in BindingStreamWriter, whose own derive wraps readers back in this class.
 */
package zenmeto.ecosystem.premium.binding;

import com.zenmeto.net.StreamReader;
import com.zenmeto.net.StreamWriter;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Presents a core reader as a com.zenmeto.net.StreamReader. Every call forwards to the delegate
 * unchanged, so the data and exceptions are the delegate's own.
 */
public class BindingStreamReader implements StreamReader {

	/**
	 * Set once in the constructor with no null check, so a null delegate surfaces as a
	 * NullPointerException on the first forwarded call.
	 */
	private zenmeto.core.net.communication.StreamReader delegate;

	public BindingStreamReader (zenmeto.core.net.communication.StreamReader delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public Object readObject() throws IOException {
		return this.delegate.readObject();
	}

	@Override
	public int readInt() throws IOException {
		return this.delegate.readInt();
	}

	@Override
	public long read(ByteBuffer... dst) throws IOException {
		return this.delegate.read(dst);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return this.delegate.read(b, off, len);
	}

	@Override
	public int read(byte[] b) throws IOException {
		return this.delegate.read(b);
	}

	@Override
	public byte[] readBytes() throws IOException {
		return this.delegate.readBytes();
	}

	@Override
	public char readChar() throws IOException {
		return this.delegate.readChar();
	}

	@Override
	public float readFloat() throws IOException {
		return this.delegate.readFloat();
	}

	@Override
	public boolean readBoolean() throws IOException {
		return this.delegate.readBoolean();
	}

	@Override
	public byte readByte() throws IOException {
		return this.delegate.readByte();
	}

	@Override
	public double readDouble() throws IOException {
		return this.delegate.readDouble();
	}

	@Override
	public long readLong() throws IOException {
		return this.delegate.readLong();
	}

	@Override
	public short readShort() throws IOException {
		return this.delegate.readShort();
	}

	/**
	 * The derived writer is wrapped too, so callers stay within the com.zenmeto.net types.
	 */
	@Override
	public StreamWriter derive() {
		return new BindingStreamWriter(this.delegate.derive());
	}

	@Override
	public Class<?> readClass() throws IOException {
		return this.delegate.readClass();
	}

	@Override
	public String readString() throws IOException {
		return this.delegate.readString();
	}

	@Override
	public Object readArray() throws IOException {
		return this.delegate.readArray();
	}

	public void close() throws IOException {
		this.delegate.close();
	}

	public String getLocalAddress() {
		return this.delegate.getLocalAddress();
	}

	public String getRemoteAddress() {
		return this.delegate.getRemoteAddress();
	}

	public int getTimeout() {
		return this.delegate.getTimeout();
	}

	public void setTimeout(int timeout) {
		this.delegate.setTimeout(timeout);
	}

}
