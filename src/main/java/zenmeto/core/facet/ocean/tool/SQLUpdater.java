package zenmeto.core.facet.ocean.tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

import com.zenmeto.facet.ocean.persistent.CommonUsage;

/**
 * Applies the batches of the schema directory in ascending sequence, each to the database that its
 * Persistence attribute names. Each database records the batches applied to it in its table
 * ocean_batch, so a later run applies only new ones.
 */
public final class SQLUpdater {

	private SQLUpdater() {
	}

	/**
	 * Takes --schemaDir=, --host=, --port=, --user= and --password=, as CodeUpdater does. A failing
	 * batch stops the run, unrecorded.
	 */
	public static void main(String[] args) throws IOException {
		String schemaDir = System.getProperty("user.dir") + "/schema/";
		String host = "localhost";
		String port = "3306";
		String user = "root";
		String password = "";
		for (String arg : args) {
			if (arg.startsWith("--schemaDir=")) {
				schemaDir = arg.substring(12);
			} else if (arg.startsWith("--host=")) {
				host = arg.substring(7);
			} else if (arg.startsWith("--port=")) {
				port = arg.substring(7);
			} else if (arg.startsWith("--user=")) {
				user = arg.substring(7);
			} else if (arg.startsWith("--password=")) {
				password = arg.substring(11);
			}
		}
		File directory = new File(schemaDir);
		Pattern sequence = Pattern.compile(CommonUsage.SEQUENCE_REGEX);
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port
				+ "/?allowMultiQueries=true", user, password)) {
			for (String name : CommonUsage.makeChildren(directory)) {
				if (!sequence.matcher(name).find()) {
					continue;
				}
				File batch = new File(directory, name);
				String database = CommonUsage.getDatabaseName(batch.getPath());
				if (database == null) {
					throw new IOException("No database named in " + batch);
				}
				// A statement works in the database that was current when it was made.
				try (Statement statement = connection.createStatement()) {
					statement.execute("CREATE DATABASE IF NOT EXISTS `" + database.replace("`", "``") + "`");
				}
				connection.setCatalog(database);
				try (Statement statement = connection.createStatement();
						PreparedStatement applied = connection.prepareStatement("SELECT 1 FROM ocean_batch WHERE name = ?");
						PreparedStatement record = connection.prepareStatement("INSERT INTO ocean_batch (name) VALUES (?)")) {
					statement.execute("CREATE TABLE IF NOT EXISTS ocean_batch (name VARCHAR(255) PRIMARY KEY,"
							+ " applied TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
					applied.setString(1, name);
					if (applied.executeQuery().next()) {
						continue;
					}
					System.out.println("applying: " + batch);
					statement.execute(Files.readString(batch.toPath()));
					record.setString(1, name);
					record.execute();
				}
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
