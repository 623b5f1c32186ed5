/*
 * Fixed set of four image size keys, in order from SMALL to EXTRA_LARGE.
 */
package com.braridex.rainbowpages.model;

public enum ImageSize {
    SMALL, MEDIUM, LARGE, EXTRA_LARGE
}
