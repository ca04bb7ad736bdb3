/*
 * Command-line entry point: main passes its argument array unchanged to the core Wizard's main and
 * lets any IOException propagate to the caller.
 */
package com.zenmeto.facet.ocean.tool;

import java.io.IOException;

public class Wizard {
	private zenmeto.ecosystem.standard.core.facet.ocean.Wizard delegate;
	
	private Wizard(zenmeto.ecosystem.standard.core.facet.ocean.Wizard target) {
		delegate = target;
	}
	
	public static void main(String[] args) throws IOException {
		zenmeto.ecosystem.standard.core.facet.ocean.Wizard.main(args);
	}
}
