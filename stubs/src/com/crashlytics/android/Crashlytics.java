// Stand-in for Crashlytics, a crash-reporting service (not available here): it accepts the calls, logs
// the messages locally and sends nothing.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    public static void start(Context context) {}

    public static Crashlytics getInstance() { return INSTANCE; }

    /**
     * The flag is ignored; in the SDK it switches on debug logging.
     */
    public void setDebugMode(boolean debug) {}

    public static void log(String message) {
        Log.d("Crashlytics", String.valueOf(message));
    }
}
