/*
 * Binds and unbinds the three views that ImageActivity reads. inject looks up each view by id in
 * the given source, casts it to the field's widget type and stores it on the target. reset sets
 * those same three fields back to null.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class ImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.alrovio.mobile.android.htravel.Activity.ImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu'");
    target.mActionBarMenu = (com.balysv.material.drawable.menu.MaterialMenuView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mLayout = (android.widget.LinearLayout) view;
  }

  public static void reset(com.alrovio.mobile.android.htravel.Activity.ImageActivity target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
    target.mLayout = null;
  }
}
