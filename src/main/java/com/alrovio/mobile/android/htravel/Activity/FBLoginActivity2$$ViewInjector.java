/*
 * Binds the google_progress view to FBLoginActivity2.mGoogleProgress and clears that field again
 * on reset.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;

public class FBLoginActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FBLoginActivity2 target, Object source) {
    View view;
    // The description string names the field in the error raised when the layout has no such id.
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
  }

  public static void reset(FBLoginActivity2 target) {
    target.mGoogleProgress = null;
  }
}
