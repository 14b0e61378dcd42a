/*
 * Keeps the signed-in user's profile and two once-only flags in an app-private SharedPreferences
 * file named after the package plus ".Data", and mirrors the profile into the Profile singleton.
 * setData writes both the singleton and the file, clearData blanks both, and getData copies the
 * stored strings back into the singleton, which is how the singleton is refilled after a fresh
 * process start. isfirstTime and isShowTutorial each return true once and then flip their flag, so
 * a caller must act on the first true it sees. All writes go through one editor created in the
 * constructor and are committed synchronously.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrovio.mobile.android.htravel.Singleton.Profile;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Preferences {

    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences appSharedPrefs;

    /**
     * Produces the full month name, an unpadded day, a comma and a four-digit year in the default
     * locale; the stored expiry is this display text, not a timestamp.
     */
    Format formatter = new SimpleDateFormat("MMMM d, yyyy");

    public Preferences(Context context) {

        this.appSharedPrefs = context.getSharedPreferences((context.getPackageName() + ".Data"), Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();

    }

    public boolean isfirstTime() throws Exception {

        try {
            boolean firstTime = false;

            // An absent key defaults to true, so a new install reads true. The flag is then
            // written false together with isLogon false, and commit is synchronous, so a later
            // call in the same process already sees false.
            firstTime = appSharedPrefs.getBoolean("firstTime", true);
            if (firstTime) {
                prefsEditor.putBoolean("firstTime", false);
                prefsEditor.putBoolean("isLogon", false);
                prefsEditor.commit();
                return true;
            }
            return false;
        } catch (Exception e) {
            // Any failure is reported as not first time, so the one-time path is skipped rather
            // than repeated.
            return false;
        }
    }

    public boolean isShowTutorial() throws Exception {
        try {
            boolean firstTime = false;

            // Same once-only pattern keyed on "Banner"; clearData sets it back to true, so the
            // tutorial reports true again after clearData.
            firstTime = appSharedPrefs.getBoolean("Banner", true);
            if (firstTime) {
                prefsEditor.putBoolean("Banner", false);
                prefsEditor.commit();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void setData(String id, String token, Date dateExpires, String imageProfile, String username, String email, String gender, String birthday) {
        Profile.getInstance().setUserId(id);
        Profile.getInstance().setToken(token);
        // dateExpires is formatted before anything is stored, and the singleton and the file
        // receive the same formatted string.
        Profile.getInstance().setExpireDate(formatter.format(dateExpires));
        Profile.getInstance().setImgProfile(imageProfile);
        Profile.getInstance().setUsername(username);
        Profile.getInstance().setEmail(email);
        Profile.getInstance().setGender(gender);
        Profile.getInstance().setBirthday(birthday);

        this.prefsEditor.putString("id", id);
        this.prefsEditor.putString("token", token);
        this.prefsEditor.putString("dateExpires", formatter.format(dateExpires));
        this.prefsEditor.putString("imageProfile", imageProfile);
        this.prefsEditor.putString("username", username);
        this.prefsEditor.putString("email", email);
        this.prefsEditor.putString("gender", gender);
        this.prefsEditor.putString("birthday", birthday);
        this.prefsEditor.commit();
    }

    public void clearData() {
        Profile.getInstance().setUserId(null);
        Profile.getInstance().setToken(null);
        Profile.getInstance().setExpireDate(null);
        Profile.getInstance().setImgProfile(null);
        Profile.getInstance().setUsername(null);
        Profile.getInstance().setEmail(null);
        Profile.getInstance().setGender(null);
        Profile.getInstance().setBirthday(null);

        // The file gets empty strings while the singleton gets null, so after a restart getData
        // restores "" rather than null for a cleared profile.
        this.prefsEditor.putString("id", "");
        this.prefsEditor.putString("token", "");
        this.prefsEditor.putString("dateExpires", "");
        this.prefsEditor.putString("imageProfile", "");
        this.prefsEditor.putString("username", "");
        this.prefsEditor.putString("email", "");
        this.prefsEditor.putString("gender", "");
        this.prefsEditor.putString("birthday", "");
        this.prefsEditor.putBoolean("Banner", true);
        this.prefsEditor.commit();
    }

    public void getData() {


        // Missing keys fall back to "", so a profile that was never saved loads as all empty
        // strings.
        Profile.getInstance().setUserId(appSharedPrefs.getString("id", ""));
        Profile.getInstance().setToken(appSharedPrefs.getString("token", ""));
        Profile.getInstance().setExpireDate(appSharedPrefs.getString("dateExpires", ""));
        Profile.getInstance().setImgProfile(appSharedPrefs.getString("imageProfile", ""));
        Profile.getInstance().setUsername(appSharedPrefs.getString("username", ""));
        Profile.getInstance().setEmail(appSharedPrefs.getString("email", ""));
        Profile.getInstance().setGender(appSharedPrefs.getString("gender", ""));
        Profile.getInstance().setBirthday(appSharedPrefs.getString("birthday", ""));
    }

}
