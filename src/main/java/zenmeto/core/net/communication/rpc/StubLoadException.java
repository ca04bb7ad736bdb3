package zenmeto.core.net.communication.rpc;

/**
 * Thrown when a type cannot serve as a remote stub, or a stub cannot be made.
 */
public class StubLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public StubLoadException(String message) {
		super(message);
	}

	public StubLoadException(String message, Throwable cause) {
		super(message, cause);
	}

	public StubLoadException(Throwable cause) {
		super(cause);
	}
}
