/*
 * Runs a NetServer on a free loopback port for each test and talks to it over TCP. ServerObject
 * classes bind methods to short activity codes with @ServerResponse. A client StreamWriter made
 * for a code sends values, and derive gives the StreamReader for the answer. Other tests cover
 * registration rules, calling a RemoteCallable through RemoteProxy, unregistering on the core
 * SocketServer, and RPCChecker refusing unfit types.
 */
package com.zenmeto.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zenmeto.StubLoadException;
import com.zenmeto.tool.RPCChecker;

import zenmeto.core.net.communication.rpc.RPCService;
import zenmeto.core.net.communication.rpc.RemoteProxy;
import zenmeto.core.net.communication.stream.SocketServer;

public class NetServiceTest {

	public static class Echo implements ServerObject {
		/**
		 * Reads a string, then an int, in the order the client appended them, so "hi" and 42 give
		 * "echo hi 42".
		 */
		@ServerResponse(7)
		public void echo(StreamReader reader, StreamWriter writer) throws IOException {
			writer.appendString("echo " + reader.readString() + " " + reader.readInt());
			writer.flush();
		}
	}

	/** Echoes back each kind of value it reads. */
	public static class Mirror implements ServerObject {
		/**
		 * Reads each value in the order everyAppendIsReadBack writes them and writes each one
		 * straight back.
		 */
		@ServerResponse(8)
		public void mirror(StreamReader reader, StreamWriter writer) throws IOException {
			writer.appendString(reader.readString());
			writer.appendString(reader.readString());
			writer.appendObject(reader.readObject());
			writer.appendClass(reader.readClass());
			writer.appendArray((Object[]) reader.readArray());
			// Takes exactly the three raw bytes sent last; flip resets position to 0 and limit to
			// 3 so all three are appended.
			ByteBuffer buffer = ByteBuffer.allocate(3);
			reader.read(buffer);
			buffer.flip();
			writer.append(buffer);
			writer.flush();
		}
	}

	public static class Invalid implements ServerObject {
		/**
		 * A negative code; the test expects registration of this class to return false while code
		 * 9 still answers.
		 */
		@ServerResponse(-3)
		public void bad(StreamReader reader, StreamWriter writer) {
		}

		@ServerResponse(9)
		public void good(StreamReader reader, StreamWriter writer) throws IOException {
			writer.appendInt(9);
		}
	}

	public interface Calculator extends RemoteCallable {
		int square(int value);

		String divide(int a, int b) throws IOException;
	}

	public static class CalculatorImpl implements Calculator {
		public int square(int value) {
			return value * value;
		}

		public String divide(int a, int b) throws IOException {
			if (b == 0) {
				throw new IOException("division by zero");
			}
			// Integer division, so 10 and 2 give "5".
			return a / b + "";
		}
	}

	public interface Unfit extends RemoteCallable {
		void take(Object object);
	}

	private NetServer server;
	private InetSocketAddress address;

