/*
 * Holds one permission name string, reached as Manifest.permission.MAPS_RECEIVE.
 */
package com.braridex.rainbowpages;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.braridex.rainbowpages.permission.MAPS_RECEIVE";
    }
}
