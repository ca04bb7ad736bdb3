/*
 * Wraps a core Email object, and every getter and setter forwards to it, so this wrapper keeps no
 * message state of its own. Recipients are set as single strings but read back as arrays, and the
 * conversion is left to the core object. getDelegate is package-private so the email client facade
 * in this package can hand the core message to the core client when sending.
 */
package com.zenmeto.facet.outbound;

import java.io.File;

public class Email {

    /**
     * Created eagerly with the field, so a new Email never starts with a null delegate and can be
     * filled in immediately.
     */
    private zenmeto.core.facet.outbound.email.Email delegate = new zenmeto.core.facet.outbound.email.Email();

    public String getContent() {
        return delegate.getContent();
    }

    /**
     * How the address string is split is decided by the core Email; this method only passes it
     * through.
     */
    public String[] parseAddress(String addresses) {
        return delegate.parseAddress(addresses);
    }

    public String[] getTo() {
        return delegate.getTo();
    }

    public void setTo(String to) {
        delegate.setTo(to);
    }

    public String[] getCc() {
        return delegate.getCc();
    }

    public void setCc(String cc) {
        delegate.setCc(cc);
    }

    public String[] getBcc() {
        return delegate.getBcc();
    }

    public void setBcc(String bcc) {
        delegate.setBcc(bcc);
    }

    public String getSubject() {
        return delegate.getSubject();
    }

    public void setSubject(String subject) {
        delegate.setSubject(subject);
    }

    public void setContent(String content) {
        delegate.setContent(content);
    }

    public File[] getAttachment() {
        return delegate.getAttachment();
    }

    public void setAttachment(File[] attachment) {
        delegate.setAttachment(attachment);
    }

    public String getFrom() {
        return delegate.getFrom();
    }

    public void setFrom(String from) {
        delegate.setFrom(from);
    }

    public String[] getReplyTo() {
        return delegate.getReplyTo();
    }

    public void setReplyTo(String replyTo) {
        delegate.setReplyTo(replyTo);
    }

    zenmeto.core.facet.outbound.email.Email getDelegate() {
        return delegate;
    }
}
