/*
 * Shows the campaign settings screen for the signed-in user: profile picture and name, photo and
 * vote counts, and entries for the tutorial, terms and logout. onCreate inflates the layout,
 * injects the views, then runs init. init styles the views, shows the counts cached in the Profile
 * singleton and starts getProfile. getProfile refreshes those counts from the server and writes
 * them back to Profile. Logout asks for confirmation, then closes the Facebook session, clears
 * preferences and finishes with RESULT_OK after a 500 ms delay.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignProfileEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.FBUtils;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.CampaignProfileParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TabSettingActivity extends CoreFragmentActivity {

    /**
     * These fields are filled by the injector from the layout ids. They are null until
     * ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.imageProfile)
    ImageView mImageProfile;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.textPhoto)
    TextView mTextPhoto;
    @InjectView(R.id.fixPhoto)
    TextView mFixPhoto;
    @InjectView(R.id.textvote)
    TextView mTextvote;
    @InjectView(R.id.fixVote)
    TextView mFixVote;
    @InjectView(R.id.btnTermAndCon)
    Button mBtnTermAndCon;
    @InjectView(R.id.btnLogout)
    Button mBtnLogout;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.setting)
    ImageView mSetting;
    @InjectView(R.id.btnHowtoPlay)
    TextView mBtnHowtoPlay;

    /**
     * api and aq are created in init. getProfile and pressPolicy depend on them, so neither may
     * run before init.
     */
    private API api;
    private AQuery aq;
    Preferences preference;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity. That
     * is the main thread, so the delayed logout steps run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaign_setting);
        // Injection must come before init, because init dereferences every injected field.
        ButterKnife.inject(this);

        init();
    }

    private void init() {

        // Animating to the ARROW state turns the menu icon into a back arrow; the click listener
        // set below makes it close the screen.
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));
        mSetting.setVisibility(View.GONE);

        aq = new AQuery(this);
        preference = new Preferences(this);
        mTextPhoto.setTypeface(Util.getTBoldFont(this));
        mFixPhoto.setTypeface(Util.getTMediumFont(this));
        mTextvote.setTypeface(Util.getTBoldFont(this));
        mFixVote.setTypeface(Util.getTMediumFont(this));

        mBtnHowtoPlay.setTypeface(Util.getTBoldFont(this));
        mBtnHowtoPlay.setTextSize(22);
        mBtnTermAndCon.setTypeface(Util.getTBoldFont(this));
        mBtnTermAndCon.setTextSize(22);
        mBtnLogout.setTypeface(Util.getTBoldFont(this));
        mBtnLogout.setTextSize(22);
        mTitle.setTypeface(Util.getTBoldFont(this));
        mTitle.setTextSize(22);

        // The cached values appear at once, and getProfile replaces them when the server answers.
        mTextvote.setText(Profile.getInstance().getMaxVot());
        mTextPhoto.setText(Profile.getInstance().getNumPic());


        api = new API(this);

        // AQuery loads the picture URL that FBUtils builds from the stored user id straight into
        // mImageProfile.
        aq.id(mImageProfile).image(FBUtils.getUserLargelPic(Profile.getInstance().getUserId()));

        mTitle.setText(Profile.getInstance().getUsername());


        mActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabSettingActivity.this.finish();
                TabSettingActivity.this.overridePendingTransition(R.anim.slide_up,
                        R.anim.slide_down);
            }
        });

        // This call needs api and aq from above, so it stays at the end of init.
        getProfile();
    }

    /**
     * Opens WebActivity with the campaign policy URL under "url" and a fixed title under "title".
     * FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    public void pressPolicy(View v) {
        Intent in = new Intent(this, WebActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("url", api.getCampaignPolicy());
        in.putExtra("title", "Terms and Conditions");
        startActivity(in);
        overridePendingTransition(R.anim.animation_enter,
                R.anim.animation_leave);
    }

    @OnClick(R.id.btnHowtoPlay)
    public void pressHowtoplay() {
        Intent in = new Intent(this, TabCampaignTutorailActivity.class);
        // Passes 14 drawable ids under "res", in the order listed: eight how-to steps, four vote
        // steps and two terms steps.
        in.putExtra("res", new int[]{R.drawable.t_ht_step1, R.drawable.t_ht_step2, R.drawable.t_ht_step3, R.drawable.t_ht_step4, R.drawable.t_ht_step4_2, R.drawable.t_ht_step5, R.drawable.t_ht_step6, R.drawable.t_ht_step7, R.drawable.t_vote_step1, R.drawable.t_vote_step2, R.drawable.t_vote_step3, R.drawable.t_vote_step4, R.drawable.t_tc_step1, R.drawable.t_tc_step2});
        startActivity(in);
    }

    /**
     * Only OK reaches logout. The Cancel listener is empty, so that button just dismisses the
     * dialog.
     */
    @OnClick(R.id.btnLogout)
    public void pressLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Log out");
        builder.setMessage("Do you want to log out from campaign?");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Logout takes one of two paths, depending on whether the Facebook SDK already holds an active
     * session.
     */
    private void logout() {
        Session session = Session.getActiveSession();
        if (session == null) {
            // With no active session, a session is rebuilt from the token and expiry stored in
            // Profile so that it can be closed. If either value fails Util.isStringNull, nothing
            // happens and the screen stays open.
            if (!Util.isStringNull(Profile.getInstance().getToken()) && !Util.isStringNull(Profile.getInstance().getExpireDate())) {
                try {
                    // The expiry text must match the English pattern "MMMM d, yyyy". Any other
                    // form throws ParseException, which is caught below, and logout then stops
                    // without closing anything.
                    Date date = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).parse(Profile.getInstance().getExpireDate());
                    AccessToken accessToken = AccessToken.createFromExistingAccessToken(Profile.getInstance().getToken(), date, null, AccessTokenSource.TEST_USER, null);
                    if (accessToken != null) {
                        // Closing and finishing happen only inside this callback, after the
                        // reopened session reports itself opened.
                        Session.openActiveSessionWithAccessToken(this, accessToken, new Session.StatusCallback() {
                            @Override
                            public void call(final Session session, SessionState state, Exception exception) {
                                // The callback can fire for several state changes. Only an opened
                                // session is closed, and a session that never opens leaves the
                                // user on this screen.
                                if (session.isOpened()) {

                                    session.closeAndClearTokenInformation();
                                    Session.setActiveSession(null);
                                    // Cleanup waits 500 ms after the session is closed. Then it
                                    // clears the stored preferences and returns RESULT_OK to the
                                    // caller.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Any exception here is swallowed, so a failed
                                            // clearData can leave the activity unfinished without
                                            // any log.
                                            try {
                                                preference.clearData();
                                                TabSettingActivity.this.setResult(RESULT_OK);
                                                TabSettingActivity.this.finish();
                                                TabSettingActivity.this.overridePendingTransition(R.anim.slide_up,
                                                        R.anim.slide_down);

                                            } catch (Exception e) {
                                            }


                                        }
                                    }, 500);

                                }
                            }
                        });

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An active session that is not opened falls through with no effect. Only an opened
            // one is closed, cleared and unset.
            if (session.isOpened()) {
                session.closeAndClearTokenInformation();
                Session.setActiveSession(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            preference.clearData();
                            TabSettingActivity.this.setResult(RESULT_OK);
                            TabSettingActivity.this.finish();
                            TabSettingActivity.this.overridePendingTransition(R.anim.slide_up,
                                    R.anim.slide_down);

                        } catch (Exception e) {
                            // Unlike the branch that reopens a session, this path prints the
                            // failure.
                            e.printStackTrace();
                        }


                    }
                }, 500);

            }
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default. The extra finish keeps
        // that result, and the slide animation then matches the arrow's exit.
        super.onBackPressed();
        finish();

        this.overridePendingTransition(R.anim.slide_up,
                R.anim.slide_down);
    }

    private void getProfile() {

        // Requests the campaign profile for the stored user id, with 0 as the second argument to
        // getCampaignUserProfile.
        String strApiCall = api.getCampaignUserProfile(Profile.getInstance().getUserId(), 0);

        aq.ajax(strApiCall, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        try {
                            Log.d("Setting Get Profile", "url " + url);
                            // A null json means the call or the parse failed. The failure is
                            // logged to Crashlytics and the cached counts stay on screen.
                            if (json != null) {
                                CampaignProfileParser campaignProfileParser = new CampaignProfileParser();
                                CampaignProfileEntry campaignProfileEntry = campaignProfileParser.getData(json);
                                // Updates both the labels and the Profile singleton, so the next
                                // init shows these counts before its own request returns.
                                mTextPhoto.setText(campaignProfileEntry.getNum_pic());
                                mTextvote.setText(campaignProfileEntry.getMax_vote());

                                Profile.getInstance().setNumPic(campaignProfileEntry.getNum_pic());
                                Profile.getInstance().setMaxVot(campaignProfileEntry.getMax_vote());
                            } else {
                                Crashlytics.log("Load getCampaignUserProfile error");
                            }
                        } catch (Exception e) {
                            // Any exception from the parser or from setting the text is logged to
                            // Crashlytics and printed. The screen keeps whatever was shown before.
                            Crashlytics.log(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }
}
