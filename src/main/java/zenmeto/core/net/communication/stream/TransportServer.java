/*
 * Keeps the activity table of a stream server and routes each decoded request to its handler.
 * decode reads the leading short activity code and pairs it with a writer derived from the same
 * reader. doResponse then sends the RPC activity to the shared RPCResponser and looks up every
 * other code in the responsers map. inscribe(ServerObject) fills that map by scanning annotated
 * methods. inscribe(RemoteCallable) keys instances by concrete class name and hands them to the
 * RPCResponser, which the constructor creates before any inscription for that reason.
 */
package zenmeto.core.net.communication.stream;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zenmeto.core.net.communication.Activity;
import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.ServerObject;
import zenmeto.core.net.communication.ServerResponse;
import zenmeto.core.net.communication.StreamReader;
import zenmeto.core.net.communication.StreamWriter;
import zenmeto.core.net.communication.rpc.Invocation;
import zenmeto.core.net.communication.rpc.InvocationException;
import zenmeto.core.net.communication.rpc.NoSuchServiceException;
import zenmeto.core.net.communication.rpc.RPCResponser;
import zenmeto.core.net.communication.rpc.RPCService;
import zenmeto.core.net.share.NetConfig;
import zenmeto.core.net.share.NetOption;
import zenmeto.core.nugget.info.InfoTracker;
import zenmeto.core.nugget.info.LogType;
import zenmeto.ecosystem.premium.binding.BindingStreamReader;
import zenmeto.ecosystem.premium.binding.BindingStreamWriter;

abstract class TransportServer implements Server,RPCService {
	static final boolean DEBUG = NetConfig.TheNetConfig.getBoolean(NetOption.DEBUG);
	
	/**
	 * Shared empty arrays for the reflective lookup and call of an annotation's value(), so
	 * neither allocates per method.
	 */
	private final static Class<?>[] EMPTY_CLASS_ARRAY = new Class<?>[0];
	private final static Object[] EMPTY_OBJECT_ARRAY = new Object[0];
	
	protected int portNumber;
	/**
	 * Activity code to handler; a concurrent map, so doResponse lookups need no lock while
	 * handlers are added or removed.
	 */
	private Map<Short, Responser> responsers = new ConcurrentHashMap<Short, Responser>();
	/**
	 * Concrete classes already inscribed as ServerObjects. Adding and removing synchronize on the
	 * list itself, which is how the same class is refused a second time.
	 */
	private List<Class<? extends ServerObject>> responserClasses = new ArrayList<Class<? extends ServerObject>>();
	/**
	 * Keyed by instance.getClass().getName(), so at most one RemoteCallable per concrete class is
	 * held.
	 */
	private ConcurrentHashMap<String,RemoteCallable> serviceObjects = new ConcurrentHashMap<String,RemoteCallable>();
	private RPCResponser rpcResponser;
	
	/**
	 * rpcResponser must exist before the first inscribe, because inscribe(RemoteCallable) calls
	 * it. Each AlreadyInscribedExecption is swallowed so construction always completes.
	 */
	public TransportServer() {
		try {
			rpcResponser = new RPCResponser();
			inscribe(rpcResponser);
		} catch (AlreadyInscribedExecption e) {
		}
		try {
			inscribe(this);
		} catch (AlreadyInscribedExecption e) {
		}
		try {
			inscribe(new BasicServerObject());
		} catch (AlreadyInscribedExecption e) {
		}
	}

	/**
	 * The writer is derived before the short is read, and the activity code is taken as the first
	 * short of the stream.
	 */
	static final ServerContext decode(StreamReader reader) throws IOException{
		final StreamWriter writer = reader.derive();
		final short activity = reader.readShort();
		return new ServerContext(writer, reader, activity);
	}
	
	/**
	 * Each entry reads "code-->method". The order follows the map, so it is not stable.
	 */
	public String[] getActivities() throws IOException {
		String[] returns = new String[responsers.size()];
		int i = 0;
		for (Map.Entry<Short, Responser> entry : responsers.entrySet()) {
			returns[i++] = entry.getKey().toString() + "-->" + entry.getValue().respond.toString();
		}
		return returns;
	}
	
	public final int getPortNumber() {
		return portNumber;
	}

	/**
	 * Arrays.asList is a view backed by the array, so Collections.sort sorts it in place and the
	 * names come back ascending.
	 */
	public String[] getServices() throws IOException {
		List<String> list = Arrays.asList(rpcResponser.getRPCServices());
		Collections.sort(list);
		return list.toArray(new String[0]);
	}
	
	public String[] getService(String service) throws NoSuchServiceException {
		return rpcResponser.getRPCService(service);
	}

