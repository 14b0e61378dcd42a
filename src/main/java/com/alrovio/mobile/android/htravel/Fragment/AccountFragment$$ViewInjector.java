/*
 * Wires the fragment's action_bar_menu view so each click calls target.pressToggle().
 * findRequiredView fails when that view is absent, putting the given description in its error.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class AccountFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "method 'pressToggle'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressToggle();
        }
      });
  }

  /**
   * No view is stored on the target, so there is nothing to clear.
   */
  public static void reset(AccountFragment target) {
  }
}
