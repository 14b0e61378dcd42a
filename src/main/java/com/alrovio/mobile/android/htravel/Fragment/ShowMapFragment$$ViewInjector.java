/*
 * Binds ShowMapFragment's header views from a source view. inject looks up each required view by
 * id, stores it in the target's field, and routes clicks on the menu view to pressToggle. reset
 * nulls both fields again, so the target stops holding the views.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class ShowMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowMapFragment target, Object source) {
    View view;
    // The string names the field and method that depend on this id, so a failed lookup reports
    // what is missing.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(ShowMapFragment target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
  }
}
