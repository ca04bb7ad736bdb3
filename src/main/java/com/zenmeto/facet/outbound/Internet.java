package com.zenmeto.facet.outbound;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * <p>
 * Returns webclient to work with HTTP and returns email client to send an email
 * </p>
 */

public class Internet {

	/**
	 * Never set here: the private constructor is not called, and all access goes through the
	 * static factories.
	 */
	private zenmeto.core.facet.outbound.Internet delegate;
	private Internet(zenmeto.core.facet.outbound.Internet target) {
		delegate = target;
	}

	/**
	 * Returns a {@link WebClient}
	 */
	public static WebClient getWebClient() {
		// Each call builds a new SdkWebClient around the client the core Internet returns.
		return new SdkWebClient(zenmeto.core.facet.outbound.Internet.getWebClient());
	}

	/**
	 * Returns a {@link EmailClient}
	 */
	public static EmailClient getEmailClient(SMTPServer config) {
		// config must not be null, because its core delegate is read before the core factory is
		// called.
		return new SdkEmailClient(zenmeto.core.facet.outbound.Internet.getEmailClient(config.getDelegate()));
	}

	//=========================================Start:Facade-Class:WebClient-Start
	private static class SdkWebClient implements WebClient {
		private zenmeto.core.facet.outbound.http.WebClient delegate;
		private SdkWebClient(zenmeto.core.facet.outbound.http.WebClient target) {
			delegate = target;
		}

		/** Backing method for {@link WebClient#getResponseCode()}. */
		public int getResponseCode() {
			return delegate.getResponseCode();
		}

		/** Backing method for {@link WebClient#setRequestMethod(String)}. */
		public void setRequestMethod(String requestMethod) {
			delegate.setRequestMethod(requestMethod);
		}

		/** Backing method for {@link WebClient#getContentLength()}. */
		public long getContentLength() {
			return delegate.getContentLength();
		}

		/** Backing method for {@link WebClient#getHeaderField(int)}. */
		public String getHeaderField(int index) {
			return delegate.getHeaderField(index);
		}

		/** Backing method for {@link WebClient#getHeaderField(String)}. */
		public String getHeaderField(String key) {
			return delegate.getHeaderField(key);
		}

		/** Backing method for {@link WebClient#getContentType()}. */
		public String getContentType() {
			return delegate.getContentType();
		}

		/** Backing method for {@link WebClient#getRequestProperties()}. */
		public Map<String, String> getRequestProperties() {
			return delegate.getRequestProperties();
		}

		/** Backing method for {@link WebClient#getRequestProperty(String)}. */
		public String getRequestProperty(String field) {
			return delegate.getRequestProperty(field);
		}

		/** Backing method for {@link WebClient#getContentEncoding()}. */
		public String getContentEncoding() {
			return delegate.getContentEncoding();
		}

		/** Backing method for {@link WebClient#getHeaderFields()}. */
		public Map<String, List<String>> getHeaderFields() {
			return delegate.getHeaderFields();
		}

		/** Backing method for {@link WebClient#execute(String)}. */
		public String execute(String urlString) throws
			IOException {
			return delegate.execute(urlString);
		}

		/** Backing method for {@link WebClient#getRequestMethod()}. */
		public String getRequestMethod() {
			return delegate.getRequestMethod();
		}

		/** Backing method for {@link WebClient#getResponseMessage()}. */
		public String getResponseMessage() throws
			IOException {
			return delegate.getResponseMessage();
		}
	}
	//=========================================End:Facade-Class:WebClient-End

	//=========================================Start:Facade-Class:EmailClient-Start
	private static class SdkEmailClient implements EmailClient {
		private zenmeto.core.facet.outbound.email.EmailClient delegate;
		private SdkEmailClient(zenmeto.core.facet.outbound.email.EmailClient target) {
			delegate = target;
		}

		/** Backing method for {@link EmailClient#shutdown()}. */
		public void shutdown() {
			delegate.shutdown();
		}

		/** Backing method for {@link EmailClient#sendSynchronous(Email)}. */
		public String sendSynchronous(Email mail) {
			// A null mail throws NullPointerException here, before the core client is reached.
			return delegate.sendSynchronous(mail.getDelegate());
		}

		/** Backing method for {@link EmailClient#sendAsynchronous(Email)}. */
		public Future<String> sendAsynchronous(Email mail) {
			return delegate.sendAsynchronous(mail.getDelegate());
		}

		/** Backing method for {@link EmailClient#setConfigSMTPServer(SMTPServer)}. */
		public void setConfigSMTPServer(SMTPServer config) {
			// A null config throws NullPointerException here, before the core client is reached.
			delegate.setConfigSMTPServer(config.getDelegate());
		}
	}
	//=========================================End:Facade-Class:EmailClient-End
}
