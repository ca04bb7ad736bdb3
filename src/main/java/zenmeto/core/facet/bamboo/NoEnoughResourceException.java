package zenmeto.core.facet.bamboo;

/**
 * Thrown when fewer task servers are free than a baton asks for.
 */
public class NoEnoughResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoEnoughResourceException() {
		super();
	}

	public NoEnoughResourceException(String message) {
		super(message);
	}

	public NoEnoughResourceException(Throwable cause) {
		super(cause);
	}

	public NoEnoughResourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