	@Before
	public void start() throws IOException {
		// Port 0 asks for a free port, and getPortNumber gives the one in use.
		server = NetService.getInstance().createServer(0);
		address = new InetSocketAddress("127.0.0.1", server.getPortNumber());
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void serverObjectAnswersOverTcpAndPing() throws IOException {
		assertTrue(server.register(new Echo()));
		StreamWriter writer = NetService.getInstance().createWriter(address, (short) 7);
		writer.appendString("hi");
		writer.appendInt(42);
		// derive gives the reader for the reply to what was appended.
		StreamReader reader = writer.derive();
		assertEquals("echo hi 42", reader.readString());
		writer.close();

		StreamWriter ping = NetService.getInstance().createWriter(address, (short) 4107);
		// Code 4107 answers with one byte even though no object for it is registered here.
		assertEquals((byte) 0xD6, ping.derive().readByte());
		ping.close();
	}

	@Test
	public void everyAppendIsReadBack() throws IOException {
		server.register(new Mirror());
		StreamWriter writer = NetService.getInstance().createWriter(address, (short) 8);
		writer.appendString("\u4e2d\u6587");
		// A null string is expected to come back as null.
		writer.appendString(null);
		writer.appendObject(Arrays.asList(1, "two"));
		writer.appendClass(int.class);
		writer.appendArray(new String[] { "a", "b" });
		// These raw bytes are read back with readBytes on the client and into a 3-byte buffer by
		// Mirror.
		writer.append(new byte[] { 1, 2, 3 });
		StreamReader reader = writer.derive();
		assertEquals("\u4e2d\u6587", reader.readString());
		assertEquals(null, reader.readString());
		assertEquals(Arrays.asList(1, "two"), reader.readObject());
		assertEquals(int.class, reader.readClass());
		assertArrayEquals(new String[] { "a", "b" }, (Object[]) reader.readArray());
		assertArrayEquals(new byte[] { 1, 2, 3 }, reader.readBytes());
		writer.close();
	}

	@Test
	public void registrationRules() throws IOException {
		assertFalse("an invalid code is refused", server.register(new Invalid()));
		StreamWriter writer = NetService.getInstance().createWriter(address, (short) 9);
		assertEquals("the valid method still registers", 9, writer.derive().readInt());
		writer.close();
		assertTrue(server.register(new Echo()));
		// A second instance of a class that is already registered is refused, for server objects
		// and RemoteCallable ones alike.
		assertFalse("one instance per class", server.register(new Echo()));
		assertTrue(server.register(new CalculatorImpl()));
		assertFalse(server.register(new CalculatorImpl()));
	}

	@Test
	public void unregisteredActivityClosesWithoutAnswer() throws IOException {
		StreamWriter writer = NetService.getInstance().createWriter(address, (short) 77);
		// Code 77 has no handler, so the reply is empty.
		assertEquals(0, writer.derive().readBytes().length);
		writer.close();
	}

	@Test
	public void remoteCallableIsCalledThroughProxy() throws Exception {
		assertTrue(server.register(new CalculatorImpl()));
		Calculator calculator = RemoteProxy.create(Calculator.class, address);
		assertEquals(9, calculator.square(3));
		assertEquals("5", calculator.divide(10, 2));
		try {
			// The IOException thrown by CalculatorImpl reaches the caller with its message.
			calculator.divide(1, 0);
			fail();
		} catch (IOException e) {
			assertEquals("division by zero", e.getMessage());
		}
		// The server's RPCService is reached through the same proxy and lists the registered
		// services and activities.
		RPCService service = RemoteProxy.create(RPCService.class, address);
		assertTrue(Arrays.asList(service.getServices()).contains(Calculator.class.getName()));
		assertTrue(Arrays.toString(service.getService(Calculator.class.getName())).contains("square(int)"));
		assertTrue(Arrays.toString(service.getActivities()).contains("4107-->"));
	}

	@Test
	public void uninscribedObjectsCanBeInscribedAgain() throws Exception {
		// The core SocketServer is used directly for the unInscribe calls.
		SocketServer core = new SocketServer(0);
		try {
			assertTrue(core.register(new Echo()));
			// After unInscribe, the Echo activity no longer shows and a new Echo can register.
			assertTrue(core.unInscribeActivities(Echo.class));
			assertFalse(Arrays.toString(core.getActivities()).contains("Echo.echo"));
			assertTrue(core.register(new Echo()));
			assertTrue(core.register(new CalculatorImpl()));
			assertTrue(core.unInscribeRpc(CalculatorImpl.class));
			assertTrue(core.register(new CalculatorImpl()));
		} finally {
			// Stopped in finally so the server ends even when an assertion fails.
			core.stop();
		}
	}

	@Test
	public void checkerRefusesBadTypes() throws StubLoadException {
		RPCChecker checker = new RPCChecker();
		// Calculator must pass, and the loop requires the concrete class and Unfit each to throw
		// StubLoadException.
		checker.checkClass(Calculator.class);
		for (Class<? extends RemoteCallable> bad : Arrays.asList(CalculatorImpl.class, Unfit.class)) {
			try {
				checker.checkClass(bad);
				fail(bad.getName());
			} catch (StubLoadException expected) {
			}
		}
	}
}
