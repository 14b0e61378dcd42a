/*
 * Binds the springboard layout's sign-out and language buttons to a SpringboardFragment's fields
 * and routes their taps to PressBtnLogin and PressBtnLang; reset drops both references.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.alrovio.mobile.android.htravel.R;

public class SpringboardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpringboardFragment target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from the inflated view,
    // so both ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.homeactivity_button_signout, "field 'mHomeactivityButtonSignout' and method 'PressBtnLogin'");
    target.mHomeactivityButtonSignout = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.PressBtnLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.btnLang, "field 'mBtnLang' and method 'PressBtnLang'");
    target.mBtnLang = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.PressBtnLang();
        }
      });
  }

  /**
   * Only nulls the fields; the listeners attached in inject stay on the views.
   */
  public static void reset(SpringboardFragment target) {
    target.mHomeactivityButtonSignout = null;
    target.mBtnLang = null;
  }
}
