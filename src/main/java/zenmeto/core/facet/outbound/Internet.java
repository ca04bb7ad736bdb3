package zenmeto.core.facet.outbound;

import zenmeto.core.facet.outbound.email.EmailClient;
import zenmeto.core.facet.outbound.email.SMTPServer;
import zenmeto.core.facet.outbound.http.WebClient;

/**
 * Hands out the HTTP client and the e-mail client.
 */
public final class Internet {

	private Internet() {
	}

	public static WebClient getWebClient() {
		return new WebClient();
	}

	public static EmailClient getEmailClient(SMTPServer config) {
		return new EmailClient(config);
	}
}
