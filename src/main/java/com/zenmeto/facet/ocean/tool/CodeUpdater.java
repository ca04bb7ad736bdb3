package com.zenmeto.facet.ocean.tool;

import java.io.IOException;

/**
 * Launcher that forwards to the core CodeUpdater; no instance is ever created.
 */
public class CodeUpdater {
	private zenmeto.core.facet.ocean.tool.CodeUpdater delegate;
	private CodeUpdater (zenmeto.core.facet.ocean.tool.CodeUpdater target)  {
		delegate = target;
	}
	/**
	 * Hands the command-line arguments unchanged to the core entry point.
	 */
	public static final void main(String[] args) throws IOException {
		zenmeto.core.facet.ocean.tool.CodeUpdater.main(args);
	}
}
