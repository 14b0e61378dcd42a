/*
 * Connects a PlanTripFragment to its views: the view with id action_bar_menu is looked up as
 * required, and its click listener calls target.pressToggle(); reset leaves the target untouched.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class PlanTripFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlanTripFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "method 'pressToggle'");
    view
        .setOnClickListener(
          new View.OnClickListener() {

          @Override 
          public void onClick(
              View p0) {
            target.pressToggle();
          }
          });
  }
  
  public static void reset(PlanTripFragment target) {
  }
}
