/*
 * Binds the views and click handlers of PagelvD2Activity2 from a view source, then clears them
 * again. inject looks up each view by id, casts it and stores it on the target. Taps on the menu
 * icon call closePage and taps on the share label call pressShare, so those methods must remain on
 * the activity.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class PagelvD2Activity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PagelvD2Activity2 target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'closePage'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.closePage();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = (WebView) view;
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'pressShare'");
    target.mShare = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.pressShare();
        }
      });
  }

  /**
   * Nulls every bound view so the activity no longer references its layout.
   */
  public static void reset(PagelvD2Activity2 target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
    target.header_title = null;
    target.mWebview = null;
    target.mShare = null;
  }
}
