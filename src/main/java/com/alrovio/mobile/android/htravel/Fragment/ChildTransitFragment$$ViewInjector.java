/*
 * Binds the action-bar menu view from an inflated layout to ChildTransitFragment.mActionBarMenu,
 * and clears that field again on reset.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class ChildTransitFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Fragment.ChildTransitFragment target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this view, and the text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu'");
    target.mActionBarMenu = (MaterialMenuView) view;
  }

  public static void reset(com.alrovio.mobile.android.htravel.Fragment.ChildTransitFragment target) {
    target.mActionBarMenu = null;
  }
}
