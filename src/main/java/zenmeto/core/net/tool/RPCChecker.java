package zenmeto.core.net.tool;

import java.io.Serializable;
import java.lang.reflect.Method;

import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.rpc.StubLoadException;

/**
 * Checks that a type can serve as a remote stub: a RemoteCallable interface whose methods take
 * and return only what a stream can carry, primitives and Serializable classes.
 */
public class RPCChecker {

	public void checkClass(Class<?> klass) throws StubLoadException {
		if (!klass.isInterface() || !RemoteCallable.class.isAssignableFrom(klass)) {
			throw new StubLoadException(klass.getName() + " is not a RemoteCallable interface");
		}
		for (Method method : klass.getMethods()) {
			checkType(method.getReturnType(), method);
			for (Class<?> parameter : method.getParameterTypes()) {
				checkType(parameter, method);
			}
		}
	}

	private static void checkType(Class<?> type, Method method) throws StubLoadException {
		if (!type.isPrimitive() && !Serializable.class.isAssignableFrom(type)) {
			throw new StubLoadException(method + " carries " + type.getName() + ", which is neither primitive nor Serializable");
		}
	}
}
