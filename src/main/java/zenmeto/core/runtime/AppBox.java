package zenmeto.core.runtime;

/**
 * The running application's box: its settings.
 */
public final class AppBox {

	private static final AppBox instance = new AppBox();

	private AppBox() {
	}

	public static AppBox getInstance() {
		return instance;
	}

	/**
	 * The application's id, the setting zenmeto.oaid; empty when none is given.
	 */
	public String getOaid() {
		return System.getProperty("zenmeto.oaid", "");
	}
}
