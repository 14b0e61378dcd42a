/*
 * Binds the two views that ThailandTravelActivity marks with @InjectView. inject finds each id in
 * source through the finder, which reports a missing view using the quoted field name, and casts
 * it into the target field. reset sets both fields back to null.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class ThailandTravelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ThailandTravelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'txtTitle'");
    target.txtTitle = (TextView) view;
  }

  public static void reset(ThailandTravelActivity target) {
    target.mActionBarMenu = null;
    target.txtTitle = null;
  }
}
