// Stand-in for the platform's database routing: one JDBC URL template, the setting zenmeto.ocean.url.
package zenmeto.core.runtime;

import com.zenmeto.facet.ocean.persistent.Constant;

public final class Application {

	private static final Application instance = new Application();

	private Application() {
	}

	public static Application getInstance() {
		return instance;
	}

	/**
	 * Puts the database name into the template's %s. Gives null when the oaid is not valid; reads
	 * and writes go to the same server.
	 */
	public String getJdbcUrl(String database, String oaid, boolean readOnly) {
		if (oaid == null || !oaid.matches(Constant.OAID_PATTERN)) {
			return null;
		}
		return String.format(System.getProperty("zenmeto.ocean.url", "jdbc:mysql://127.0.0.1:3306/%s?user=root"),
				database);
	}
}
