/*
 * Binds TabRankActivity's six view fields to views looked up in a source through a ButterKnife
 * finder, and routes clicks on the food and travel buttons to the target's press methods. inject
 * must run before those fields are used, and reset nulls the same six fields afterwards.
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

public class TabRankActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the field, and the method where one is
   * bound, for its error when the id is missing. Each result is then cast to that field's declared
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final TabRankActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnfood, "field 'mBtnfood' and method 'pressbtnFood'");
    target.mBtnfood = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.pressbtnFood();
        }
      });
    view = finder.findRequiredView(source, R.id.btntravel, "field 'mBtntravel' and method 'pressbtnTravel'");
    target.mBtntravel = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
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
   * Only the field references are dropped; the click listeners set by inject stay attached to the
   * views.
   */
  public static void reset(TabRankActivity target) {
    target.mTitle = null;
    target.mBtnfood = null;
    target.mBtntravel = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mGoogleProgress = null;
  }
}
