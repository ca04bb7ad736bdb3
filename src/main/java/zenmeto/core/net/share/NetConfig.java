package zenmeto.core.net.share;

/**
 * The network settings, read from system properties.
 */
public enum NetConfig {
	TheNetConfig;

	public boolean getBoolean(NetOption option) {
		return Boolean.getBoolean(option.getProperty());
	}
}
