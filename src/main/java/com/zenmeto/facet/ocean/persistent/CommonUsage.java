/*
 * Static helpers shared by the schema tooling, which CodeUpdater inherits. They list numbered .sql
 * batches in numeric order and run TableParser over a batch to pull the database and package from
 * its non-Java table attributes. They also provide a case-insensitive comparison and an underscore
 * join.
 */
package com.zenmeto.facet.ocean.persistent;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenmeto.core.facet.ocean.tool.Attribute;
import zenmeto.core.facet.ocean.tool.Keyword;

public class CommonUsage implements Keyword {

	/**
	 * The three groups are the sequence number, the action word and the name; for example,
	 * "12-create-user.sql" gives 12, create and user.
	 */
	public static final String SEQUENCE_REGEX = "(\\d+)-(\\w+)-(\\w+)\\.sql";
	
	protected CommonUsage(){
		super();
	}
	
	/**
	 * Lists only .sql names, ordered by ascending sequence number. A root that cannot be listed
	 * throws.
	 */
	public static final String[] makeChildren(File root) throws IOException{
		FilenameFilter filter = new FilenameFilter() {			
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".sql");
			}
		};
		String[] children = root.list(filter);
		// File.list returns null when the root is not a directory or cannot be read.
		if(children == null){
			throw new IOException("Cannot list " + root);
		}
		Arrays.sort(children, new AscendingFile());
		return children;
	}
	
	/**
	 * Only attributes with isJava false count. The loop stops once both slots are filled, and a
	 * value that is never found stays null.
	 */
	public static String[] parseTableValues(String file) throws IOException {
		TableParser parser =  new TableParser(file);
		parser.run();
		List<Attribute> attributes = parser.getTableAttributes();
		String[] values = new String[2];
		for(int i = 0; i < attributes.size(); i++){
			Attribute attr = attributes.get(i);
			if(isSame(attr.name, "Persistence") && !attr.isJava){
				values[0] = getDatabaseName(attr);
			}else if(isSame(attr.name, "Package") && !attr.isJava){
				values[1] = concatenate(attr.values);
			}
			if(values[0] != null && values[1] != null){
				break;
			}
		}
		return values;
	}
	
	public static String getDatabaseName(String file) throws IOException {
		// This parses the whole file again and returns the database of the first non-Java
		// Persistence attribute, or null.
		TableParser parser =  new TableParser(file);
		parser.run();
		List<Attribute> attributes = parser.getTableAttributes();
		for(int i = 0; i < attributes.size(); i++){
			Attribute attr = attributes.get(i);
			if(isSame(attr.name, "Persistence") && !attr.isJava){
				return getDatabaseName(attr);
			}
		}
		return null;
	}
	
	public static String getDatabaseName(Attribute attr){
		// Example: an origin of `Database = "shop"` splits after the equals sign to ` "shop"`,
		// then on quotes to [" ", "shop"], giving "shop". A missing key or missing quotes prints
		// the line and returns null.
		String[] temp = attr.origin.split("(?i)(Database)\\s*=");
		if(temp.length < 2){
			System.out.println("Unkwon token: " + attr.origin + " at line: " + attr.lineNumber);
			return null;
		}
		temp = temp[1].split("\"");
		if(temp.length < 2){
			System.out.println("Unkwon token: " + attr.origin + " at line: " + attr.lineNumber);
			return null;
		}
		return temp[1].replaceAll("\"", "");
	}
	
	/**
	 * Two nulls are equal, and a null first argument never equals a non-null one. When first is
	 * non-null, second must be non-null too, because its toString is called.
	 */
	public static boolean isSame(Object first, Object second){
		if(first == null && second == null){
			return true;
		}else if(first == null){
			return false;
		}else{
			return first.toString().compareToIgnoreCase(second.toString()) == 0;
		}
	}
	
	public static String concatenate(List<Object> input){
		StringBuffer buff = new StringBuffer();
		// Example: ["a", "b"] gives "a_b", and an empty list gives "".
		for(int i = 0; i < input.size(); i++){
			buff.append((i == 0 ? "": "_") + input.get(i));
		}
		return buff.toString();
	}
	
	/**
	 * Names the pattern does not match count as 0, so they sort before numbered batches. A
	 * sequence too large for an int makes parseInt throw.
	 */
	private static class AscendingFile<T extends String> implements Comparator<T>{
		
		@Override
		public int compare(T first, T second) {
			Pattern pattern = Pattern.compile(SEQUENCE_REGEX);
			Matcher matcher = pattern.matcher(first);
			int firstNumber = 0;
			if(matcher.find()){
				firstNumber = Integer.parseInt(matcher.group(1));
			}
			matcher = pattern.matcher(second);
			int secondNumber = 0;
			if(matcher.find()){
				secondNumber = Integer.parseInt(matcher.group(1));
			}
			// The comparison is numeric, not lexical: "2-…" against "10-…" gives -8, so 2 sorts
			// first.
			return firstNumber - secondNumber;
		}
		
		@Override
		public boolean equals(Object t) {
			return t == this;
		}
	}
	
}
