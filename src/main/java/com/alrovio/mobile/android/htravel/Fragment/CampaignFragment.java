/*
 * Shows a screen with a bottom bar of five buttons, a settings icon and one container layout per
 * tab. It also starts a Facebook auto-login when it is created. Tab content is built lazily the
 * first time its button is pressed: the container is only checked for children. After that each
 * press shows that container, hides the others and marks the pressed button with its hover
 * background. Login, settings and photo selection run through other activities or a dialog, and
 * their results come back through onActivityResult and onSelectedPhoto. Some results start a
 * delayed chain that toggles the left menu and then switches to a travel-guide page.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.drabevex.ImageEditor.dialog.PhotoSelectorDialog;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.FBLoginActivity;
import com.alrovio.mobile.android.htravel.Activity.PostCampaignActivity;
import com.alrovio.mobile.android.htravel.Activity.TabHomeActivity;
import com.alrovio.mobile.android.htravel.Activity.TabProFileActivity;
import com.alrovio.mobile.android.htravel.Activity.TabRankActivity;
import com.alrovio.mobile.android.htravel.Activity.TabSearchActivity;
import com.alrovio.mobile.android.htravel.Activity.TabSettingActivity;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Singleton.SpringBoard;
import com.alrovio.mobile.android.htravel.Util.FBUtils;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.alrovio.mobile.android.htravel.Util.Util;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CampaignFragment extends CoreFragment implements View.OnClickListener, PhotoSelectorDialog.PhotoSelectorDialogListener {

    /**
     * The injected fields are filled by CampaignFragment$$ViewInjector during onViewCreated. They
     * are null until then, and again after a reset.
     */
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.homeLayout)
    LinearLayout mHomeLayout;
    @InjectView(R.id.profileLayout)
    LinearLayout mProfileLayout;
    @InjectView(R.id.takePhotoLayout)
    LinearLayout mTakePhotoLayout;
    @InjectView(R.id.rankLayout)
    LinearLayout mRankLayout;
    @InjectView(R.id.searchLayout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.btn1)
    Button mBtn1;
    @InjectView(R.id.btn2)
    Button mBtn2;
    @InjectView(R.id.btn3)
    Button mBtn3;
    @InjectView(R.id.btn4)
    Button mBtn4;
    @InjectView(R.id.btn5)
    Button mBtn5;
    @InjectView(R.id.setting)
    ImageView mSetting;
    @InjectView(R.id.menuframe)
    LinearLayout mMenuframe;

    /**
     * Read by runOut to pick between the Thai and the English title of the first springboard
     * entry.
     */
    Language language;

    private Preferences preferences;

    /**
     * Created in onCreateView, so it exists before any button can be pressed.
     */
    private PhotoSelectorDialog photoSelectorDialog;

    /**
     * Kept only so that later presses of the profile button can call onRefresh on the instance
     * that filled mProfileLayout.
     */
    private TabProFileActivity tabProfile;

    /**
     * These hold the same values as the platform's Activity.RESULT_OK (-1) and RESULT_CANCELED
     * (0), and onActivityResult compares resultCode against them.
     */
    private int RESULT_OK = -1;
    private int RESULT_CANCEL = 0;

    /**
     * A single Bundle is shared by every run of runOut; each run overwrites its "title" key before
     * it is handed to the new fragment.
     */
    Bundle bundle = new Bundle();

    /**
     * Bound to the Looper of the thread that creates the fragment, so runIn and runOut are posted
     * to that thread.
     */
    private Handler handler = new Handler();

    /**
     * Toggles the menu and then schedules runOut. From onActivityResult this gives 500 ms until
     * the toggle and 500 ms more until the page switch, about 1000 ms in total.
     */
    Runnable runIn = new Runnable() {
        @Override
        public void run() {
            toggleLeftMenu();
            handler.postDelayed(runOut, 500);
        }
    };

    /**
     * Uses the first SpringBoard entry, so an empty entry list throws IndexOutOfBoundsException
     * here, at the end of the delay.
     */
    Runnable runOut = new Runnable() {
        @Override
        public void run() {
            ArrayList<SBEntry> sbEntries = SpringBoard.getInstance().getSbEntries();
            if (language.isTH()) {
                bundle.putString("title", sbEntries.get(0).getTitle());
            } else {
                bundle.putString("title", sbEntries.get(0).getTitle_en());
            }
            PageTravelGuidFragment pageTravelGuidFragment = new PageTravelGuidFragment();
            pageTravelGuidFragment.setArguments(bundle);
            switchFragment(pageTravelGuidFragment);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads stored preferences as soon as the fragment is created. The login callback later
        // writes new values and reloads them the same way.
        preferences = new Preferences(getActivity());
        preferences.getData();
        language = new Language(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_campaign, container, false);
        // A new dialog is built for each view. It produces 700x700 output and reports back to this
        // fragment through onSelectedPhoto.
        photoSelectorDialog = new PhotoSelectorDialog();
        photoSelectorDialog.setSizeImageOutput(700, 700);
        photoSelectorDialog.setPhotoSelectorDialogListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listener calls below, because the button fields are null until
        // injection.
        ButterKnife.inject(this, view);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBtn3.setOnClickListener(this);
        mBtn4.setOnClickListener(this);
        mBtn5.setOnClickListener(this);
        mSetting.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the login callback can safely use mHomeLayout and the
        // injected buttons.
        checkFacebookAutoLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the tab views that were built into the five containers.
        mHomeLayout.removeAllViewsInLayout();
        mProfileLayout.removeAllViewsInLayout();
        mTakePhotoLayout.removeAllViewsInLayout();
        mRankLayout.removeAllViewsInLayout();
        mSearchLayout.removeAllViewsInLayout();
    }

    /**
     * Each tab case follows the same steps: build the content if the container is empty, make only
     * that container visible, then set the pressed button's hover background and plain backgrounds
     * on the other four.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn1:
                // The child count is the only sign that the tab was built, so the tab object is
                // constructed just once per non-empty container.
                if (mHomeLayout.getChildCount() == 0) {
                    new TabHomeActivity(mHomeLayout, getActivity());
                }
                mHomeLayout.setVisibility(View.VISIBLE);
                mProfileLayout.setVisibility(View.GONE);
                mTakePhotoLayout.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);
                mSearchLayout.setVisibility(View.GONE);

                mBtn1.setBackgroundResource(R.drawable.bt_home_hover);
                mBtn2.setBackgroundResource(R.drawable.bt_profile);
                mBtn3.setBackgroundResource(R.drawable.bt_camera);
                mBtn4.setBackgroundResource(R.drawable.bt_ranking);
                mBtn5.setBackgroundResource(R.drawable.bt_search);
                break;
            case R.id.btn2:
                // The first press builds the profile tab and keeps its instance; later presses
                // reuse that instance and refresh it.
                if (mProfileLayout.getChildCount() == 0) {
                    tabProfile = new TabProFileActivity(mProfileLayout, getActivity());
                } else {
                    tabProfile.onRefresh();
                }
                mProfileLayout.setVisibility(View.VISIBLE);
                mHomeLayout.setVisibility(View.GONE);
                mTakePhotoLayout.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);
                mSearchLayout.setVisibility(View.GONE);

                mBtn2.setBackgroundResource(R.drawable.bt_profile_hover);
                mBtn1.setBackgroundResource(R.drawable.bt_home);
                mBtn3.setBackgroundResource(R.drawable.bt_camera);
                mBtn4.setBackgroundResource(R.drawable.bt_ranking);
                mBtn5.setBackgroundResource(R.drawable.bt_search);

                break;
            case R.id.btn3:
                // The camera tab changes backgrounds only. It leaves the visible container as it
                // was, then opens the photo dialog.
                mBtn3.setBackgroundResource(R.drawable.bt_camera_hover);
                mBtn1.setBackgroundResource(R.drawable.bt_home);
                mBtn2.setBackgroundResource(R.drawable.bt_profile);
                mBtn4.setBackgroundResource(R.drawable.bt_ranking);
                mBtn5.setBackgroundResource(R.drawable.bt_search);

                // The platform FragmentManager is used here, not the support one.
                photoSelectorDialog.show(getActivity().getFragmentManager());
                break;
            case R.id.btn4:
                if (mRankLayout.getChildCount() == 0) {
                    new TabRankActivity(mRankLayout, getActivity());
                }
                mRankLayout.setVisibility(View.VISIBLE);
                mHomeLayout.setVisibility(View.GONE);
                mProfileLayout.setVisibility(View.GONE);
                mTakePhotoLayout.setVisibility(View.GONE);
                mSearchLayout.setVisibility(View.GONE);

                mBtn4.setBackgroundResource(R.drawable.bt_ranking_hover);
                mBtn1.setBackgroundResource(R.drawable.bt_home);
                mBtn2.setBackgroundResource(R.drawable.bt_profile);
                mBtn3.setBackgroundResource(R.drawable.bt_camera);
                mBtn5.setBackgroundResource(R.drawable.bt_search);

                break;
            case R.id.btn5:
                if (mSearchLayout.getChildCount() == 0) {
                    new TabSearchActivity(mSearchLayout, getActivity());
                } else if (mSearchLayout.getChildCount() > 1) {
                    mSearchLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    mSearchLayout.removeViewAt(1);
                }
                mSearchLayout.setVisibility(View.VISIBLE);
                mHomeLayout.setVisibility(View.GONE);
                mProfileLayout.setVisibility(View.GONE);
                mTakePhotoLayout.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);

                mBtn5.setBackgroundResource(R.drawable.bt_search_hover);
                mBtn1.setBackgroundResource(R.drawable.bt_home);
                mBtn2.setBackgroundResource(R.drawable.bt_profile);
                mBtn3.setBackgroundResource(R.drawable.bt_camera);
                mBtn4.setBackgroundResource(R.drawable.bt_ranking);

                break;
            case R.id.setting:
                // Request code 6 marks the settings screen; onActivityResult starts the menu and
                // page chain only when it returns RESULT_OK.
                intent = new Intent(getActivity(), TabSettingActivity.class);
                startActivityForResult(intent, 6);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                break;
        }
    }

    @OnClick(R.id.action_bar_menu)
    public void pressmActionBarMenu() {
        toggleLeftMenu();
    }

    @Override
    public void onSelectedPhoto(String path, Bitmap bitmap) {
        Intent intent = new Intent(getActivity(), PostCampaignActivity.class);
        intent.putExtra("image_path", path);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only three cases act. Settings OK and login cancelled both schedule runIn. Login OK
        // builds the home tab into mHomeLayout without the empty check and without changing
        // visibility. Any other code or result does nothing.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            handler.postDelayed(runIn, 500);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            new TabHomeActivity(mHomeLayout, getActivity());
            mBtn1.setBackgroundResource(R.drawable.bt_home_hover);
            mBtn2.setBackgroundResource(R.drawable.bt_profile);
            mBtn3.setBackgroundResource(R.drawable.bt_camera);
            mBtn4.setBackgroundResource(R.drawable.bt_ranking);
            mBtn5.setBackgroundResource(R.drawable.bt_search);
        } else if (requestCode == 5 && resultCode == RESULT_CANCEL) {
            handler.postDelayed(runIn, 500);
        }
    }

    /**
     * Three cases: offline shows an alert; online with a stored user id rebuilds the saved
     * Facebook token and opens a session from it; online without an id starts FBLoginActivity.
     */
    private void checkFacebookAutoLogin() {
        // Stays null if the stored expiry text cannot be parsed, and the token is then built with
        // a null date.
        Date date = null;
        if (Util.isOnline(getActivity())) {
            if (Util.stringIsNotNull(Profile.getInstance().getUserId())) {
                try {
                    // Expects an English full month name, then an unpadded day, a comma and a
                    // four-digit year.
                    date = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
                            .parse(Profile.getInstance().getExpireDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                AccessToken accessToken = AccessToken.createFromExistingAccessToken(
                        Profile.getInstance().getToken(),
                        date,
                        null,
                        AccessTokenSource.TEST_USER,
                        null);
                if (accessToken != null) {
                    // The status callback fetches the current user only when the session is open;
                    // other states are ignored.
                    Session.openActiveSessionWithAccessToken(getActivity(), accessToken, new Session.StatusCallback() {
                        @Override
                        public void call(final Session session, SessionState state, Exception exception) {
                            if (session.isOpened()) {
                                Request.newMeRequest(session, new Request.GraphUserCallback() {
                                    @Override
                                    public void onCompleted(GraphUser user, Response response) {
                                        // A null user leaves preferences and the UI unchanged.
                                        if (user != null) {
                                            Log.d(TAG, "Login With AccessToken");
                                            // Gender is read from the raw map and email through
                                            // getProperty, both cast to String.
                                            String gender = (String) user.asMap().get("gender");
                                            String profile = FBUtils.getUserLargelPic(user.getId());
                                            // Saves the user id, token, expiry, large picture URL,
                                            // name, email, gender and birthday, then reloads them
                                            // with getData.
                                            preferences.setData(user.getId(),
                                                    session.getAccessToken(),
                                                    session.getExpirationDate(),
                                                    profile,
                                                    user.getName(),
                                                    (String) user.getProperty("email"),
                                                    gender,
                                                    user.getBirthday());
                                            preferences.getData();
                                            // Builds the home tab and highlights btn1 but does not
                                            // change which container is visible.
                                            new TabHomeActivity(mHomeLayout, getActivity());
                                            mBtn1.setBackgroundResource(R.drawable.bt_home_hover);
                                            mBtn2.setBackgroundResource(R.drawable.bt_profile);
                                            mBtn3.setBackgroundResource(R.drawable.bt_camera);
                                            mBtn4.setBackgroundResource(R.drawable.bt_ranking);
                                            mBtn5.setBackgroundResource(R.drawable.bt_search);
                                        }
                                    }
                                }).executeAsync();
                            }
                        }
                    });
                }
            } else {
                Intent in = new Intent(getActivity(), FBLoginActivity.class);
                // Request code 5 marks login; success builds the home tab and cancel starts the
                // runIn chain in onActivityResult.
                startActivityForResult(in, 5);
            }
        } else {
            // Offline there is no login attempt, only this alert.
            Crouton.makeText(getActivity(), "network is Disconnected.",
                    Style.ALERT).show();
        }
    }

}
