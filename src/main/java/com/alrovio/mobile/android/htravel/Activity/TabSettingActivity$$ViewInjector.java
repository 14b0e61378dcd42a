/*
 * Binds the views of the TabSettingActivity layout into the activity's fields and connects two
 * click handlers. inject looks up each view by resource id through the Finder, casts it to the
 * field's declared type and stores it. For the logout and how-to-play views it also attaches a
 * listener that forwards the click to the activity. reset nulls every field that inject sets, so
 * the activity must not touch those fields after reset.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;

public class TabSettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TabSettingActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source. The quoted text names the
        // field in that failure message, so it should stay in step with the field name.
        view = finder.findRequiredView(source, R.id.imageProfile, "field 'mImageProfile'");
        target.mImageProfile = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.textPhoto, "field 'mTextPhoto'");
        target.mTextPhoto = (TextView) view;
        view = finder.findRequiredView(source, R.id.fixPhoto, "field 'mFixPhoto'");
        target.mFixPhoto = (TextView) view;
        view = finder.findRequiredView(source, R.id.textvote, "field 'mTextvote'");
        target.mTextvote = (TextView) view;
        view = finder.findRequiredView(source, R.id.fixVote, "field 'mFixVote'");
        target.mFixVote = (TextView) view;
        view = finder.findRequiredView(source, R.id.btnTermAndCon, "field 'mBtnTermAndCon'");
        target.mBtnTermAndCon = (Button) view;
        view = finder.findRequiredView(source, R.id.btnLogout, "field 'mBtnLogout' and method 'pressLogout'");
        target.mBtnLogout = (Button) view;
        // The listener ignores the clicked view and calls the no-argument pressLogout, which shows
        // the confirmation dialog rather than logging out at once.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.pressLogout();
                    }
                });
        view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu'");
        target.mActionBarMenu = (MaterialMenuView) view;
        view = finder.findRequiredView(source, R.id.setting, "field 'mSetting'");
        target.mSetting = (ImageView) view;
        view = finder.findRequiredView(source, R.id.btnHowtoPlay, "field 'mBtnHowtoPlay' and method 'pressHowtoplay'");
        target.mBtnHowtoPlay = (TextView) view;
        // This is the same forwarding pattern as for logout. Here the view is cast to TextView,
        // matching the field type, even though it acts as a button.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.pressHowtoplay();
                    }
                });
    }

    /**
     * Clears the same eleven fields that inject assigns. Listeners already attached to the views
     * are left in place.
     */
    public static void reset(TabSettingActivity target) {
        target.mImageProfile = null;
        target.mTitle = null;
        target.mTextPhoto = null;
        target.mFixPhoto = null;
        target.mTextvote = null;
        target.mFixVote = null;
        target.mBtnTermAndCon = null;
        target.mBtnLogout = null;
        target.mActionBarMenu = null;
        target.mSetting = null;
        target.mBtnHowtoPlay = null;
    }
}
