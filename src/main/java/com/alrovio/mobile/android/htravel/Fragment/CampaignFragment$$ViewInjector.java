/*
 * Binds the views of CampaignFragment's layout to its fields and undoes that binding. inject looks
 * up 13 required views by id, casts each to its field's type and wires the action-bar menu click
 * to pressmActionBarMenu; reset sets the same 13 fields back to null.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class CampaignFragment$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails instead of returning null
   * when the id is absent. The quoted text names the field (and, for the menu, the handler) that
   * needed the missing view.
   */
  public static void inject(ButterKnife.Finder finder, final CampaignFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressmActionBarMenu'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // Only the action-bar menu gets a listener here; the fragment registers itself for the five
    // tab buttons and the settings icon.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pressmActionBarMenu();
        }
      });
    target.mHomeLayout = (LinearLayout) finder.findRequiredView(source, R.id.homeLayout, "field 'mHomeLayout'");
    view = finder.findRequiredView(source, R.id.profileLayout, "field 'mProfileLayout'");
    target.mProfileLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.takePhotoLayout, "field 'mTakePhotoLayout'");
    target.mTakePhotoLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rankLayout, "field 'mRankLayout'");
    target.mRankLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'mSearchLayout'");
    target.mSearchLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn1, "field 'mBtn1'");
    target.mBtn1 = (Button) view;
    view = finder.findRequiredView(source, R.id.btn2, "field 'mBtn2'");
    target.mBtn2 = (Button) view;
    view = finder.findRequiredView(source, R.id.btn3, "field 'mBtn3'");
    target.mBtn3 = (Button) view;
    view = finder.findRequiredView(source, R.id.btn4, "field 'mBtn4'");
    target.mBtn4 = (Button) view;
    view = finder.findRequiredView(source, R.id.btn5, "field 'mBtn5'");
    target.mBtn5 = (Button) view;
    view = finder.findRequiredView(source, R.id.menuframe, "field 'mMenuframe'");
    target.mMenuframe = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.setting, "field 'mSetting'");
    target.mSetting = (ImageView) view;
  }

  /**
   * Clears every field that inject set, so the fragment no longer holds the views once they are
   * released.
   */
  public static void reset(CampaignFragment target) {
    target.mActionBarMenu = null;
    target.mHomeLayout = null;
    target.mProfileLayout = null;
    target.mTakePhotoLayout = null;
    target.mRankLayout = null;
    target.mSearchLayout = null;
    target.mBtn1 = null;
    target.mBtn2 = null;
    target.mBtn3 = null;
    target.mBtn4 = null;
    target.mBtn5 = null;
    target.mMenuframe = null;
    target.mSetting = null;
  }
}
