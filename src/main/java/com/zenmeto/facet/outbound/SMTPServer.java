/*
 * Holds SMTP connection settings by wrapping a core SMTPServer, which either constructor builds,
 * and every accessor reads or writes that core object. The port is kept as a String throughout.
 * getDelegate is package-private so the email client facade can pass the core configuration to the
 * core client.
 */
package com.zenmeto.facet.outbound;

public class SMTPServer {
	private zenmeto.core.facet.outbound.email.SMTPServer delegate;
	/**
	 * Without a port argument, the port is whatever the core three-argument constructor sets.
	 */
	public SMTPServer(String smtpHost, String userName, String password) {
		delegate = new zenmeto.core.facet.outbound.email.SMTPServer(smtpHost, userName, password);
	}

	public SMTPServer(String smtpHost, String port, String userName, String password) {
		delegate = new zenmeto.core.facet.outbound.email.SMTPServer(smtpHost, port, userName, password);
	}

	public String getPort() {
		return delegate.getPort();
	}

	public String getSmtpHost() {
		return delegate.getSmtpHost();
	}

	public void setSmtpHost(String smtpHost) {
		delegate.setSmtpHost(smtpHost);
	}

	public String getUserName() {
		return delegate.getUserName();
	}

	public void setUserName(String userName) {
		delegate.setUserName(userName);
	}

	public String getPassword() {
		return delegate.getPassword();
	}

	public void setPassword(String password) {
		delegate.setPassword(password);
	}

	public void setPort(String port) {
		delegate.setPort(port);
	}

	zenmeto.core.facet.outbound.email.SMTPServer getDelegate() {
		return delegate;
	}
}