	/**
	 * The name is claimed first, so a second instance of the same class throws before the RPC
	 * responser is touched. If addRemoteObject refuses, the error is logged, false is returned and
	 * the name stays in serviceObjects.
	 */
	public final boolean inscribe(RemoteCallable instance) throws AlreadyInscribedExecption {
		inscribeServiceObject(instance);
		if(!rpcResponser.addRemoteObject(instance)) {
			InfoTracker.error("Register service " + instance.toString() + " failed!");
			return false;
		}
		return true;
	}

	/**
	 * A null argument returns false instead of throwing.
	 */
	public final boolean inscribe(ServerObject serviceResponser) throws AlreadyInscribedExecption {
		if (serviceResponser == null) {
			return false;
		}
		// Check and add happen under one lock, so two threads inscribing the same class cannot
		// both pass.
		synchronized (responserClasses) {
			Class<? extends ServerObject> klass = serviceResponser.getClass();
			if (responserClasses.contains(klass)) {
				throw new AlreadyInscribedExecption(klass.getName());
			} else {
				responserClasses.add(klass);
			}
		}
		boolean inscribed = true;
		// Only declared methods are scanned, so annotated methods inherited from a superclass are
		// not registered.
		Method[] methods = serviceResponser.getClass().getDeclaredMethods();
		for (Method method : methods) {
			Short activity = getServerResponserActivity(method);
			if (activity != null) {
				// This needs some declared method with this name to take a reader and writer pair.
				// Otherwise the whole call throws, while the class stays in responserClasses and
				// handlers put earlier in the loop stay registered.
				if (findMethod(method.getName(),methods) == null) {
					throw new IllegalArgumentException(serviceResponser.getClass().getName() + "." + method.getName() + " doesn't have valid parameter.");
				}
				// Bad or duplicate codes do not abort the scan: they are logged and make the
				// result false. For example, a class declaring 4107 and one free code gets only
				// the free code registered, since BasicServerObject already holds 4107, and the
				// call returns false.
				if (!Activity.isValid(activity)) {
					InfoTracker.log(LogType.ERROR,"Invalid activity code: " + activity + " in method " + method.getName());
					inscribed = false;
				} else if (responsers.containsKey(activity)) {
					InfoTracker.log(LogType.ERROR,"Duplicate activity:" + activity);
					inscribed = false;
				} else {
					Responser responser = new Responser(method);
					responser.caller = serviceResponser;
					// setAccessible lets non-public handler methods be invoked later.
					responser.respond.setAccessible(true);
					responsers.put(activity, responser);
				}
			}
		}
		return inscribed;
	}

	/**
	 * Only the two class and name registries are emptied and dropped; responsers and rpcResponser
	 * keep their entries.
	 */
	public boolean stop() {
		responserClasses.clear();
		serviceObjects.clear();
		responserClasses = null;
		serviceObjects = null;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("Port: " + this.portNumber);
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Only codes whose handler instance is exactly this class are removed. A code that is missing
	 * or owned by another class makes the result false, but the loop goes on, and the class is
	 * removed from responserClasses either way.
	 */
	public boolean unInscribeActivities(Class<? extends ServerObject> serverObjectClass) throws UnInscribeExeception {
		if (serverObjectClass == null)
			throw new NullPointerException("Server object class should not be null");
		
		if (RPCResponser.class.isAssignableFrom(serverObjectClass))
			throw new UnInscribeExeception("Rpc responser is system service, can not be uninscribed");
		
		if (!responserClasses.contains(serverObjectClass)) {
			throw new UnInscribeExeception("Service " + serverObjectClass.getName() + " is not exist");
		}
		
		boolean result = true;
		Method[] methods = serverObjectClass.getDeclaredMethods();
		for (Method method : methods) {
			Short activity = getServerResponserActivity(method);
			if (activity != null) {
				Responser responser = responsers.get(activity);
				if (responser == null || responser.caller.getClass() != serverObjectClass) {
					result = false;
				} else {
					responsers.remove(activity);
				}
			}
		}
		synchronized (responserClasses) {
			responserClasses.remove(serverObjectClass);
		}
		return result;
	}
	
	/**
	 * The lookup key is the concrete class name, so protocolClass must be the registered
	 * instance's own class, not an interface it implements. The return value is whatever
	 * removeRemoteObject reports.
	 */
	public boolean unInscribeRpc(Class<? extends RemoteCallable> protocolClass) throws UnInscribeExeception {

		if (protocolClass == null)
			throw new NullPointerException("Protocol class should not be null");
		
		if (RPCService.class.isAssignableFrom(protocolClass))
			throw new UnInscribeExeception("Rpc service is system service, can not be uninscribed");
		
		RemoteCallable remoteCallable = serviceObjects.get(protocolClass.getName());
		if (remoteCallable == null) {
			throw new UnInscribeExeception("Service " + protocolClass.getName() + " is not exist");
		} 
		serviceObjects.remove(protocolClass.getName());
		return rpcResponser.removeRemoteObject(remoteCallable);
	}

	/**
	 * An unregistered code throws IllegalArgumentException. Exceptions thrown by the handler
	 * itself arrive wrapped in InvocationTargetException.
	 */
	final void doResponse(final ServerContext context) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		final Short activity = context.getActivity();
		// RPC calls go straight to the RPC responser
		if(activity == RPCResponser.RPC_ACTIVITY){
			rpcResponser.rpcCall(context.getReader(), context.getWriter());
			return;
		}
		Responser responser = responsers.get(activity);
		if (responser == null) {
			throw new IllegalArgumentException("Uninscribed activity: " + activity);
		}
		responser.invoke(context.getReader(),context.getWriter());
	}

