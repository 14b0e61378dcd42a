/*
 * Attaches ThailandRegionActivity's action bar menu view and title TextView to their fields by
 * resource id, failing when either id is absent. reset clears both fields back to null.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class ThailandRegionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ThailandRegionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'txtTitle'");
    target.txtTitle = (TextView) view;
  }

  public static void reset(ThailandRegionActivity target) {
    target.mActionBarMenu = null;
    target.txtTitle = null;
  }
}
