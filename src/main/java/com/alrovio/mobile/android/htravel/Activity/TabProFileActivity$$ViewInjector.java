/*
 * Binds nine views of a TabProFileActivity to its fields by resource id and releases them again.
 * inject looks each id up in source through the ButterKnife finder and casts the view to the
 * field's type; the text argument names the field in the finder's error when an id is absent.
 * reset sets the same nine fields back to null, so a caller runs it only after inject and must not
 * use those fields afterwards.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;

public class TabProFileActivity$$ViewInjector {
  /**
   * Each cast throws ClassCastException if the view at that id has a different type, e.g. a
   * TextView placed at R.id.gridview.
   */
  public static void inject(ButterKnife.Finder finder, final com.alrovio.mobile.android.htravel.Activity.TabProFileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
    view = finder.findRequiredView(source, R.id.imageProfile, "field 'mImageProfile'");
    target.mImageProfile = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textPhoto, "field 'mTextPhoto'");
    target.mTextPhoto = (TextView) view;
    view = finder.findRequiredView(source, R.id.fixPhoto, "field 'mFixPhoto'");
    target.mFixPhoto = (TextView) view;
    view = finder.findRequiredView(source, R.id.textvote, "field 'mTextvote'");
    target.mTextvote = (TextView) view;
    view = finder.findRequiredView(source, R.id.fixVote, "field 'mFixVote'");
    target.mFixVote = (TextView) view;
  }

  public static void reset(com.alrovio.mobile.android.htravel.Activity.TabProFileActivity target) {
    target.mTitle = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mGoogleProgress = null;
    target.mImageProfile = null;
    target.mTextPhoto = null;
    target.mFixPhoto = null;
    target.mTextvote = null;
    target.mFixVote = null;
  }
}
