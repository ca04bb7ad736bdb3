package com.zenmeto;

/**
 * Arguments go to the superclass, and also to a separate core exception held in delegate.
 */
public class AppBoxException extends zenmeto.core.runtime.AppBoxException {
    private zenmeto.core.runtime.AppBoxException delegate;

    public AppBoxException(String message) {
        super(message);
        delegate = new zenmeto.core.runtime.AppBoxException(message);
    }

    public AppBoxException(Throwable cause) {
        super(cause);
        delegate = new zenmeto.core.runtime.AppBoxException(cause);
    }

    public AppBoxException(Throwable cause, String message) {
        super(cause, message);
        delegate = new zenmeto.core.runtime.AppBoxException(cause, message);
    }

    public AppBoxException() {
        delegate = new zenmeto.core.runtime.AppBoxException();
    }
}
