/*
 * Command-line entry point: main passes its argument array unchanged to the CodeUpdater in the
 * persistent package and lets any IOException propagate.
 */
package com.zenmeto.facet.ocean.tool;

import java.io.IOException;

public class CodeUpdater {
	private com.zenmeto.facet.ocean.persistent.CodeUpdater delegate;
	private CodeUpdater (com.zenmeto.facet.ocean.persistent.CodeUpdater target)  {
		delegate = target;
	}
	public static final void main(String[] args) throws IOException {
		com.zenmeto.facet.ocean.persistent.CodeUpdater.main(args);
	}
}
