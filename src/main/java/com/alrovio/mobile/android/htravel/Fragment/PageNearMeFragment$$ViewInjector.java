/*
 * Binds the views of the near-me fragment's layout to its fields and wires four click handlers.
 * inject looks up each id in the source, casts it to the field's type and stores it on the target
 * fragment. For the menu icon, the right-hand image and the two toggle buttons it also attaches a
 * listener that calls a fragment method. reset clears the same ten fields again.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;

public class PageNearMeFragment$$ViewInjector {
  /**
   * Each lookup passes a description of the field and method bound to that id. findRequiredView
   * uses it in the error it raises when the source has no such view, so every id here must exist
   * in the layout the fragment inflates.
   */
  public static void inject(final ButterKnife.Finder finder, final PageNearMeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    // The cast must match the field's declared type; a view of another class under this id fails
    // here with ClassCastException.
    target.mActionBarMenu = (MaterialMenuView) view;
    // The listener ignores the clicked view and only calls the fragment method; the same pattern
    // repeats for imgRight, btnListView and btnMapView.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgRight, "field 'mImgRight' and method 'pressCategory'");
    target.mImgRight = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.pressCategory();
        }
      });
    view = finder.findRequiredView(source, R.id.btnListView, "field 'mBtnListView' and method 'pressShowList'");
    target.mBtnListView = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.pressShowList();
        }
      });
    view = finder.findRequiredView(source, R.id.btnMapView, "field 'mBtnMapView' and method 'pressShowMap'");
    target.mBtnMapView = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.pressShowMap();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutMap, "field 'mLayoutMap'");
    target.mLayoutMap = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layoutList, "field 'mLayoutList'");
    target.mLayoutList = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
  }

  /**
   * Only the ten field references are cleared; the click listeners set by inject stay attached to
   * the views.
   */
  public static void reset(PageNearMeFragment target) {
    target.mActionBarMenu = null;
    target.mTitle = null;
    target.mImgRight = null;
    target.mBtnListView = null;
    target.mBtnMapView = null;
    target.mLayoutMap = null;
    target.mLayoutList = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mGoogleProgress = null;
  }
}
