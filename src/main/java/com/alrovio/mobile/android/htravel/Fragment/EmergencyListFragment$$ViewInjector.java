/*
 * Binds four views from the inflated EmergencyListFragment layout into the fragment's fields and
 * makes a tap on the menu view call pressToggle. reset nulls those fields again. The list is found
 * under the platform id android.R.id.list, and the other three under app ids. inject needs the
 * inflated view as source, so the layout has to exist first.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class EmergencyListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Fragment.EmergencyListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (com.jpardogo.android.googleprogressbar.library.GoogleProgressBar) view;
    // Besides being stored in a field, this view gets a click listener that forwards each tap to
    // pressToggle.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (com.balysv.material.drawable.menu.MaterialMenuView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
  }

  /**
   * Drops the fragment's references to the views; the menu click listener stays on the view.
   */
  public static void reset(com.alrovio.mobile.android.htravel.Fragment.EmergencyListFragment target) {
    target.mList = null;
    target.mGoogleProgress = null;
    target.mActionBarMenu = null;
    target.mTitle = null;
  }
}
