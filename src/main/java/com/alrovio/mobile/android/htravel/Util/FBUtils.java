/*
 * Facebook helpers: the read permission list and pending-action bundle key as constants, a logger
 * for the app's signing key hashes, and builders of Graph profile-picture addresses.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class FBUtils {

    public static final List READ_PERMISSION = Arrays.asList("user_photos", "email", "user_birthday", "public_profile", "user_friends");
    public static final String PENDING_ACTION_BUNDLE_KEY = "HTrave:PendingAction";

    public static void getSHA(Activity ac){

        // Logs the package name and the Base64 SHA digest of each signing certificate, one pair
        // per signature; lookup or digest failures are only printed.
        try {
            PackageInfo info = ac.getPackageManager().getPackageInfo(
                    ac.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {

                // A fresh digest per signature keeps each hash independent of the previous one.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", "getPackageName : " + ac.getPackageName());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(),
                        Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each picture builder appends the user id and a size type to the same Graph path; user_id is
     * not encoded.
     */
    public static String getUserSquarelPic(String user_id){
        return "http://graph.facebook.com/" + user_id + "/picture?type=square";
    }

    public static String getUsersmallPic(String user_id){
        return "http://graph.facebook.com/" + user_id + "/picture?type=small";
    }

    public static String getUserNormallPic(String user_id){
        return "http://graph.facebook.com/" + user_id + "/picture?type=normal";
    }

    public static String getUserLargelPic(String user_id){
        return "http://graph.facebook.com/" + user_id + "/picture?type=large";
    }

}
