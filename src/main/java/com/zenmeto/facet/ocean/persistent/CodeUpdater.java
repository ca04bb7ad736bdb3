/*
 * Brings generated persistent-class sources up to date with the numbered SQL batches in the schema
 * directory. main first reads optional --name=value arguments into the static paths and JDBC
 * settings, then creates the source directory and makes its path absolute. updateSourceCode then
 * lists the batches in ascending sequence order and keeps the highest-numbered batch for each
 * database.table key. takeAction finally regenerates or deletes one source per key.
 */
package com.zenmeto.facet.ocean.persistent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenmeto.core.facet.ocean.tool.FileAction;
import zenmeto.core.facet.ocean.tool.Keyword;
import zenmeto.core.facet.ocean.tool.SourceInfo;

/**
 * Regenerates the source of a persistent class when its latest numbered batch in the schema
 * directory (e.g. <i>1-create-test.sql</i>) is newer than the source, and deletes the source
 * when the latest batch drops the table.
 */
public final class CodeUpdater extends CommonUsage implements Keyword, FileAction {
	
	/**
	 * The default schema and source directories sit under the working directory. main may replace
	 * every one of these static settings before any of them is read.
	 */
	private static String projectDir = System.getProperty("user.dir");
	private static String schemaDir = projectDir + "/schema/";
	private static String sourceDir = projectDir + "/src/";
	/**
	 * These connection settings reach SourceGenerator.setJdbcUrl unchanged for every generated
	 * class.
	 */
	private static String host = "localhost";
	private static String port = "3306";
	private static String user = "root";
	private static String password = "";
	
	private CodeUpdater(){
		super();
	}
	
	private static void updateSourceCode() throws IOException{
		File directory = new File(schemaDir);
		String[] children = makeChildren(directory);
		Map<String, SourceInfo> sources = buildSources(directory, children);
		takeAction(sources);
	}
	
	private static Map<String, SourceInfo> buildSources(File directory, String[] children) throws IOException {
		Map<String, SourceInfo> sources = new HashMap<String, SourceInfo>();
		Pattern pattern = Pattern.compile(SEQUENCE_REGEX);
		for(int i = 0; i < children.length; i++){
			// find() searches within the name. For "3-modify-order.sql", group 1 is "3", group 2
			// gives action "MODIFY", and group 3 gives class "order" and table "ORDER".
			Matcher matcher = pattern.matcher(children[i]);
			if(matcher.find()){
				String action = matcher.group(2).toUpperCase();
				String klass = matcher.group(3);
				String table = klass.toUpperCase();
				String batch = directory.getPath() + "/" + children[i];
				// values[0] is the database and values[1] is the package, and either may be null.
				String[] values = parseTableValues(batch);
				String database = values[0];
				String packageName = values[1];
				if(packageName == null){
					// The source has no place without a package, so the batch is only reported.
					System.out.println("No package named in " + batch);
					continue;
				}
				// Example: with sourceDir "/p/src", package "a.b" and class "Order", relative is
				// "a/b/Order.java", placed after "/p/src" and a separator.
				String sourceRoot = sourceDir + File.separator;
				String relative = packageName.replaceAll("\\.", "/") + "/" + klass + ".java";
				SourceInfo current = new SourceInfo();
				current.sequenceNumber = Integer.parseInt(matcher.group(1));
				current.sourcePath = sourceRoot + relative;
				File sfile = new File(sourceRoot, relative);
				// lastModified is 0 for a missing file, so any existing batch counts as newer and
				// the source gets generated.
				current.sourceLastModified = sfile.lastModified();
				current.batch = batch;
				current.batchLastModified = new File(batch).lastModified();
				current.klass = klass;
				current.database = database;
				current.table = table;
				current.packageName = packageName;
				current.action = action;
				// A null database still yields a key, such as "null.ORDER", because string
				// concatenation prints null.
				String key = database + "." + table;
				if(sources.containsKey(key)){
					SourceInfo previous = sources.get(key);
					// Only a strictly higher sequence number replaces the entry, so with equal
					// numbers the first name seen in the sorted list stays.
					if(current.sequenceNumber > previous.sequenceNumber){
						sources.put(key, current);
					}
				}else{
					sources.put(key, current);
				}
			}
		}
		return sources;
	}

	/**
	 * CREATE and MODIFY need a batch newer than the source. DROP deletes whatever the timestamps
	 * are, and any other action is ignored.
	 */
	private static void takeAction(Map<String, SourceInfo> sources) {
		for(SourceInfo info : sources.values()){
			if((isSame(info.action, "CREATE") || isSame(info.action, "MODIFY")) 
					&& info.batchLastModified > info.sourceLastModified){
				generate(info);
			}else if(isSame(info.action, "DROP")){
				drop(info);
			}
		}
		
	}
	
	private static void generate(SourceInfo info){
		System.out.println("generating: " + info.sourcePath);
		try {
			SourceGenerator generator = new SourceGenerator(info.batch, info.klass, info.sourcePath);
			generator.setJdbcUrl(host, port, user, password);
			generator.run();
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
		}
	}
	
	private static void drop(SourceInfo info){
		System.out.println("dropping: " + info);
		// The boolean result of delete is ignored, so an already missing source passes silently.
		new File(info.sourcePath).delete();
	}
	
	public static final void main(String[] args) throws IOException{
		for(String arg : args){
			// Each substring skips the exact prefix length: "--schemaDir=" has 12 characters and
			// "--host=" has 7. Unknown arguments are ignored, and a repeated option keeps its last
			// value.
			if(arg.startsWith("--schemaDir=")){
				schemaDir = arg.substring(12);
			}else if(arg.startsWith("--sourceDir=")){
				sourceDir = arg.substring(12);
			}else if(arg.startsWith("--host=")){
				host = arg.substring(7);
			}else if(arg.startsWith("--port=")){
				port = arg.substring(7);
			}else if(arg.startsWith("--user=")){
				user = arg.substring(7);
			}else if(arg.startsWith("--password=")){
				password = arg.substring(11);
			}
		}
		File theSourceDir = new File(sourceDir);
		if(!theSourceDir.exists()){
			theSourceDir.mkdirs();
		}
		// Only sourceDir is created and made absolute here. schemaDir is used exactly as given.
		sourceDir = theSourceDir.getAbsolutePath();
		updateSourceCode();
	}
	
	public static final void main2(String[] args) throws IOException{
		// Unlike main, this parses no arguments and creates no source directory; it uses the
		// current static values as they are.
		updateSourceCode();
	}
}
