package com.zenmeto;

/**
 * Arguments go to a separate core exception held in delegate; each constructor implicitly calls
 * the superclass's no-argument constructor.
 */
public class AppBoxException extends zenmeto.core.runtime.AppBoxException {
    private zenmeto.core.runtime.AppBoxException delegate;

    public AppBoxException(String message) {
        delegate = new zenmeto.core.runtime.AppBoxException(message);
    }

    public AppBoxException(Throwable cause) {
        delegate = new zenmeto.core.runtime.AppBoxException(cause);
    }

    public AppBoxException(Throwable cause, String message) {
        delegate = new zenmeto.core.runtime.AppBoxException(cause, message);
    }

    public AppBoxException() {
        delegate = new zenmeto.core.runtime.AppBoxException();
    }
}
