/*
 * An Application subclass that starts Countly analytics synchronously in onCreate and defers
 * Crashlytics start-up by posting a runnable to a Handler.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.app.Application;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.alrovio.mobile.android.htravel.R;

import ly.count.android.api.Countly;

/**
 * Custom implementation of the {@link Application} class. This class also schedules Crashlytics'
 * initialization after a short delay.
 */
public class UIApplication extends Application {
    public static final String TAG = UIApplication.class.getSimpleName();

    /**
     * Created during field initialisation on the main thread, so its posts run on the main looper.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();

        Countly.sharedInstance().init(this, "http://analytics.example", getString(R.string.stat_truehit));
        // the runnable will be executed after a short delay
        handler.postDelayed(registerCrashlytics, 3000);
    }

    Runnable registerCrashlytics = new Runnable() {

        @Override
        public void run() {
            Crashlytics.start(getApplicationContext());
            Crashlytics.getInstance().setDebugMode(true);
            // Posted rather than run inline, so it executes on a later turn of the same looper,
            // after Crashlytics has started.
            handler.post(setDefaultUncaughtExceptionHandler);
        }
    };

    Runnable setDefaultUncaughtExceptionHandler = new Runnable() {

        @Override
        public void run() {
        }
    };

}
