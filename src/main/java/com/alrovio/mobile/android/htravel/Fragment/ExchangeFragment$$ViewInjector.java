/*
 * Binds ExchangeFragment's view fields to the views in an inflated layout and wires the menu
 * button's click to pressToggle; inject fills the fields and reset clears them again.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;

public class ExchangeFragment$$ViewInjector {
  /**
   * Looks up each view by id in source and casts it to the field's type; findRequiredView fails
   * with the quoted field name in its message when an id is absent, so every one of these ids must
   * exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final ExchangeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // target is final so the anonymous listener can capture it, and each click on the menu button
    // calls its pressToggle.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressToggle();
        }
      });
    target.mDate = (TextView) finder.findRequiredView(source, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (ListView) view;
  }

  /**
   * Nulls every bound field so the fragment stops holding views once its layout is gone.
   */
  public static void reset(ExchangeFragment target) {
    target.mTitle = null;
    target.mActionBarMenu = null;
    target.mDate = null;
    target.mGoogleProgress = null;
    target.mList = null;
  }
}
