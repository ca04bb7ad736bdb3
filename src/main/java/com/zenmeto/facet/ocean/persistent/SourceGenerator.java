/*
 * Writes the Java source of a persistent class. The database and package come from
 * parseTableValues on the batch, and class annotations come from the block-comment attributes that
 * TableParser finds. Fields, getters and setters come from the JDBC column metadata of the table
 * named like the class. setJdbcUrl must run before run(), since run() connects with url, user and
 * password.
 */
package com.zenmeto.facet.ocean.persistent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.regex.Matcher;

import zenmeto.core.facet.ocean.tool.Attribute;

/**
 * Writes the source of a persistent class from the columns of its table, read over JDBC from the
 * database that the batch names.
 */
class SourceGenerator {

	/**
	 * The path of the batch file, which TableParser also reads.
	 */
	private final String batch;

	private final String klass;

	private final String sourcePath;

	/**
	 * Null until setJdbcUrl is called.
	 */
	private String url;

	private String user;

	private String password;

	SourceGenerator(String batch, String klass, String sourcePath) {
		this.batch = batch;
		this.klass = klass;
		this.sourcePath = sourcePath;
	}

	void setJdbcUrl(String host, String port, String user, String password) {
		// The URL names no database, so the database is passed to getColumns as the catalog
		// instead.
		this.url = "jdbc:mysql://" + host + ":" + port + "/";
		this.user = user;
		this.password = password;
	}

	/**
	 * The table has the class's name. Each column gives a field with its getter and setter.
	 */
	void run() throws IOException {
		// values[0] is the database and values[1] the package, as used below.
		String[] values = CommonUsage.parseTableValues(batch);
		TableParser parser = new TableParser(batch);
		parser.run();
		StringBuilder text = new StringBuilder("package " + values[1] + ";\n\n"
				+ "import com.zenmeto.facet.ocean.persistent.*;\n\n"
				+ "@Persistence(database = \"" + values[0] + "\")\n");
		for (Attribute attribute : parser.getTableAttributes()) {
			// Only block-comment attributes are copied verbatim above the class; line-comment ones
			// describe the table.
			if (attribute.isJava) {
				text.append(attribute.origin).append('\n');
			}
		}
		text.append("public class " + klass + " extends PersistentObject {\n");
		StringBuilder methods = new StringBuilder();
		// getColumns treats the table name as a pattern, so _ and % get the driver's search escape
		// before them. With "\" as the escape, user_info becomes user\_info, so it no longer
		// matches, say, userXinfo. quoteReplacement keeps that backslash literal in the
		// replacement, and $0 is the matched character.
		try (Connection connection = DriverManager.getConnection(url, user, password);
				ResultSet columns = connection.getMetaData().getColumns(values[0], null, klass.replaceAll("[_%]",
						Matcher.quoteReplacement(connection.getMetaData().getSearchStringEscape()) + "$0"), null)) {
			while (columns.next()) {
				String field = columns.getString("COLUMN_NAME");
				String type = javaType(columns.getInt("DATA_TYPE"));
				// The column name with its first letter upper-cased: "name" gives getName and
				// setName.
				String suffix = Character.toUpperCase(field.charAt(0)) + field.substring(1);
				text.append("\n\tprivate " + type + " " + field + ";\n");
				methods.append("\n\tpublic " + type + " get" + suffix + "() {\n\t\treturn " + field + ";\n\t}\n"
						+ "\n\tpublic void set" + suffix + "(" + type + " " + field + ") {\n\t\tthis." + field
						+ " = " + field + ";\n\t}\n");
			}
		} catch (SQLException e) {
			throw new IOException("Cannot read the table " + values[0] + "." + klass + ": " + e.getMessage(), e);
		}
		// methods is empty only when no column row came back, so an unknown table fails here
		// instead of yielding an empty class.
		if (methods.length() == 0) {
			throw new IOException("No table " + values[0] + "." + klass);
		}
		Path path = Paths.get(sourcePath);
		Files.createDirectories(path.getParent());
		// Fields are already in text; the accessors follow, then the closing brace.
		Files.writeString(path, text.append(methods).append("}\n"));
	}

	/**
	 * Boxed types, which can hold a NULL column; any type not listed becomes String.
	 */
	private static String javaType(int jdbcType) {
		switch (jdbcType) {
		case Types.BIT:
		case Types.BOOLEAN:
			return "Boolean";
		case Types.TINYINT:
			return "Byte";
		case Types.SMALLINT:
			return "Short";
		case Types.INTEGER:
			return "Integer";
		case Types.BIGINT:
			return "Long";
		case Types.REAL:
			return "Float";
		case Types.FLOAT:
		case Types.DOUBLE:
			return "Double";
		case Types.DECIMAL:
		case Types.NUMERIC:
			return "java.math.BigDecimal";
		case Types.DATE:
			return "java.sql.Date";
		case Types.TIME:
			return "java.sql.Time";
		case Types.TIMESTAMP:
			return "java.sql.Timestamp";
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return "byte[]";
		default:
			return "String";
		}
	}
}
