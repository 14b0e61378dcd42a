package com.alrovio.mobile.android.htravel.Activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's activities. It sets no content and touches no Context when built, because the
 * Tab* and TapProvince view controllers are made with new and never started.
 */
public class CoreFragmentActivity extends SherlockFragmentActivity {
}
