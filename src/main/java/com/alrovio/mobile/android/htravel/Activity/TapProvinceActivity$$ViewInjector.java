/*
 * Attaches the eight views that TapProvinceActivity uses to its fields and detaches them again.
 * inject looks up each view by resource id in the given source through ButterKnife's Finder and
 * casts it to the field's type. reset sets the same eight fields back to null.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;

public class TapProvinceActivity$$ViewInjector {
  /**
   * Each findRequiredView call is given a description of the target field, which ButterKnife puts
   * into the error it raises when that id is missing from source. The cast that follows fails if
   * the layout holds a different widget type under the id.
   */
  public static void inject(ButterKnife.Finder finder, final TapProvinceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
    view = finder.findRequiredView(source, R.id.textPhoto, "field 'mTextPhoto'");
    target.mTextPhoto = (TextView) view;
    view = finder.findRequiredView(source, R.id.fixPhoto, "field 'mFixPhoto'");
    target.mFixPhoto = (TextView) view;
    view = finder.findRequiredView(source, R.id.textvote, "field 'mTextvote'");
    target.mTextvote = (TextView) view;
    view = finder.findRequiredView(source, R.id.fixVote, "field 'mFixVote'");
    target.mFixVote = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so after this call the target keeps no reference
   * to any of the bound views.
   */
  public static void reset(TapProvinceActivity target) {
    target.mTitle = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mGoogleProgress = null;
    target.mTextPhoto = null;
    target.mFixPhoto = null;
    target.mTextvote = null;
    target.mFixVote = null;
  }
}
