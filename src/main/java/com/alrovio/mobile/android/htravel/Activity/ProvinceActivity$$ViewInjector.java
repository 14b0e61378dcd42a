/*
 * Binds ProvinceActivity's views. inject finds the action bar menu and the title inside source,
 * stores them in the activity's fields and makes a click on the menu call onToggleClick. reset
 * clears both fields.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class ProvinceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Activity.ProvinceActivity target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails and reports the quoted description.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'onToggleClick'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          
          target.onToggleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  /**
   * Only the two fields are nulled; the click listener that inject set stays on the view.
   */
  public static void reset(com.alrovio.mobile.android.htravel.Activity.ProvinceActivity target) {
    target.mActionBarMenu = null;
    target.title = null;
  }
}
