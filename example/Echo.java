/*
 * Runs a server and two clients in one process. The server gets a Greeter registered for activity
 * 100. A writer sends "world" to that activity and prints the string read back through derive(). A
 * second writer to activity 4107 prints the one byte it reads back in hex. Each writer is closed
 * before the server stops.
 */
import java.io.IOException;
import java.net.InetSocketAddress;

import com.zenmeto.net.NetServer;
import com.zenmeto.net.NetService;
import com.zenmeto.net.ServerObject;
import com.zenmeto.net.ServerResponse;
import com.zenmeto.net.StreamReader;
import com.zenmeto.net.StreamWriter;

/**
 * The README's example: a server that answers activity 100, a client that sends to it, and a ping.
 */
public class Echo {

	/**
	 * Worked example: when the client sends "world", the reply written back is "Hello, world!".
	 */
	public static class Greeter implements ServerObject {
		@ServerResponse(100)
		public void greet(StreamReader reader, StreamWriter writer) throws IOException {
			writer.appendString("Hello, " + reader.readString() + "!");
			writer.flush();
		}
	}

	public static void main(String[] args) throws IOException {
		NetService net = NetService.getInstance();
		// The client address below takes its port from getPortNumber(), not from the 0 passed
		// here.
		NetServer server = net.createServer(0);
		server.register(new Greeter());
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", server.getPortNumber());

		StreamWriter writer = net.createWriter(address, (short) 100);
		writer.appendString("world");
		System.out.println("answer: " + writer.derive().readString());
		writer.close();

		StreamWriter ping = net.createWriter(address, (short) 4107);
		// The & 0xFF turns the signed byte into 0 to 255, so %X prints -1 as FF instead of
		// FFFFFFFF.
		System.out.printf("ping: 0x%X%n", ping.derive().readByte() & 0xFF);
		ping.close();
		server.stop();
	}
}
