package com.zenmeto.facet.ocean.persistent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenmeto.core.facet.ocean.tool.Attribute;

/**
 * Reads the attributes of a batch, @Name(value, ...) written in its SQL comments: in a line
 * comment (--) they belong to the table, in a block comment they are Java attributes.
 */
class TableParser {

	private static final Pattern ATTRIBUTE = Pattern.compile("@(\\w+)\\s*\\(([^)\\n]*)\\)");

	private final String file;

	/**
	 * hitComment is set inside a comment, hitEol when that comment ends with its line; counter is
	 * the line number.
	 */
	private final FlagOfWords flags = new FlagOfWords(false, false, false, 1);

	TableParser(String file) {
		this.file = file;
	}

	void run() throws IOException {
		String text = Files.readString(Paths.get(file));
		Matcher matcher = ATTRIBUTE.matcher(text);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				flags.autoIncrement();
				if (flags.getHitEol()) {
					flags.setHitEol(false);
					flags.setHitComment(false);
				}
			} else if (!flags.getHitComment()) {
				if (text.startsWith("--", i) || text.startsWith("/*", i)) {
					flags.setHitComment(true);
					flags.setHitEol(c == '-');
					i++;
				}
			} else if (!flags.getHitEol() && text.startsWith("*/", i)) {
				flags.setHitComment(false);
				i++;
			} else if (c == '@' && matcher.region(i, text.length()).lookingAt()) {
				Attribute attribute = new Attribute();
				attribute.name = matcher.group(1);
				attribute.origin = matcher.group();
				attribute.isJava = !flags.getHitEol();
				attribute.lineNumber = flags.getCounter();
				flags.setCurrent(attribute);
				for (String value : matcher.group(2).split(",")) {
					flags.addToCurrent(value.trim());
				}
				flags.addAttribute(attribute);
				i = matcher.end() - 1;
			}
		}
	}

	List<Attribute> getTableAttributes() {
		return flags.getAttributes();
	}
}
