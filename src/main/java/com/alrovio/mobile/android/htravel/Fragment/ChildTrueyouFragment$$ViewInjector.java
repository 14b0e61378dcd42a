/*
 * Binds four views from the inflated ChildTrueyouFragment layout into the fragment's fields and
 * makes a tap on the menu view call pressToggle. reset nulls those fields again. inject needs the
 * inflated view as source, so it can only run after the layout exists. Each lookup goes through
 * findRequiredView, and its last argument names the field, and the method where there is one, for
 * the lookup's error message.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class ChildTrueyouFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Fragment.ChildTrueyouFragment target, Object source) {
    View view;
    // This view is both stored in a field and given a click listener, so a tap reaches pressToggle
    // through this listener.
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
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (com.jpardogo.android.googleprogressbar.library.GoogleProgressBar) view;
  }

  /**
   * Clears the view fields so the fragment stops holding the views; the click listener set in
   * inject stays on the view.
   */
  public static void reset(com.alrovio.mobile.android.htravel.Fragment.ChildTrueyouFragment target) {
    target.mActionBarMenu = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mGoogleProgress = null;
  }
}
