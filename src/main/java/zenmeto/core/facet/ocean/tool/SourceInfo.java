package zenmeto.core.facet.ocean.tool;

/**
 * A batch and the source of the class that it shapes.
 */
public class SourceInfo {

	public int sequenceNumber;

	public String batch;

	public long batchLastModified;

	public String sourcePath;

	public long sourceLastModified;

	public String klass;

	public String database;

	public String table;

	public String packageName;

	public String action;

	@Override
	public String toString() {
		return "batch " + batch + ", source " + sourcePath;
	}
}