	Object invokeService(String service, Invocation invocation) throws InvocationException {
		return rpcResponser.invokeService(service, invocation);
	}
	
	/**
	 * Parameter types are compared by simple name so that both the core and the com.zenmeto.net
	 * reader and writer pairs match. A null or empty name gives null.
	 */
	private Method findMethod(String name, Method[] methods) {
		if (name == null || name.length() == 0) {
			return null;
		}
		for (Method m : methods) {
			if (m.getName().equals(name)) {
				Class<?>[] params = m.getParameterTypes();
				if (params.length == 2 && params[0].getSimpleName().equals(StreamReader.class.getSimpleName())
						&& params[1].getSimpleName().equals(StreamWriter.class.getSimpleName())) {
					return m;
				}
			}
		}
		return null;
	}
	
	/**
	 * The annotation is matched by simple name, and value() is read reflectively and cast to
	 * Short. Any failure, such as a missing value() or a non-short value, is swallowed and that
	 * annotation skipped. The first non-null value wins, and null means the method is not a
	 * handler.
	 */
	private Short getServerResponserActivity(Method method) {
		Short activity = null;
		Annotation[] annotations = method.getAnnotations();
		for (Annotation annotation : annotations) {
			if (annotation.annotationType().getSimpleName().equals(ServerResponse.class.getSimpleName())) {
				try {
					Method annMethod = annotation.annotationType().getMethod("value", EMPTY_CLASS_ARRAY);
					activity = (Short) annMethod.invoke(annotation, EMPTY_OBJECT_ARRAY);
					if(activity != null){
						break;	
					}
				} catch (Exception e) {

				}
			}
		}
		return activity;
	}
	
	private void inscribeServiceObject(RemoteCallable instance) throws AlreadyInscribedExecption{
		String className = instance.getClass().getName();
		// putIfAbsent makes the duplicate check and the insert one atomic step.
		RemoteCallable previous = serviceObjects.putIfAbsent(className, instance);
		if(previous!=null){
			throw new AlreadyInscribedExecption(className);
		}
	}

	
	/**
	 * Pairs a handler method with the instance it runs on. internal is true when the first
	 * parameter is exactly the core StreamReader, and then the streams are passed as they are.
	 * Otherwise they are wrapped in the Binding adapters, so handlers declared with
	 * com.zenmeto.net types receive matching objects.
	 */
	private static class Responser {
		private Object caller;
		private boolean internal;
		private Method respond;

		/**
		 * Reads params[0], so the method must declare at least one parameter.
		 */
		private static boolean isInternal(Method method) {
			Class<?>[] params = method.getParameterTypes();
			return params[0].equals(StreamReader.class);
		}

		public Responser(Method method) {
			this.respond = method;
			this.internal = isInternal(method);
		}

		/**
		 * New adapters are made on every call; the core streams underneath are the same objects.
		 */
		void invoke(StreamReader streamReader,StreamWriter streamWriter) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
			Object reader = streamReader;
			Object writer = streamWriter;
			if(!this.internal) {
				reader = new BindingStreamReader(streamReader);
				writer = new BindingStreamWriter(streamWriter);
			}
			this.respond.invoke(this.caller, reader, writer);
		}
		
	}
	
	private class BasicServerObject implements ServerObject{
		/**
		 * Built-in handler that reads nothing and answers with one fixed byte, flushed at once.
		 */
		@ServerResponse(4107)
		public void ping(StreamReader reader,StreamWriter writer)throws IOException{
			writer.appendByte((byte)0xD6);
			writer.flush();
		}
	}
}
