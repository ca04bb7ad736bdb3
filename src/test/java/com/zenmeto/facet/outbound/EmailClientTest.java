/*
 * Tests EmailClient against an in-process GreenMail SMTP server on a free local port with one user
 * account. start builds a default message and stop shuts the server down. The tests cover several
 * recipients and an attachment sent synchronously and asynchronously, error text returned in place
 * of exceptions, switching servers, and logging in only when a user is set.
 */
package com.zenmeto.facet.outbound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailClientTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GreenMail smtp;
	private String port;
	private Email mail = new Email();

	@Before
	public void start() {
		// Port 0 lets the system pick a free port, which is read back after start.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"))
				.withConfiguration(GreenMailConfiguration.aConfig().withUser("ann@x.org", "ann", "secret"));
		smtp.start();
		port = "" + smtp.getSmtp().getPort();
		mail.setFrom("me@x.org");
		mail.setTo("ann@x.org");
		mail.setSubject("Hello");
		mail.setContent("Body");
	}

	@After
	public void stop() {
		smtp.stop();
	}

	@Test
	public void mailWithCcAndAttachmentArrivesBothWays() throws Exception {
		File file = folder.newFile("notes.txt");
		Files.writeString(file.toPath(), "attached");
		// Stray separators and spaces are tolerated: the string splits into two trimmed addresses.
		mail.setTo(" ann@x.org ;, bob@x.org");
		assertArrayEquals(new String[] { "ann@x.org", "bob@x.org" }, mail.getTo());
		mail.setCc("cid@x.org");
		mail.setAttachment(new File[] { file });
		EmailClient client = Internet.getEmailClient(new SMTPServer("127.0.0.1", port, null, null));
		String id = client.sendSynchronous(mail);
		String later = client.sendAsynchronous(mail).get();
		client.shutdown();
		MimeMessage[] received = smtp.getReceivedMessages();
		// Each send is stored once per recipient, so 3 recipients times 2 sends gives 6.
		assertEquals(6, received.length);
		assertEquals(id, received[0].getMessageID());
		assertEquals(later, received[5].getMessageID());
		assertEquals("[ann@x.org, bob@x.org, cid@x.org]", Arrays.toString(received[0].getAllRecipients()));
		Multipart parts = (Multipart) received[0].getContent();
		assertEquals("Body", parts.getBodyPart(0).getContent());
		assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
		assertEquals("attached", parts.getBodyPart(1).getContent());
		smtp.purgeEmailFromAllMailboxes();
		// Null content is sent as an empty first part.
		mail.setContent(null);
		assertEquals(client.sendSynchronous(mail), smtp.getReceivedMessages()[0].getMessageID());
		assertEquals("", ((Multipart) smtp.getReceivedMessages()[0].getContent()).getBodyPart(0).getContent());
	}

	@Test
	public void unreachableServerGivesErrorTextUntilConfigChanges() throws Exception {
		// Binding a socket and closing it yields a port where nothing listens.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		EmailClient client = Internet.getEmailClient(new SMTPServer("127.0.0.1", "" + closed.getLocalPort(), null, null));
		// The failure comes back as error text, not as an exception.
		assertTrue(client.sendSynchronous(mail).contains("Couldn't connect"));
		client.setConfigSMTPServer(new SMTPServer("127.0.0.1", port, null, null));
		assertEquals(client.sendSynchronous(mail), smtp.getReceivedMessages()[0].getMessageID());
		// A null sender gives address error text on both the synchronous and the asynchronous
		// path.
		mail.setFrom(null);
		assertTrue(client.sendSynchronous(mail).contains("Illegal address"));
		assertTrue(client.sendAsynchronous(mail).get().contains("Illegal address"));
	}

	@Test
	public void logsInOnlyWhenUserIsSet() {
		EmailClient client = Internet.getEmailClient(new SMTPServer("127.0.0.1", port, "ann", "wrong"));
		assertTrue(client.sendSynchronous(mail).contains("Authentication"));
		client.setConfigSMTPServer(new SMTPServer("127.0.0.1", port, "ann", "secret"));
		assertTrue(client.sendSynchronous(mail).startsWith("<"));
		// With no user there is no login, so the wrong password is never checked.
		client.setConfigSMTPServer(new SMTPServer("127.0.0.1", port, null, "wrong"));
		assertTrue(client.sendSynchronous(mail).startsWith("<"));
		// Only the two sends that got through were delivered.
		assertEquals(2, smtp.getReceivedMessages().length);
	}
}
