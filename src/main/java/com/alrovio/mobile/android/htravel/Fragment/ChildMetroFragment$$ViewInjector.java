/*
 * Binds the action-bar menu view and the title text view from the source into the fragment's
 * fields, and makes a click on the menu view call pressToggle. reset clears both fields again.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class ChildMetroFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Fragment.ChildMetroFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  /**
   * Only the two references are dropped; the click listener set in inject stays on the view.
   */
  public static void reset(com.alrovio.mobile.android.htravel.Fragment.ChildMetroFragment target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
  }
}
