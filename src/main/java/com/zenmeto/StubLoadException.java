package com.zenmeto;

/**
 * Arguments reach only the core exception held in delegate; the superclass part is always built
 * through super with a fixed literal.
 */
public class StubLoadException extends zenmeto.core.net.communication.rpc.StubLoadException {

    private zenmeto.core.net.communication.rpc.StubLoadException delegate;

    public StubLoadException(String s) {
        super("");
        delegate = new zenmeto.core.net.communication.rpc.StubLoadException(s);
    }

    public StubLoadException(String s, Throwable throwable) {
        super("");
        delegate = new zenmeto.core.net.communication.rpc.StubLoadException(s, throwable);
    }

    public StubLoadException(Throwable throwable) {
        super("");
        delegate = new zenmeto.core.net.communication.rpc.StubLoadException(throwable);
    }
}
