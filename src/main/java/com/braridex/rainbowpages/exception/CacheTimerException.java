/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.braridex.rainbowpages.exception;

public class CacheTimerException extends Exception {

	public CacheTimerException(String msg) {
		super(msg);
	}

}
