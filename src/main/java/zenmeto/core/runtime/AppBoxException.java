/*
 * Checked exception of the runtime with the four usual constructor shapes.
 */
package zenmeto.core.runtime;

/**
 * Checked failure of the runtime and its facets.
 */
public class AppBoxException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppBoxException() {
		super();
	}

	public AppBoxException(String message) {
		super(message);
	}

	public AppBoxException(Throwable cause) {
		super(cause);
	}

	/**
	 * The cause comes first here, the reverse of Exception's own order.
	 */
	public AppBoxException(Throwable cause, String message) {
		super(message, cause);
	}
}
