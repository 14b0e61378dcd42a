/*
 * Runs a Facebook login, then either uploads the user's profile or shares a post, depending on the
 * "sahreAction" launch extra. onCreate binds three plain Buttons by id, forwards faceboodId clicks
 * to the LoginButton, and lets cancel simply finish. When the LoginButton fetches the Graph user,
 * share mode calls postStatusUpdate, which tries the native share dialog, then a feed WebDialog,
 * and otherwise records a pending action. Login mode calls updateUI instead, which saves the user
 * and token to Preferences and posts the profile to the server. The JSON reply then decides
 * between onUploadSucess and onUploadFail, each setting the result and finishing, while
 * UiLifecycleHelper is fed every lifecycle call and activity result.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Listener.UploadModelListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.FBUtils;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Variant of FBLoginActivity that starts the Facebook login at once through its own buttons. It
 * finishes once the profile upload is answered.
 */
public class FBLoginActivity2 extends CoreFragmentActivity implements UploadModelListener, WebDialog.OnCompleteListener {
    private Preferences preferences;
    private boolean canPresentShareDialog;
    private UiLifecycleHelper uiHelper;
    private LoginButton loginButton;
    /**
     * Public and static, and separate from FBLoginActivity.user. It outlives this instance, and
     * each onUserInfoFetched call replaces it, possibly with null.
     */
    public static GraphUser user;
    /**
     * Assigned by ButterKnife.inject in onCreate, so it is null before that call.
     */
    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;

    /**
     * The permission hasPublishPermission looks for before the feed WebDialog may be used.
     */
    private static final String PERMISSION = "publish_actions";
    public static final int FBLOGIN_REGKEY = 5;
    public static final int FBLOGIN_SETTINGKEY = 6;

    /**
     * Chooses both the layout and what a fetched user leads to: sharing when true, profile upload
     * when false.
     */
    public boolean shareAction = false;
    /**
     * Filled from extras only in share mode; a missing extra leaves the field null rather than
     * empty.
     */
    private String name = "";
    private String caption = "";
    private String description = "";
    private String link = "";
    private String picture = "";

