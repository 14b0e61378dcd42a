/*
 * Binds the view with id title in the given source to MySelectTripFragment.mTitle, failing if it
 * is missing, and reset sets that field back to null.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class MySelectTripFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MySelectTripFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(MySelectTripFragment target) {
    target.mTitle = null;
  }
}
