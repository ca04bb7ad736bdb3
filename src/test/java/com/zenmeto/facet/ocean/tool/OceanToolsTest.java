/*
 * Tests the schema tools against a local MySQL server: Wizard writing numbered batch files,
 * SQLUpdater applying batches to ocean_tool_db, and CodeUpdater writing and deleting Java sources.
 * batch puts the database, package and cacheable headers before the SQL. dropDatabase removes the
 * database after each test so each run starts empty.
 */
package com.zenmeto.facet.ocean.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OceanToolsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File batch(String name, String sql) throws IOException {
		File file = new File(temp.getRoot(), name);
		Files.writeString(file.toPath(), "-- @Persistence(Database = \"ocean_tool_db\")\n-- @Package(com.acme)\n"
				+ "/* @Cacheable(true) */\n" + sql);
		return file;
	}

	private void updateSql() throws IOException {
		SQLUpdater.main(new String[] { "--schemaDir=" + temp.getRoot(), "--host=127.0.0.1" });
	}

	/**
	 * Column names of Thing in the order the driver's metadata lists them, joined by spaces.
	 */
	private static String columns() throws SQLException {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root");
				ResultSet rs = connection.getMetaData().getColumns("ocean_tool_db", null, "Thing", null)) {
			String names = "";
			while (rs.next()) {
				names += rs.getString("COLUMN_NAME") + " ";
			}
			return names.trim();
		}
	}

	@After
	public void dropDatabase() throws SQLException {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root")) {
			connection.createStatement().execute("DROP DATABASE IF EXISTS ocean_tool_db");
		}
	}

	/**
	 * Feeds scripted answers, with the folder first, as standard input, and restores the real
	 * input even if the wizard throws.
	 */
	private void wizard(String answers) throws IOException {
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream((temp.getRoot() + "\n" + answers).getBytes()));
		try {
			Wizard.main(new String[0]);
		} finally {
			System.setIn(stdin);
		}
	}

	@Test
	public void wizardWritesTheNextBatch() throws IOException {
		batch("9-create-Other.sql", "");
		batch("10-drop-Other.sql", "");
		// "rename" is refused as an action, and each blank line repeats a question that has no
		// default. With batches 9 and 10 present, the file becomes 11-create-Thing.sql.
		wizard("rename\ncreate\n\nThing\nshop\ncom.acme\n\nid INT NOT NULL PRIMARY KEY, price DECIMAL(8,2)\n");
		assertEquals("-- @Persistence(Database = \"shop\")\n-- @Package(com.acme)\n\n"
				+ "CREATE TABLE Thing (\n\tid INT NOT NULL PRIMARY KEY, price DECIMAL(8,2)\n);\n",
				Files.readString(new File(temp.getRoot(), "11-create-Thing.sql").toPath()));
		// With 11 now present, this batch becomes 12.
		wizard("modify\nThing\nshop\ncom.acme\nADD COLUMN sku VARCHAR(20)\n");
		String modify = Files.readString(new File(temp.getRoot(), "12-modify-Thing.sql").toPath());
		assertTrue(modify, modify.endsWith("\n\nALTER TABLE Thing\n\tADD COLUMN sku VARCHAR(20);\n"));
	}

	@Test
	public void sqlUpdaterAppliesEachBatchOnce() throws IOException, SQLException {
		batch("1-create-Thing.sql", "CREATE TABLE Thing (id INT PRIMARY KEY);");
		batch("2-modify-Thing.sql", "ALTER TABLE Thing ADD label VARCHAR(9);");
		updateSql();
		// The second run must change nothing, since each batch is applied once.
		updateSql();
		// The first ALTER still adds size although the batch fails, as the final column list
		// shows. The batch stays unrecorded, so the rewritten 3-... runs next time.
		batch("3-modify-Thing.sql", "ALTER TABLE Thing ADD size INT; ALTER TABLE Nope ADD x INT;");
		try {
			updateSql();
			fail();
		} catch (IOException e) {
			// a failed batch stays unrecorded
		}
		batch("3-modify-Thing.sql", "ALTER TABLE Thing ADD amount INT;");
		updateSql();
		assertEquals("id label size amount", columns());
	}

	@Test
	public void codeUpdaterWritesThenDropsTheSource() throws IOException {
		batch("1-create-Thing.sql", "CREATE TABLE Thing (id INT PRIMARY KEY, label VARCHAR(9), at DATETIME);");
		updateSql();
		// Loose has no @Package header, and only Thing's source is checked.
		Files.writeString(new File(temp.getRoot(), "1-create-Loose.sql").toPath(),
				"-- @Persistence(Database = \"ocean_tool_db\")\nCREATE TABLE Loose (id INT);");
		String[] args = { "--schemaDir=" + temp.getRoot(), "--sourceDir=" + temp.getRoot() + "/src" };
		CodeUpdater.main(args);
		File source = new File(temp.getRoot(), "src/com/acme/Thing.java");
		String text = Files.readString(source.toPath());
		assertTrue(text, text.contains("@Cacheable(true)\npublic class Thing extends PersistentObject {"));
		// A DATETIME column becomes a java.sql.Timestamp field.
		assertTrue(text, text.contains("private java.sql.Timestamp at;"));
		assertTrue(text, text.contains("public void setLabel(String label) {"));
		batch("2-drop-Thing.sql", "DROP TABLE Thing;");
		CodeUpdater.main(args);
		// A later drop batch makes CodeUpdater delete the source.
		assertFalse(source.exists());
	}
}
