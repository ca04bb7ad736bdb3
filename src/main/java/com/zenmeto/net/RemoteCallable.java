/*
 * Alias of the core RemoteCallable type under com.zenmeto, adding no members.
 */
package com.zenmeto.net;

public interface RemoteCallable extends zenmeto.core.net.communication.RemoteCallable {

}
