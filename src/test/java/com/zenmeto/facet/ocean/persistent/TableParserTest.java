/*
 * Tests reading annotation-like attributes from the comments of a SQL batch file, and that
 * SourceGenerator fails when the table is missing or the server is unreachable. batch writes the
 * text to a temporary file named like a create batch.
 */
package com.zenmeto.facet.ocean.persistent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenmeto.core.facet.ocean.tool.Attribute;

public class TableParserTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String batch(String text) throws IOException {
		File file = temp.newFile("1-create-OceanNoSuchTable.sql");
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	@Test
	public void readsAttributesFromComments() throws IOException {
		String file = batch("-- @Persistence(Database = \"shop\") -- */ @Order(1)\n/* a note,\n   @Cacheable(true) -- */\n"
				+ "-- @Package(a.b, c)\nCREATE TABLE t (v VARCHAR(9) DEFAULT '@Skip(1)');\n");
		TableParser parser = new TableParser(file);
		parser.run();
		String found = "";
		for (Attribute a : parser.getTableAttributes()) {
			found += a.lineNumber + (a.isJava ? " java " : " ") + a.origin + a.values + "\n";
		}
		assertEquals("1 @Persistence(Database = \"shop\")[Database = \"shop\"]\n1 @Order(1)[1]\n"
				+ "3 java @Cacheable(true)[true]\n4 @Package(a.b, c)[a.b, c]\n", found);
		// The package list joins into one value: "a.b, c" becomes a.b_c.
		assertArrayEquals(new String[] { "shop", "a.b_c" }, CommonUsage.parseTableValues(file));
	}

	@Test
	public void generatorNeedsTheTableAndTheServer() throws IOException {
		String file = batch("-- @Persistence(Database = \"test\")\n-- @Package(a)\n");
		// Port 3306 reaches the server, which lacks the table, and port 1 has no server; both must
		// throw IOException.
		for (String port : Arrays.asList("3306", "1")) {
			SourceGenerator generator = new SourceGenerator(file, "OceanNoSuchTable", temp.getRoot() + "/A.java");
			generator.setJdbcUrl("127.0.0.1", port, "root", "");
			try {
				generator.run();
				fail();
			} catch (IOException e) {
				// expected
			}
		}
	}
}
