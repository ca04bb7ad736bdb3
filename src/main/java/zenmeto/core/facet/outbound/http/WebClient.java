/*
 * Runs one HTTP request per execute call and keeps that connection, so the header, length, type
 * and encoding getters report on the latest exchange and throw NullPointerException before the
 * first one.
 */
package zenmeto.core.facet.outbound.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one request per execute through HttpURLConnection; the getters then tell that exchange.
 */
public class WebClient {

	private String requestMethod = "GET";
	private HttpURLConnection connection;
	private int responseCode;
	private final Map<String, String> requestProperties = new HashMap<>();

	/**
	 * Returns the body decoded by the charset of its content type (UTF-8 if none). An error status
	 * throws, as HttpURLConnection does, after the code is set.
	 */
	public String execute(String urlString) throws IOException {
		connection = (HttpURLConnection) new URL(urlString).openConnection();
		connection.setRequestMethod(requestMethod);
		// Cleared first so properties from an earlier request do not linger; a multi-valued
		// property is joined with commas, so ["a","b"] becomes "a,b".
		requestProperties.clear();
		connection.getRequestProperties().forEach((key, values) -> requestProperties.put(key, String.join(",", values)));
		// getResponseCode sends the request, so the code is already stored when an error status
		// makes getInputStream throw on the next line.
		responseCode = connection.getResponseCode();
		byte[] body = connection.getInputStream().readAllBytes();
		String type = getContentType();
		int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		// The name runs from after "charset=" to the next semicolon, trimmed and unquoted:
		// "text/html; charset=\"ISO-8859-1\"; x=y" gives ISO-8859-1. An unknown name makes
		// Charset.forName throw.
		Charset charset = at < 0 ? StandardCharsets.UTF_8 : Charset.forName(type.substring(at + 8).split(";")[0].trim().replace("\"", ""));
		return new String(body, charset);
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() throws IOException {
		return connection.getResponseMessage();
	}

	public String getHeaderField(int index) {
		return connection.getHeaderField(index);
	}

	public String getHeaderField(String key) {
		return connection.getHeaderField(key);
	}

	public Map<String, List<String>> getHeaderFields() {
		return connection.getHeaderFields();
	}

	public long getContentLength() {
		return connection.getContentLengthLong();
	}

	public String getContentType() {
		return connection.getContentType();
	}

	public String getContentEncoding() {
		return connection.getContentEncoding();
	}

	public String getRequestProperty(String field) {
		return requestProperties.get(field);
	}

	public Map<String, String> getRequestProperties() {
		return requestProperties;
	}
}
