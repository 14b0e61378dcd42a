/*
 * Binds ChildMetroFragment2's views. inject looks up action_bar_menu and title in the source,
 * stores them in the fragment's fields, and makes a tap on the menu view call pressToggle. The
 * message given to findRequiredView names the field and method it fills.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class ChildMetroFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChildMetroFragment2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  /**
   * Clears both view fields so the fragment no longer holds them.
   */
  public static void reset(ChildMetroFragment2 target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
  }
}
