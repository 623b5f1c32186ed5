/*
 * Unchecked base for terminal failures: because it extends RuntimeException, callers need not
 * declare it, and it can wrap a cause.
 */
package com.braridex.rainbowpages.exception;

public class TerminalException extends RuntimeException {

    private static final long serialVersionUID = -4286396146744872885L;

    public TerminalException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TerminalException(String detailMessage) {
        super(detailMessage);
    }
}
