// Stand-in for the Facebook SDK 3.x AppEventsLogger, an analytics service: it accepts the calls and
// sends nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {}

    public static void deactivateApp(Context context) {}
}
