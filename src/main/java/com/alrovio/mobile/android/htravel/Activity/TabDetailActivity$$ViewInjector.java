/*
 * Binds TabDetailActivity's view fields to the views of its layout and wires three click handlers,
 * so the activity's fields are usable only after inject has run on the inflated content. inject
 * looks up each id with findRequiredView, casts the view to the field's type and stores it on the
 * target. reset nulls the same fields to drop the view references.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.TypefaceTextView;

public class TabDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final TabDetailActivity target, Object source) {
    View view;
    // The description string names the field and method and appears in the error if the id is
    // missing from the layout; a view of the wrong type fails at the cast below instead.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressMenu'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // Tapping the toolbar menu view calls pressMenu, which goes back.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.owner_image, "field 'mOwnerImage'");
    target.mOwnerImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textline1, "field 'mTextline1'");
    target.mTextline1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.pin, "field 'mPin'");
    target.mPin = (ImageView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textDesc, "field 'mTextDesc'");
    target.mTextDesc = (TypefaceTextView) view;
    view = finder.findRequiredView(source, R.id.textVote, "field 'mTextVote'");
    target.mTextVote = (TypefaceTextView) view;
    view = finder.findRequiredView(source, R.id.textVoteNum, "field 'mTextVoteNum'");
    target.mTextVoteNum = (TypefaceTextView) view;
    // The vote button both fills mBtnVote and routes its clicks to pressBtnVote.
    view = finder.findRequiredView(source, R.id.btnVote, "field 'mBtnVote' and method 'pressBtnVote'");
    target.mBtnVote = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressBtnVote();
        }
      });
    // Share clicks route to pressBtnshare, which opens the Facebook share screen.
    view = finder.findRequiredView(source, R.id.btnShare, "field 'mBtnShare' and method 'pressBtnshare'");
    target.mBtnShare = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressBtnshare();
        }
      });
    view = finder.findRequiredView(source, R.id.textpleace, "field 'mTextpleace'");
    target.mTextpleace = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting, "field 'mSetting'");
    target.mSetting = (ImageView) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (GoogleProgressBar) view;
  }

  /**
   * Clears every field that inject set, including those given listeners; the listeners themselves
   * stay attached to the views.
   */
  public static void reset(TabDetailActivity target) {
    target.mActionBarMenu = null;
    target.mOwnerImage = null;
    target.mTextline1 = null;
    target.mPin = null;
    target.mTime = null;
    target.mThumbnail = null;
    target.mTextDesc = null;
    target.mTextVote = null;
    target.mTextVoteNum = null;
    target.mBtnVote = null;
    target.mBtnShare = null;
    target.mTextpleace = null;
    target.mSetting = null;
    target.mGoogleProgress = null;
  }
}
