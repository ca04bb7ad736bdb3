/*
 * Lets an RPC stub-load failure be thrown as an SDK type that is still a core StubLoadException,
 * so catch blocks written for either type accept it; the three constructors mirror the core ones.
 */
package com.zenmeto;

/**
 * Arguments reach the superclass and the core exception held in delegate.
 */
public class StubLoadException extends zenmeto.core.net.communication.rpc.StubLoadException {

    private zenmeto.core.net.communication.rpc.StubLoadException delegate;

    public StubLoadException(String s) {
        super(s);
        delegate = new zenmeto.core.net.communication.rpc.StubLoadException(s);
    }

    public StubLoadException(String s, Throwable throwable) {
        super(s, throwable);
        delegate = new zenmeto.core.net.communication.rpc.StubLoadException(s, throwable);
    }

    /**
     * BambooService uses this form, passing the caught core exception, so that exception becomes
     * the cause.
     */
    public StubLoadException(Throwable throwable) {
        super(throwable);
        delegate = new zenmeto.core.net.communication.rpc.StubLoadException(throwable);
    }
}