    /**
     * Stored under "HTrave:PendingAction" so it survives recreation; set to POST_STATUS_UPDATE
     * when a share could not be shown.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * Reached when status_code is "200". setResult must come before finish for the caller to
     * receive RESULT_OK, and the toast still appears because it is not tied to the finishing
     * activity.
     */
    @Override
    public void onUploadSucess(String status_code, String status_txt, String other) {
        if (mGoogleProgress.isShown()) mGoogleProgress.setVisibility(View.GONE);
        preferences.getData();
        setResult(RESULT_OK);
        finish();
        Toast.makeText(this, "Campaign login success.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Covers every other upload outcome: no body, another status code, or unparseable JSON. The
     * progress bar is not hidden, since the activity finishes anyway.
     */
    @Override
    public void onUploadFail(String status_code, String status_tx) {
        setResult(RESULT_CANCELED);
        finish();
        Toast.makeText(this, "Campaign onUploadFail.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Neither values nor error is examined, so the caller gets RESULT_OK whenever the feed dialog
     * closes.
     */
    @Override
    public void onComplete(Bundle values, FacebookException error) {
        setResult(RESULT_OK);
        finish();
    }

    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * Registered with UiLifecycleHelper in onCreate; every session state change is forwarded to
     * onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            FBLoginActivity2.this.onSessionStateChange(session, state, exception);
        }
    };

    /**
     * Receives the native share dialog result through uiHelper.onActivityResult. It only logs, so
     * on this path the activity neither sets a result nor finishes.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Log.d("Facebook login", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            Log.d("Facebook login", "Success!");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist and see onCreate before anything reads Session.getActiveSession()
        // below.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);

        Intent in = getIntent();
        // Callers must use this exact key; without it, the default false selects login mode.
        shareAction = in.getBooleanExtra("sahreAction", false);

        if (shareAction) {
            name = in.getStringExtra("name");
            caption = in.getStringExtra("caption");
            description = in.getStringExtra("desc");
            picture = in.getStringExtra("pic");
            link = in.getStringExtra("link");
        }

        preferences = new Preferences(this);
        // valueOf expects the exact enum name that onSaveInstanceState wrote under this key.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString("HTrave:PendingAction");
            pendingAction = PendingAction.valueOf(name);
        }


        // Both layouts need login_button, google_progress, trueId, faceboodId and cancel, because
        // injection, the cast and the listener setup below use them.
        if (shareAction)
            setContentView(R.layout.activity_facebook);
        else
            setContentView(R.layout.activity_facebooklogin);

        // Must follow setContentView, because the injector searches the inflated content for
        // google_progress.
        ButterKnife.inject(this);

        canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

        Log.d("", "FB " + Session.getActiveSession());

        trueId = (Button)findViewById(R.id.trueId);
        faceboodId = (Button)findViewById(R.id.faceboodId);
        cancel = (Button)findViewById(R.id.cancel);

        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Read permissions are set before the click at the end of onCreate, so the login it starts
        // requests them.
        loginButton.setReadPermissions(FBUtils.READ_PERMISSION);

        // Fires after the button fetches the user for its session. Share mode goes straight to
        // postStatusUpdate, while updateUI checks the session and user itself.
        loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser graphUser) {
                user = graphUser;
                if (shareAction)
                    postStatusUpdate();
                else
                    updateUI();
            }
        });

        // Forwards to the LoginButton so its login flow and permissions apply. This listener must
        // be set before the performClick at the end of onCreate, or that click would do nothing.
        faceboodId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.performClick ();
            }
        });
        // Finishes without setResult, so the caller sees the default RESULT_CANCELED.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        trueId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // start the Facebook login right away
        faceboodId.performClick ();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppEventsLogger activation here pairs with the deactivation in onPause.
        uiHelper.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the helper save session state; pendingAction goes under the key onCreate reads
        // back.
        uiHelper.onSaveInstanceState(outState);
        outState.putString("HTrave:PendingAction", pendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login result never reaches the session and dialogCallback
        // is never called.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }


    /**
     * Alerts only when a share is waiting and the change carries a cancel or authorization
     * failure, for example when publish_actions is declined. Resetting to NONE keeps the alert
     * from showing again.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                        exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(FBLoginActivity2.this)
                    .setTitle(R.string.button_cancel)
                    .setMessage(R.string.permission_not_granted)
                    .setPositiveButton(R.string.button_ok, null)
                    .show();
            pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {

        }
    }

    /**
     * Checked in order: if the app can present it, the native share dialog; else, if the session
     * holds publish_actions, a feed WebDialog with the same fields; else nothing is shown and only
     * pendingAction is set.
     */
    private void postStatusUpdate() {
        if (canPresentShareDialog) {
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
                    .setName(name)
                    .setDescription(description)
                    .setLink(link)
                    .setCaption(caption)
                    .setPicture(picture)
                    .build();
            Log.d("facebook dialo", "picture " + picture);
            // Tracking the pending call lets uiHelper match the later activity result and pass it
            // to dialogCallback.
            uiHelper.trackPendingDialogCall(shareDialog.present());
        } else if (hasPublishPermission()) {

            Log.d("facebook WebDialog", "picture " + picture);

            Bundle params = new Bundle();
            params.putString("name", name);
            params.putString("caption", caption);
            params.putString("description", description);
            params.putString("link", link);
            params.putString("picture", picture);

            // This activity is the completion listener, so closing the dialog ends in onComplete.
            WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params)).setOnCompleteListener(this).build();
            feedDialog.show();
        } else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
    }

    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        // False with no active session; otherwise true only if publish_actions was granted.
        return session != null && session.getPermissions().contains(PERMISSION);
    }

    /**
     * Proceeds only with an open session and a non-null user, so a null user from the button does
     * nothing.
     */
    private void updateUI() {
        Session session = Session.getActiveSession();
        boolean enableButtons = (session != null && session.isOpened());

        if (enableButtons && user != null) {
            // INVISIBLE keeps the button's layout space while the progress bar is shown.
            loginButton.setVisibility(View.INVISIBLE);
            final String gender = (String) user.asMap().get("gender");
            final String profile = FBUtils.getUserLargelPic(user.getId());
            Log.d("", "FB user id : " + user.getId() + " name : " + user.getName() + " db : " + user.getBirthday() + " gender : " + gender + " email : " + user.getProperty("email") + " profile : " + profile + " \n ");

            mGoogleProgress.setVisibility(View.VISIBLE);
            HashMap<String, String> param = new HashMap<>();
            param.put ("user_id", user.getId ());
            param.put ("device", "android");
            param.put ("udid", Util.getOPENUDID (this));
            param.put ("username", user.getName ());
            param.put ("display_name", user.getName ());
            param.put ("email", (String) user.getProperty("email"));
            param.put ("birthday", user.getBirthday ());
            param.put ("sex", gender);
            param.put ("image_profile", FBUtils.getUserLargelPic (user.getId ()));

            // Saved before the request, so local data persists even if the upload then fails.
            preferences.setData (user.getId (), session.getAccessToken (),
                    session.getExpirationDate (), profile, user.getName (), (String) user.getProperty("email"), gender, user.getBirthday ());

            AQuery aq = new AQuery(this);
            // AQuery delivers this callback on the main thread, so it can finish the activity
            // directly.
            aq.ajax(new API (this).getUpdateprofile (), param, String.class, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String res, AjaxStatus status) {
                    super.callback(url, res, status);
                    // no response body, e.g. on a network error
                    if (res == null) {
                        onUploadFail("" + status.getCode(), status.getMessage());
                        return;
                    }
                    try {
                        // getString also turns a numeric 200 into "200". For example,
                        // {"status_code":"200","status_txt":"OK"} succeeds, "401" fails, and a
                        // reply lacking either key throws into the catch below.
                        JSONObject object = new JSONObject(res);
                        if (object.getString("status_code").equals("200")) {
                            onUploadSucess(object.getString("status_code"), object.getString("status_txt"), "");
                        } else {
                            onUploadFail(object.getString("status_code"), object.getString("status_txt"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Each path through this callback ends in onUploadSucess or onUploadFail.
                        onUploadFail("JSONEXCEPTION ", "" + e);
                    }
                }
            });
            // The activity stays open with the progress bar until the profile response arrives;
            // onUploadSucess or onUploadFail then sets the result and finishes it.
        }
    }

    private void showTutorial() throws Exception {
        if (preferences.isShowTutorial()) {
            Intent in = new Intent(this, TabCampaignTutorailActivity.class);
            in.putExtra("res", new int[]{R.drawable.t_ht_step1, R.drawable.t_ht_step2, R.drawable.t_ht_step3, R.drawable.t_ht_step4, R.drawable.t_ht_step5, R.drawable.t_ht_step6, R.drawable.t_ht_step7});
            startActivity(in);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this calls preferences.getData() and finishes when
        // Util.stringIsNotNull rejects Profile's user id.
        super.onBackPressed();
        preferences.getData();
        if (!Util.stringIsNotNull(Profile.getInstance().getUserId()))
            finish();
    }

    /**
     * Plain Buttons assigned by findViewById in onCreate, outside ButterKnife injection.
     */
    Button trueId,faceboodId,cancel;
}
