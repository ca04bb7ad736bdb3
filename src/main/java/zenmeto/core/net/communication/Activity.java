package zenmeto.core.net.communication;

/**
 * Activity codes route a request to its responder.
 */
public final class Activity {

	private Activity() {
	}

	/**
	 * Only a positive code is valid.
	 */
	public static boolean isValid(short activity) {
		return activity > 0;
	}
}
