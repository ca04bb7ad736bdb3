/*
 * Plain holder for an SMTP host, port, user name and password; every field can be replaced through
 * its setter after construction.
 */
package zenmeto.core.facet.outbound.email;

/**
 * Where and as whom mail is sent; the port is kept as text.
 */
public class SMTPServer {

	/**
	 * Used by the three-argument constructor; the port is stored as text, so it is neither parsed
	 * nor range-checked here.
	 */
	private static final String DEFAULT_PORT = "25";

	private String smtpHost;
	private String port;
	private String userName;
	private String password;

	public SMTPServer(String smtpHost, String userName, String password) {
		this(smtpHost, DEFAULT_PORT, userName, password);
	}

	public SMTPServer(String smtpHost, String port, String userName, String password) {
		this.smtpHost = smtpHost;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
