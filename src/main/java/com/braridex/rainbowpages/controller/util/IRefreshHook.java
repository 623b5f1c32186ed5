package com.braridex.rainbowpages.controller.util;

/**
 * small flag interface to indicate that refresh is needed.
 */
public interface IRefreshHook {
    /**
     * Performs the refresh that isRefreshNeeded signals.
     */
    void dorefresh();
    boolean isRefreshNeeded();

}
