/*
 * Binds the activity's views once its layout is set. inject looks up the menu icon and the title
 * by id, stores them on the activity, and routes icon clicks to closePage. reset clears both
 * references. findRequiredView fails when an id is missing and names the field in its message.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class WebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'closePage'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.closePage();
        }
      });
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
  }

  public static void reset(WebActivity target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
  }
}
