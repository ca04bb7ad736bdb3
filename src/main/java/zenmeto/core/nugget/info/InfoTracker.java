package zenmeto.core.nugget.info;

import zenmeto.core.net.share.NetConfig;
import zenmeto.core.net.share.NetOption;

/**
 * Writes runtime messages to standard error, prefixed with their type. DEBUG messages are shown
 * only when the setting zenmeto.debug is true.
 */
public final class InfoTracker {

	private static final boolean DEBUG = NetConfig.TheNetConfig.getBoolean(NetOption.DEBUG);

	private InfoTracker() {
	}

	public static void log(LogType type, String message) {
		if (type != LogType.DEBUG || DEBUG) {
			System.err.println("[" + type + "] " + message);
		}
	}

	public static void error(String message) {
		log(LogType.ERROR, message);
	}

	public static void error(String message, Throwable cause) {
		log(LogType.ERROR, message + ": " + cause);
	}

	public static void debug(String message) {
		log(LogType.DEBUG, message);
	}
}
