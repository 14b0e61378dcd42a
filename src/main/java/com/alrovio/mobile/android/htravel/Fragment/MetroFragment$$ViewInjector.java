/*
 * Binds MetroFragment's list, spinner, menu button and title to the views in an inflated layout,
 * and reset sets them back to null.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;

public class MetroFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MetroFragment target, Object source) {
    View view;
    // The list uses the platform id android.R.id.list rather than an app id; a missing id makes
    // findRequiredView fail with the quoted field name.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = (ListView) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // Each click on the menu button calls pressToggle on the captured final target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressToggle();
        }
      });
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
  }

  public static void reset(MetroFragment target) {
    target.mList = null;
    target.mGoogleProgress = null;
    target.mActionBarMenu = null;
    target.mTitle = null;
  }
}
