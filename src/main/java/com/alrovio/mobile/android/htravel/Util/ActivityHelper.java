/*
 * Static helpers for activities: a login gate, starting an activity by class name, checking Google
 * Play services, and testing whether a package is installed.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class ActivityHelper {

    public ActivityHelper() {

    }

    /**
     * check authentication
     */
    public static boolean isLogon(FragmentActivity activity, String originalURL, boolean reqLogin) {

        // Returns false only when login is required and the user is not logged in; originalURL is
        // not read.
        UserInfo userInfo = new UserInfo(activity);
        if (userInfo.isLogin()) {
            return true;
        } else {
            if (!reqLogin) {

                return true;
            } else {

                return false;
            }

        }
    }

    /**
     * Resolves the target class from its fully qualified name; reqcode 0 starts it plainly, and
     * any other value starts it for result with that code.
     */
    public static void startActivityLibrary(Activity context, Intent nextIntent, String packageClassName, int reqcode) {

        final String TAG = "ActivityHelper";

        try {
            nextIntent.setClass(context, Class.forName(packageClassName));
            if (reqcode == 0)
                context.startActivity(nextIntent);
            else
                context.startActivityForResult(nextIntent, reqcode);

        } catch (ClassNotFoundException e) {
            // Both failure paths only toast and log, so the caller gets no signal that nothing
            // started.
            Toast.makeText(context, "ClassNotFound : ", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "ClassNotFoundException", e);
        } catch (Exception e) {
            Toast.makeText(context, "ActivityNotFound : ", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error", e);
        }

    }
    public static boolean checkGooglePlayServicesAvailable(Activity activity) {

        final int connectionStatusCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(activity);
        // Status 0 is the library's success code; any other status shows its error dialog with
        // request code 1 and returns false.
        if (connectionStatusCode != 0) {
            GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,
                    activity, 1).show();
            return false;
        }
        return true;
    }

    public static boolean isPackageExists(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup throws NameNotFoundException for a package that is not installed, which
            // maps to false.
            pm.getPackageInfo(targetPackage,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }



}
