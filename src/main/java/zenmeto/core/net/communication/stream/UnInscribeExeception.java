package zenmeto.core.net.communication.stream;

/**
 * Thrown when a service cannot be taken off the server.
 */
public class UnInscribeExeception extends Exception {

	private static final long serialVersionUID = 1L;

	public UnInscribeExeception(String message) {
		super(message);
	}
}
