/*
 * Binds the views of a TabHomeActivity to its fields and wires its two category buttons to their
 * click handlers, then lets those fields be cleared again. inject looks up each id in the source
 * through the finder as a required view, casts it to the field's type and assigns it. reset nulls
 * the same six fields, so it pairs with an earlier inject when the views are let go.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;

public class TabHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Activity.TabHomeActivity target, Object source) {
    View view;
    // The description string goes to the finder with the id, naming the field and method that need
    // this view.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnfood, "field 'mBtnfood' and method 'pressbtnFood'");
    target.mBtnfood = (Button) view;
    // The listener captures the final target, so each click on this button calls pressbtnFood on
    // that same instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressbtnFood();
        }
      });
    view = finder.findRequiredView(source, R.id.btntravel, "field 'mBtntravel' and method 'pressbtnTravel'");
    target.mBtntravel = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressbtnTravel();
        }
      });
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
  }

  /**
   * Clears exactly the fields inject set, leaving the click listeners on the views themselves.
   */
  public static void reset(com.alrovio.mobile.android.htravel.Activity.TabHomeActivity target) {
    target.mTitle = null;
    target.mBtnfood = null;
    target.mBtntravel = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mGoogleProgress = null;
  }
}
