package zenmeto.core.net.communication.rpc;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.ServerObject;
import zenmeto.core.net.communication.ServerResponse;
import zenmeto.core.net.communication.StreamReader;
import zenmeto.core.net.communication.StreamWriter;
import zenmeto.core.nugget.info.InfoTracker;

/**
 * Holds the remote objects of a server under their RemoteCallable interfaces and answers the
 * calls that RemoteProxy sends: the service name and an Invocation in, then a flag telling
 * whether the call failed and the result or the InvocationException out.
 */
public class RPCResponser implements ServerObject {

	public static final short RPC_ACTIVITY = 0x100C;

	private final Map<Class<?>, RemoteCallable> services = new ConcurrentHashMap<Class<?>, RemoteCallable>();

	/**
	 * Registers the object under each interface it implements that extends RemoteCallable and
	 * declares methods. Refused when it has none, or one of them is already held.
	 */
	public boolean addRemoteObject(RemoteCallable instance) {
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (Class<?> klass = instance.getClass(); klass != null; klass = klass.getSuperclass()) {
			collectInterfaces(klass, types);
		}
		if (types.isEmpty()) {
			return false;
		}
		for (Class<?> type : types) {
			if (services.containsKey(type)) {
				return false;
			}
		}
		for (Class<?> type : types) {
			services.put(type, instance);
		}
		return true;
	}

	private static void collectInterfaces(Class<?> klass, List<Class<?>> types) {
		for (Class<?> type : klass.getInterfaces()) {
			if (RemoteCallable.class.isAssignableFrom(type) && type.getMethods().length > 0 && !types.contains(type)) {
				types.add(type);
			}
			collectInterfaces(type, types);
		}
	}

	public boolean removeRemoteObject(RemoteCallable instance) {
		return services.values().removeIf(held -> held == instance);
	}

	public String[] getRPCServices() {
		return services.keySet().stream().map(Class::getName).toArray(String[]::new);
	}

	/**
	 * The methods of the service, sorted.
	 */
	public String[] getRPCService(String service) throws NoSuchServiceException {
		return Arrays.stream(serviceType(service).getMethods()).map(Method::toString).sorted().toArray(String[]::new);
	}

	private Class<?> serviceType(String service) throws NoSuchServiceException {
		for (Class<?> type : services.keySet()) {
			if (type.getName().equals(service)) {
				return type;
			}
		}
		throw new NoSuchServiceException(service);
	}

	public Object invokeService(String service, Invocation invocation) throws InvocationException {
		Class<?> type = serviceType(service);
		try {
			Method method = type.getMethod(invocation.getMethodName(), invocation.getParameterTypes());
			method.setAccessible(true);
			return method.invoke(services.get(type), invocation.getArguments());
		} catch (NoSuchMethodException e) {
			throw new NoSuchServiceException(service + "." + invocation.getMethodName());
		} catch (InvocationTargetException e) {
			throw new InvocationException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new InvocationException(e);
		}
	}

	@ServerResponse(RPC_ACTIVITY)
	public void rpcCall(StreamReader reader, StreamWriter writer) {
		try {
			String service = reader.readString();
			Invocation invocation = (Invocation) reader.readObject();
			Object result;
			boolean failed = false;
			try {
				result = invokeService(service, invocation);
			} catch (InvocationException e) {
				result = e;
				failed = true;
			}
			writer.appendBoolean(failed);
			writer.appendObject(result);
			writer.flush();
		} catch (IOException e) {
			InfoTracker.error("RPC call failed", e);
		}
	}
}
