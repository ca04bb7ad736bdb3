/*
 * Static helpers that pass ocean-facet messages unchanged to InfoTracker's error and debug; the
 * class holds no state.
 */
package zenmeto.core.facet.ocean.common.util;

import zenmeto.core.nugget.info.InfoTracker;

/**
 * Messages of the ocean facet, written through InfoTracker.
 */
public final class OceanTracker {

	private OceanTracker() {
	}

	public static void error(String message) {
		InfoTracker.error(message);
	}

	public static void error(String message, Throwable cause) {
		InfoTracker.error(message, cause);
	}

	public static void debug(String message) {
		InfoTracker.debug(message);
	}
}
