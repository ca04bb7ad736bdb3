package zenmeto.core.net.communication.stream;

/**
 * Thrown when an object of the same class is already inscribed on the server.
 */
public class AlreadyInscribedExecption extends Exception {

	private static final long serialVersionUID = 1L;

	public AlreadyInscribedExecption(String message) {
		super(message);
	}
}
