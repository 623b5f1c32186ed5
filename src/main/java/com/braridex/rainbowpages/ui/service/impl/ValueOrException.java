package com.braridex.rainbowpages.ui.service.impl;

import com.braridex.rainbowpages.exception.TerminalException;

/**
 * Result of a background call: the value, or the terminal exception that stopped it. Either may be
 * null.
 */
public class ValueOrException<T> {

    private T value;
    private TerminalException terminalException;

    public ValueOrException() {
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public TerminalException getTerminalException() {
        return terminalException;
    }

    public void setTerminalException(TerminalException terminalException) {
        this.terminalException = terminalException;
    }
}
