// Stand-in for Google Play services' GooglePlayServicesUtil (the services APK and library are not here):
// the map stand-in needs no services, so they are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {}

    public static int isGooglePlayServicesAvailable(Context context) { return 0; } // ConnectionResult.SUCCESS

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // requestCode is ignored and no fix is offered, unlike the library's dialog.
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
