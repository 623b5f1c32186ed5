// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil: it
// checks that the Play services package is installed and, when it is not, builds a plain dialog
// saying so (the real dialog also offers to install it).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {

    /** Package name of the Google Play services app. */
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /**
     * @return ConnectionResult.SUCCESS when the Google Play services app is installed, otherwise
     *         ConnectionResult.SERVICE_MISSING
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /**
     * A dialog telling that Google Play services is missing. The request code would start the
     * install screen in the real library; this stand-in only offers to close the dialog.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("This feature needs Google Play services, which is not installed on"
                        + " this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
