/*
 * Binds the view with id title in the fragment's layout to mTitle, failing when that view is
 * absent. reset sets the field back to null.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class SelectPlaceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Fragment.SelectPlaceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(com.alrovio.mobile.android.htravel.Fragment.SelectPlaceFragment target) {
    target.mTitle = null;
  }
}
