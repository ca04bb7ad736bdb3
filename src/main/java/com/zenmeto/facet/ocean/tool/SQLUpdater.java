/*
 * Command-line entry point: main passes its argument array unchanged to the core SQLUpdater's main
 * and lets any IOException propagate.
 */
package com.zenmeto.facet.ocean.tool;

import java.io.IOException;

public class SQLUpdater {
	private zenmeto.core.facet.ocean.tool.SQLUpdater delegate;
	private SQLUpdater (zenmeto.core.facet.ocean.tool.SQLUpdater target)  {
		delegate = target;
	}
	public static final void main(String[] args) throws IOException {
		zenmeto.core.facet.ocean.tool.SQLUpdater.main(args);
	}
}
