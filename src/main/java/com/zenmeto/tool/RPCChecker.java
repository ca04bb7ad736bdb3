/*
 * Checks a RemoteCallable class by passing it to a core checker and reports failure through the
 * com.zenmeto StubLoadException.
 */
package com.zenmeto.tool;

import com.zenmeto.StubLoadException;
import com.zenmeto.net.RemoteCallable;

public class RPCChecker {
	
	private zenmeto.core.net.tool.RPCChecker delegate;
	
	private RPCChecker(zenmeto.core.net.tool.RPCChecker del) {
		this.delegate = del;
	}

	/**
	 * Public entry point, which builds a new core checker for each instance.
	 */
	public RPCChecker() {
		this(new zenmeto.core.net.tool.RPCChecker());
	}
	
	public void checkClass(Class<? extends RemoteCallable> klass) throws StubLoadException {
		try {
			delegate.checkClass(klass);
		} catch (zenmeto.core.net.communication.rpc.StubLoadException e) {
			// Callers see the com.zenmeto StubLoadException, with the core exception passed to its
			// constructor.
			throw new StubLoadException(e);
		}
	}

}
