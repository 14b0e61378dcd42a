// Stand-in for the old Countly SDK (ly.count.android.api), an analytics service (not available here): it
// accepts the calls and sends nothing.
package ly.count.android.api;

import android.content.Context;

public class Countly {

    private static final Countly INSTANCE = new Countly();

    public static Countly sharedInstance() { return INSTANCE; }

    public void init(Context context, String serverURL, String appKey) {}
}
