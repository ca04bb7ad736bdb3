package zenmeto.core.net.communication;

/**
 * Marks the interfaces whose methods can be called from a remote proxy.
 */
public interface RemoteCallable {

}
