/*
 * Each call opens a connection under the RPC activity code and writes the interface name and an
 * Invocation. It then reads a failure flag and a result through the derived reader, and closes the
 * connection whether the call succeeds or fails.
 */
package zenmeto.core.net.communication.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;

import zenmeto.core.net.NetService;
import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.StreamReader;
import zenmeto.core.net.communication.StreamWriter;

/**
 * Client side of a RemoteCallable interface: each call goes over its own connection to the
 * server's RPCResponser, and what the remote method threw is thrown here.
 */
public final class RemoteProxy implements InvocationHandler {

	private final Class<?> type;
	private final InetSocketAddress address;

	private RemoteProxy(Class<?> type, InetSocketAddress address) {
		this.type = type;
		this.address = address;
	}

	public static <T extends RemoteCallable> T create(Class<T> type, InetSocketAddress address) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new RemoteProxy(type, address)));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// equals, hashCode and toString run on this handler locally and never reach the server.
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		StreamWriter writer = NetService.getInstance().createWriter(address, RPCResponser.RPC_ACTIVITY);
		try {
			writer.appendString(type.getName());
			writer.appendObject(new Invocation(method.getName(), method.getParameterTypes(), args));
			StreamReader reader = writer.derive();
			boolean failed = reader.readBoolean();
			Object result = reader.readObject();
			if (failed) {
				Throwable thrown = (Throwable) result;
				// The server wraps what the remote method threw in an InvocationException, whose
				// cause is rethrown. One without a cause, such as NoSuchServiceException, is
				// thrown as is.
				throw thrown.getCause() != null ? thrown.getCause() : thrown;
			}
			return result;
		} finally {
			writer.close();
		}
	}
}
