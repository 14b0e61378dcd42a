/*
 * Binds LandmarkActivity's arrow menu view and title text by id from the given source, casting
 * each one to its widget type. reset clears both fields again.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class LandmarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.alrovio.mobile.android.htravel.Activity.LandmarkActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu'");
    target.mActionBarMenu = (com.balysv.material.drawable.menu.MaterialMenuView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
  }

  public static void reset(com.alrovio.mobile.android.htravel.Activity.LandmarkActivity target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
  }
}
