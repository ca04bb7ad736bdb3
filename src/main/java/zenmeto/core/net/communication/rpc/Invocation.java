/*
 * A serializable record of a method name, its parameter types and its arguments, by which the
 * receiver looks up and calls a method; each argument must itself be serializable to travel.
 */
package zenmeto.core.net.communication.rpc;

import java.io.Serializable;

/**
 * One call of a remote method, as it travels to the server.
 */
public class Invocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String methodName;
	private final Class<?>[] parameterTypes;
	private final Object[] arguments;

	public Invocation(String methodName, Class<?>[] parameterTypes, Object[] arguments) {
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
		this.arguments = arguments;
	}

	public String getMethodName() {
		return methodName;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
