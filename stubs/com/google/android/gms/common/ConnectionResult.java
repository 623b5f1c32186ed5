// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: only the
// status codes that GooglePlayServicesUtil (stand-in) returns.
package com.google.android.gms.common;

public final class ConnectionResult {

    /** Google Play services is installed and usable. */
    public static final int SUCCESS = 0;

    /** Google Play services is not installed on the device. */
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
