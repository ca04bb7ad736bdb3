/*
 * Gives SDK callers the core networking service through com.zenmeto types. One shared instance
 * holds a core service reference, refreshed on every getInstance call. createWriter and
 * createServer forward to that core service and wrap its results in the private adapters below.
 * Each adapter holds one core object and passes every call straight to it. The two stream adapters
 * wrap the result of derive in the adapter for the opposite direction, so a reader yields a writer
 * and a writer yields a reader, both behind the SDK interfaces.
 */
package com.zenmeto.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class NetService {

	/**
	 * Core service that every call forwards to. Only getInstance sets it, and getInstance is the
	 * sole way to reach this object, so it is set before any other method runs.
	 */
	private zenmeto.core.net.NetService delegate;

	/**
	 * Created eagerly and shared by all callers; its delegate is overwritten on each getInstance
	 * call, not in the constructor.
	 */
	private static NetService instance = new NetService();

	/**
	 * Private, so outside code reaches the shared object only through getInstance.
	 */
	private NetService() {

	}

	/**
	 * Reassigns the delegate from the core getInstance before returning, so every caller gets the
	 * same object, pointing at whatever the core returned most recently.
	 */
	public static NetService getInstance() {
		instance.delegate = zenmeto.core.net.NetService.getInstance();
		return instance;
	}

	/**
	 * Asks the core service for a writer to serverAddress using the given handshake value and
	 * wraps it; any IOException from the core propagates unchanged.
	 */
	public StreamWriter createWriter(InetSocketAddress serverAddress,
			short handshake) throws IOException {
		return new SdkStreamWriter(delegate.createWriter(serverAddress,
				handshake));
	}
	
	/**
	 * Core server for portNumber, wrapped as an SdkNetServer; any IOException from the core
	 * propagates.
	 */
	public NetServer createServer(int portNumber) throws IOException {
		return new SdkNetServer(delegate.createServer(portNumber));
	}

	/**
	 * Reader adapter: every method forwards to the single core reader given at construction and
	 * returns its value as is.
	 */
	private static class SdkStreamReader implements StreamReader {

		private zenmeto.core.net.communication.StreamReader delegate;

		private SdkStreamReader(zenmeto.core.net.communication.StreamReader del) {
			this.delegate = del;
		}

		public Object readObject() throws IOException {
			return delegate.readObject();
		}

		public int readInt() throws IOException {
			return delegate.readInt();
		}

		public long read(ByteBuffer... buffers) throws IOException {
			return delegate.read(buffers);
		}

		public int read(byte[] buf, int off, int len) throws IOException {
			return delegate.read(buf, off, len);
		}

		public int read(byte[] buf) throws IOException {
			return delegate.read(buf);
		}

		public byte[] readBytes() throws IOException {
			return delegate.readBytes();
		}

		public char readChar() throws IOException {
			return delegate.readChar();
		}

		public float readFloat() throws IOException {
			return delegate.readFloat();
		}

		public boolean readBoolean() throws IOException {
			return delegate.readBoolean();
		}

		public byte readByte() throws IOException {
			return delegate.readByte();
		}

		public double readDouble() throws IOException {
			return delegate.readDouble();
		}

		public long readLong() throws IOException {
			return delegate.readLong();
		}

		public short readShort() throws IOException {
			return delegate.readShort();
		}

		/**
		 * Wraps the core's derived writer in SdkStreamWriter so the caller stays on SDK types.
		 */
		public StreamWriter derive() {
			return new SdkStreamWriter(delegate.derive());
		}

		public Class<?> readClass() throws IOException {
			return delegate.readClass();
		}

		public String readString() throws IOException {
			return delegate.readString();
		}

		public Object readArray() throws IOException {
			return delegate.readArray();
		}

		/**
		 * Closes the core reader itself; the adapter holds no other resource.
		 */
		public void close() throws IOException {
			delegate.close();
		}

		public String getLocalAddress() {
			return delegate.getLocalAddress();
		}

		public String getRemoteAddress() {
			return delegate.getRemoteAddress();
		}

		public int getTimeout() {
			return delegate.getTimeout();
		}

		public void setTimeout(int timeout) {
			delegate.setTimeout(timeout);
		}

	}

	/**
	 * Writer adapter with the same one-to-one forwarding to a core writer.
	 */
	private static class SdkStreamWriter implements StreamWriter {

		private zenmeto.core.net.communication.StreamWriter delegate;

		private SdkStreamWriter(zenmeto.core.net.communication.StreamWriter del) {
			this.delegate = del;
		}

		public long append(ByteBuffer... src) throws IOException {
			return delegate.append(src);
		}

		public void append(byte[] data, int start, int length)
				throws IOException {
			delegate.append(data, start, length);
		}

		public void append(byte[] data) throws IOException {
			delegate.append(data);
		}

		public void flush() throws IOException {
			delegate.flush();
		}

		/**
		 * Mirror of SdkStreamReader.derive: the core's derived reader comes back wrapped as an
		 * SdkStreamReader.
		 */
		public StreamReader derive() {
			return new SdkStreamReader(delegate.derive());
		}

		public void appendArray(Object[] array) throws IOException {
			delegate.appendArray(array);
		}

		public void appendBoolean(boolean value) throws IOException {
			delegate.appendBoolean(value);
		}

		public void appendString(String value) throws IOException {
			delegate.appendString(value);
		}

		public void appendInt(int value) throws IOException {
			delegate.appendInt(value);
		}

		public void appendLong(long value) throws IOException {
			delegate.appendLong(value);
		}

		public void appendObject(Object object) throws IOException {
			delegate.appendObject(object);
		}

		public void appendShort(short value) throws IOException {
			delegate.appendShort(value);
		}

		public void appendClass(Class<?> klass) throws IOException {
			delegate.appendClass(klass);
		}

		public void appendDouble(double value) throws IOException {
			delegate.appendDouble(value);
		}

		public void appendFloat(float value) throws IOException {
			delegate.appendFloat(value);
		}

		public void appendByte(byte value) throws IOException {
			delegate.appendByte(value);
		}

		public void appendChar(char value) throws IOException {
			delegate.appendChar(value);
		}

		public void close() throws IOException {
			delegate.close();
		}

		public String getLocalAddress() {
			return delegate.getLocalAddress();
		}

		public String getRemoteAddress() {
			return delegate.getRemoteAddress();
		}

		public int getTimeout() {
			return delegate.getTimeout();
		}

		public void setTimeout(int timeout) {
			delegate.setTimeout(timeout);
		}

	}
	
	/**
	 * Server adapter; register, stop and getPortNumber return the core server's results directly,
	 * including its boolean results.
	 */
	private static class SdkNetServer implements NetServer {
		
		private zenmeto.core.net.NetServer delegate;

		private SdkNetServer(zenmeto.core.net.NetServer del) {
			this.delegate = del;
		}

		public boolean register(RemoteCallable instance) {
			return delegate.register(instance);
		}

		public boolean register(ServerObject serviceResponser) {
			return delegate.register(serviceResponser);
		}

		public boolean stop() {
			return delegate.stop();
		}

		public int getPortNumber() {
			return delegate.getPortNumber();
		}
		
	}

}
