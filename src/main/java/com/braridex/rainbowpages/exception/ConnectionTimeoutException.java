/*
 * Unchecked TerminalException subtype for connection timeouts, built from a message alone with no
 * cause.
 */
package com.braridex.rainbowpages.exception;

public class ConnectionTimeoutException extends TerminalException {

    private static final long serialVersionUID = -742397214674901806L;

    public ConnectionTimeoutException(String detailMessage) {
        super(detailMessage);
    }

}
