/*
 * Unchecked TerminalException subtype for an unavailable network, built from a message alone with
 * no cause.
 */
package com.braridex.rainbowpages.exception;

public class NetworkNotAvailableException extends TerminalException {

    private static final long serialVersionUID = 7414555774831498994L;

    public NetworkNotAvailableException(String detailMessage) {
        super(detailMessage);
    }

}
