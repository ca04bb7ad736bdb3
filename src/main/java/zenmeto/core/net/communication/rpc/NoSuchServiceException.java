package zenmeto.core.net.communication.rpc;

/**
 * The server holds no such service, or the service no such method.
 */
public class NoSuchServiceException extends InvocationException {

	private static final long serialVersionUID = 1L;

	public NoSuchServiceException(String service) {
		super("No such service: " + service);
	}
}
