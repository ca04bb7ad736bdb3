/*
 * Builds a MIME message from an Email and sends it over SMTP using the current SMTPServer. The
 * message has a UTF-8 text part followed by one part per attachment file. sendSynchronous runs on
 * the caller's thread, while sendAsynchronous queues the same work on a single-thread executor
 * whose Future yields the same string. The config can be swapped at any time, and shutdown ends
 * the executor.
 */
package zenmeto.core.facet.outbound.email;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import zenmeto.core.nugget.info.InfoTracker;

/**
 * Sends mail over SMTP with JavaMail; asynchronous sends run one by one on a background thread.
 */
public class EmailClient {

	/**
	 * Volatile, so a config set from another thread is seen by the sender thread.
	 */
	private volatile SMTPServer config;
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	public EmailClient(SMTPServer config) {
		this.config = config;
	}

	/**
	 * Returns the message id, or the error text when sending fails.
	 */
	public String sendSynchronous(Email mail) {
		// Read once, so a single send uses one config even if setConfigSMTPServer runs midway.
		SMTPServer server = config;
		Properties properties = new Properties();
		properties.put("mail.smtp.host", server.getSmtpHost());
		properties.put("mail.smtp.port", server.getPort());
		// SMTP auth is "true" only when a user name is set.
		properties.put("mail.smtp.auth", String.valueOf(server.getUserName() != null));
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(properties));
			// A null sender becomes an empty address string.
			message.setFrom(new InternetAddress(mail.getFrom() == null ? "" : mail.getFrom()));
			message.setRecipients(RecipientType.TO, addresses(mail.getTo()));
			message.setRecipients(RecipientType.CC, addresses(mail.getCc()));
			message.setRecipients(RecipientType.BCC, addresses(mail.getBcc()));
			message.setReplyTo(addresses(mail.getReplyTo()));
			message.setSubject(mail.getSubject(), "UTF-8");
			MimeMultipart parts = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(mail.getContent() == null ? "" : mail.getContent(), "UTF-8");
			parts.addBodyPart(text);
			for (File file : mail.getAttachment()) {
				MimeBodyPart part = new MimeBodyPart();
				part.attachFile(file);
				parts.addBodyPart(part);
			}
			message.setContent(parts);
			// The user name and password come from the same snapshot as host and port.
			Transport.send(message, server.getUserName(), server.getPassword());
			return message.getMessageID();
		} catch (MessagingException | IOException e) {
			// Failures are logged, not thrown: the caller gets the exception text instead of a
			// message id and must tell the two apart.
			InfoTracker.error("Email not sent", e);
			return e.toString();
		}
	}

	public Future<String> sendAsynchronous(Email mail) {
		// One thread means queued mails go out one at a time, in submission order.
		return sender.submit(() -> sendSynchronous(mail));
	}

	public void setConfigSMTPServer(SMTPServer config) {
		this.config = config;
	}

	public void shutdown() {
		// Sends already queued still run, but sendAsynchronous calls made after this are rejected.
		sender.shutdown();
	}

	private static InternetAddress[] addresses(String[] list) throws MessagingException {
		// The addresses are joined with commas, so InternetAddress.parse splits and checks them in
		// one pass.
		return InternetAddress.parse(String.join(",", list));
	}
}
