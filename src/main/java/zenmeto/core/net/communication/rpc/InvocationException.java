package zenmeto.core.net.communication.rpc;

/**
 * A remote call failed; the cause, when there is one, is what the remote method threw.
 */
public class InvocationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvocationException(String message) {
		super(message);
	}

	public InvocationException(Throwable cause) {
		super(cause);
	}
}
