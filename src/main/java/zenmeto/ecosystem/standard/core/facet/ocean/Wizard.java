/*
 * Command-line tool that asks its questions in a fixed order: folder, action, class, database,
 * package, and then a column list for create or a change for modify. It scans the folder's file
 * names with SEQUENCE_REGEX and takes the highest captured number. It writes the header comments
 * and one SQL statement to the next-numbered file, then prints that file's path.
 */
package zenmeto.ecosystem.standard.core.facet.ocean;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zenmeto.facet.ocean.persistent.CommonUsage;

/**
 * Asks on standard input for a new batch and writes it into the schema folder as
 * N-action-name.sql, N one above the highest sequence there.
 */
public final class Wizard {

	private Wizard() {
	}

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		File folder = new File(ask(in, "Schema folder", "./schema"));
		String action = "";
		// Answers are lower-cased, so CREATE is accepted, while any other word asks the question
		// again.
		while (!Arrays.asList("create", "modify", "drop").contains(action)) {
			action = ask(in, "Action (create, modify, drop)", null).toLowerCase();
		}
		String klass = ask(in, "Class name", null);
		String database = ask(in, "Database", null);
		String packageName = ask(in, "Package", null);
		// Made before listing so that the batch can be written even if the folder did not exist.
		folder.mkdirs();
		int sequence = 0;
		Pattern pattern = Pattern.compile(CommonUsage.SEQUENCE_REGEX);
		for (String name : CommonUsage.makeChildren(folder)) {
			Matcher matcher = pattern.matcher(name);
			if (matcher.find()) {
				// Numbers compare as ints, not as text, so with 9-... and 10-... present, 10 wins
				// and the new file starts with 11.
				sequence = Math.max(sequence, Integer.parseInt(matcher.group(1)));
			}
		}
		String statement;
		if (action.equals("create")) {
			statement = "CREATE TABLE " + klass + " (\n\t" + ask(in, "Columns", null) + "\n);\n";
		} else if (action.equals("modify")) {
			statement = "ALTER TABLE " + klass + "\n\t" + ask(in, "Change", null) + ";\n";
		} else {
			statement = "DROP TABLE " + klass + ";\n";
		}
		// An empty folder, or one with no matching names, leaves sequence at 0, so the first batch
		// is 1-....
		File batch = new File(folder, (sequence + 1) + "-" + action + "-" + klass + ".sql");
		Files.writeString(batch.toPath(), "-- @Persistence(Database = \"" + database + "\")\n-- @Package(" + packageName
				+ ")\n\n" + statement);
		System.out.println(batch.getPath());
	}

	/**
	 * An empty answer takes the default; without one, the question is asked again.
	 */
	private static String ask(BufferedReader in, String question, String byDefault) throws IOException {
		String answer = "";
		while (answer.isEmpty()) {
			System.out.print(question + (byDefault == null ? ": " : " [" + byDefault + "]: "));
			System.out.flush();
			String line = in.readLine();
			// Without this check, end of input would loop forever, so it fails with EOFException.
			if (line == null) {
				throw new EOFException("No answer to: " + question);
			}
			// The answer is trimmed. A blank line takes the default when there is one; otherwise
			// it stays empty and the question repeats.
			answer = line.trim().isEmpty() && byDefault != null ? byDefault : line.trim();
		}
		return answer;
	}
}
