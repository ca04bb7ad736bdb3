/*
 * SDK reading contract for a network connection: typed reads of primitives, strings, classes,
 * arrays, objects and raw bytes, any of which can fail with IOException.
 */
package com.zenmeto.net;

import java.io.IOException;
import java.nio.ByteBuffer;

import zenmeto.core.net.communication.stream.NetworkConnection;

public interface StreamReader extends NetworkConnection {

	Object readObject() throws IOException;

	int readInt() throws IOException;

	long read(ByteBuffer... buffers) throws IOException;

	int read(byte[] buf, int off, int len) throws IOException;

	int read(byte[] buf) throws IOException;

	byte[] readBytes() throws IOException;

	char readChar() throws IOException;

	float readFloat() throws IOException;

	boolean readBoolean() throws IOException;

	byte readByte() throws IOException;

	double readDouble() throws IOException;

	long readLong() throws IOException;

	short readShort() throws IOException;

	/**
	 * Returns a StreamWriter obtained from this reader, typed as the com.zenmeto interface rather
	 * than the core one.
	 */
	StreamWriter derive();

	Class<?> readClass() throws IOException;

	String readString() throws IOException;

	Object readArray() throws IOException;

}
