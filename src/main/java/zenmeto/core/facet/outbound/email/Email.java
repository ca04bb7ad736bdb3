/*
 * Holds the fields of one mail. Each address setter splits its string with parseAddress into the
 * array that EmailClient reads. Address and attachment arrays start empty rather than null, while
 * from, subject and content start null.
 */
package zenmeto.core.facet.outbound.email;

import java.io.File;
import java.util.Arrays;

/**
 * A mail to send: addresses are kept as split by parseAddress; attachments go as parts.
 */
public class Email {

	private String[] to = {};
	private String[] cc = {};
	private String[] bcc = {};
	private String[] replyTo = {};
	private String from;
	private String subject;
	private String content;
	private File[] attachment = {};

	/**
	 * Splits at commas and semicolons, dropping blanks.
	 */
	public String[] parseAddress(String addresses) {
		return Arrays.stream(addresses.split("[,;]")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}

	public String[] getTo() {
		return to;
	}

	public void setTo(String to) {
		// Replaces the earlier list instead of adding to it; the same holds for cc, bcc and
		// replyTo.
		this.to = parseAddress(to);
	}

	public String[] getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = parseAddress(cc);
	}

	public String[] getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = parseAddress(bcc);
	}

	public String[] getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = parseAddress(replyTo);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public File[] getAttachment() {
		return attachment;
	}

	public void setAttachment(File[] attachment) {
		// Stored as the given array, not a copy.
		this.attachment = attachment;
	}
}
