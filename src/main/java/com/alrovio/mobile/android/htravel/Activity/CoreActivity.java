package com.alrovio.mobile.android.htravel.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the web page and timeline screens: a support FragmentActivity.
 */
public class CoreActivity extends FragmentActivity {
}
