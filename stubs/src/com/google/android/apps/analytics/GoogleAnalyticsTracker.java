// Stand-in for the old Google Analytics SDK's GoogleAnalyticsTracker, an analytics service (not available
// here): it accepts the calls and sends nothing.
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() { return INSTANCE; }

    /**
     * The page view is dropped, whereas the SDK stores page views and sends them at its next
     * dispatch.
     */
    public void trackPageView(String page) {}
}
