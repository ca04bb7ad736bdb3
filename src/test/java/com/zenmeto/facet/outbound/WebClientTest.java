/*
 * Starts a loopback HTTP server that replies with each request's method and path. It checks that a
 * WebClient returns that body and keeps the code, message and headers of its latest exchange. Each
 * test gets a fresh server on a free port.
 */
package com.zenmeto.facet.outbound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class WebClientTest {

	private HttpServer server;
	private String url;

	@Before
	public void start() throws IOException {
		// Port 0 makes the system choose a free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			boolean latin = path.equals("/latin");
			// Only /latin adds é and is encoded in ISO-8859-1, so the client must decode it using
			// the charset header.
			byte[] body = (exchange.getRequestMethod() + " " + path + (latin ? " é" : "")).getBytes(latin ? "ISO-8859-1" : "UTF-8");
			exchange.getResponseHeaders().add("Content-Type", latin ? "text/plain; charset=\"ISO-8859-1\"" : "text/html");
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void getPostAndMissingPage() throws IOException {
		WebClient client = Internet.getWebClient();
		assertEquals("GET /a", client.execute(url + "/a"));
		assertEquals(200, client.getResponseCode());
		client.setRequestMethod("POST");
		assertEquals("POST /b", client.execute(url + "/b"));
		try {
			// A 404 should throw IOException yet still leave the code and reason phrase readable.
			client.execute(url + "/missing");
			fail();
		} catch (IOException expected) {
			assertEquals(404, client.getResponseCode());
			assertEquals("Not Found", client.getResponseMessage());
		}
	}

	@Test
	public void bodyUsesCharsetAndDetailsFollowTheLastExchange() throws IOException {
		WebClient client = Internet.getWebClient();
		assertEquals("GET /latin é", client.execute(url + "/latin"));
		assertEquals("text/plain; charset=\"ISO-8859-1\"", client.getContentType());
		// "GET /latin é" is 12 characters, and ISO-8859-1 stores each of them in one byte.
		assertEquals(12, client.getContentLength());
		client.execute(url + "/c");
		assertEquals("text/html", client.getHeaderField("Content-Type"));
		// "GET /c" is 6 bytes, so the details now come from the second request, not the first.
		assertEquals(6, client.getContentLength());
	}
}
