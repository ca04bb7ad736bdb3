package com.zenmeto.facet.outbound;

import java.util.concurrent.Future;

/**
 * <p>
 * Provides generic interface to send an email
 * </p>
 *
 */

public interface EmailClient {

    /**
     * <p>
     * Send email in synchronous way
     * </p>
     */
    public abstract String sendSynchronous(Email mail);

    /**
     * <p>
     * Send email in asynchronous way and return the result using
     * <code>Future</code>
     * </p>
     */
    public abstract Future<String> sendAsynchronous(Email mail);

    /**
     * <p>
     * Set the smtp server configuration
     * </p>
     */
    public abstract void setConfigSMTPServer(SMTPServer config);

    /**
     * <p>
     * Shutdown the email client
     * </p>
     *
     */
    public abstract void shutdown();

}
