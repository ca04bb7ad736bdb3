package zenmeto.core.net.share;

/**
 * Network settings, each read from the system property it names.
 */
public enum NetOption {
	DEBUG("zenmeto.debug");

	private final String property;

	NetOption(String property) {
		this.property = property;
	}

	public String getProperty() {
		return property;
	}
}
