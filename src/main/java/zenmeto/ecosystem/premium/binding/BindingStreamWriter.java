/*
 * Adapts a core stream writer to the com.zenmeto.net writer interface, the output half of the pair
 * with BindingStreamReader. Each method forwards to the wrapped delegate and keeps no state, so
 * appends reach the delegate in call order. derive wraps the derived reader back in
 * BindingStreamReader, so a caller moving between the two directions never sees a core type.
 */
package zenmeto.ecosystem.premium.binding;

import com.zenmeto.net.StreamReader;
import com.zenmeto.net.StreamWriter;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Presents a core writer as a com.zenmeto.net.StreamWriter. Each call forwards unchanged, so the
 * delegate decides buffering, encoding and errors.
 */
public class BindingStreamWriter implements StreamWriter {

	/**
	 * Set once in the constructor with no null check, so a null delegate surfaces as a
	 * NullPointerException on the first forwarded call.
	 */
	private zenmeto.core.net.communication.StreamWriter delegate;

	public BindingStreamWriter(zenmeto.core.net.communication.StreamWriter delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public long append(ByteBuffer... src) throws IOException {
		return this.delegate.append(src);
	}

	@Override
	public void append(byte[] arrays, int start, int len) throws IOException {
		this.delegate.append(arrays, start, len);
	}

	@Override
	public void append(byte[] bytes) throws IOException {
		this.delegate.append(bytes);
	}

	@Override
	public void flush() throws IOException {
		this.delegate.flush();
	}

	@Override
	public StreamReader derive() {
		return new BindingStreamReader(this.delegate.derive());
	}

	@Override
	public void appendArray(Object[] array) throws IOException {
		this.delegate.appendArray(array);
	}

	@Override
	public void appendBoolean(boolean bln) throws IOException {
		this.delegate.appendBoolean(bln);
	}

	@Override
	public void appendString(String str) throws IOException {
		this.delegate.appendString(str);
	}

	@Override
	public void appendInt(int number) throws IOException {
		this.delegate.appendInt(number);
	}

	@Override
	public void appendLong(long number) throws IOException {
		this.delegate.appendLong(number);
	}

	@Override
	public void appendObject(Object object) throws IOException {
		this.delegate.appendObject(object);
	}

	@Override
	public void appendShort(short number) throws IOException {
		this.delegate.appendShort(number);
	}

	@Override
	public void appendClass(Class<?> klass) throws IOException {
		this.delegate.appendClass(klass);
	}

	@Override
	public void appendDouble(double number) throws IOException {
		this.delegate.appendDouble(number);
	}

	@Override
	public void appendFloat(float number) throws IOException {
		this.delegate.appendFloat(number);
	}

	@Override
	public void appendByte(byte number) throws IOException {
		this.delegate.appendByte(number);
	}

	@Override
	public void appendChar(char ch) throws IOException {
		this.delegate.appendChar(ch);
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
