package zenmeto.core.facet.ocean.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute read from a batch's comments, such as @Package(com.acme.model). origin is its text
 * as written; isJava marks one written in a block comment, which belongs on the generated class.
 */
public class Attribute {

	public String name;

	public List<Object> values = new ArrayList<Object>();

	public boolean isJava;

	public String origin;

	public int lineNumber;
}
