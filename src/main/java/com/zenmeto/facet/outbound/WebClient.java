package com.zenmeto.facet.outbound;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Represents a HTTP client
 * 
 */
public interface WebClient {

	/**
	 * Makes a request to the provided URL and returns the response data as
	 * String
	 */
	public abstract String execute(String url) throws IOException;

	/**
	 * Sets the http request method
	 */
	public abstract void setRequestMethod(String requestMethod);

	/** Returns the request method */
	public abstract String getRequestMethod();

	/** Returns the HTTP response code */
	public abstract int getResponseCode() ;

	/** Returns the HTTP response message */
	public abstract String getResponseMessage() throws IOException;

	/**
	 * Returns the value of the header field at the given index
	 */
	public abstract String getHeaderField(int index);

	/** Returns the length of the content */
	public abstract long getContentLength();

	/** Returns the mime type of the response */
	public abstract String getContentType();

	/** Returns the content encoding */
	public abstract String getContentEncoding();

	/**
     * Returns the value of the named field
	 */
	public abstract String getHeaderField(String name);

	/**
	 * Returns a Map of the header fields
	 */
	public abstract Map<String, List<String>> getHeaderFields();

	/** Returns the value of the request property */
	public abstract String getRequestProperty(String field);

	/** Returns the map of request properties */
	public abstract Map<String, String> getRequestProperties();
}
