/*
 * Stores a Thai-or-English choice as the "IsTH" flag in the app's private ".Data" preferences and
 * applies the matching locale to the JVM default and to the context's resources. toggleLanguage
 * reads the flag, flips it and switches the locale in one step, while its overload takes the
 * current state from the caller. A missing flag counts as Thai.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class Language {
    private Context context;
    private Locale locale;
    private Preferences preferences;
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String lnTH = "TH";
    private String lnEN = "EN";

    public Language(Context context) {
        this.context = context;
        preferences = new Preferences(context);
        appSharedPrefs = context.getSharedPreferences((context.getPackageName() + ".Data"), Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
    }

    public void setDefault() {
        try {
            // Writes IsTH true whenever the "firstTime" flag is absent or true.
            boolean firstTime = appSharedPrefs.getBoolean("firstTime", true);
            if (firstTime) {
                prefsEditor.putBoolean("IsTH", true);
                prefsEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLanguage() {
        try {
            if (isTH()) return lnEN;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lnTH;
    }

    public String toggleLanguage() {
        String ln;
        try {
            locale = new Locale("en-US");
            if (isTH()) {
                locale = new Locale("en-US");
                prefsEditor.putBoolean("IsTH", false);
                ln = lnEN;
            } else {
                locale = new Locale("th");
                prefsEditor.putBoolean("IsTH", true);
                ln = lnTH;
            }

            // The flag is committed before the locale is applied, so the choice persists even if
            // the configuration update throws.
            prefsEditor.commit();

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            context.getResources().updateConfiguration(config, null);

        } catch (Exception e) {
            // On any failure the method reports English, whatever was stored.
            ln = lnEN;
        }
        return ln;
    }

    public String toggleLanguage(boolean isth) {
        String ln;
        try {
            locale = new Locale("en-US");
            // isth is the current state: true switches to English and stores false, while false
            // switches to Thai and stores true.
            if (isth) {
                locale = new Locale("en-US");
                prefsEditor.putBoolean("IsTH", false);
                ln = lnEN;
            } else {
                locale = new Locale("th");
                prefsEditor.putBoolean("IsTH", true);
                ln = lnTH;
            }

            prefsEditor.commit();

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            context.getResources().updateConfiguration(config, null);

        } catch (Exception e) {
            ln = lnEN;
        }
        return ln;
    }

    public boolean isTH() {
        // Defaults to true when the flag was never written.
        return appSharedPrefs.getBoolean("IsTH", true);
    }
}
