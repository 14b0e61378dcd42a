/*
 * Builds the Facebook UiLifecycleHelper and starts one share on the first creation. The native
 * share dialog reports back through onActivityResult, where uiHelper hands the result to
 * dialogCallback. The web feed dialog calls onComplete directly. Both paths end in onComplete,
 * which closes the screen. Every lifecycle callback is forwarded to uiHelper so that a dialog call
 * still pending survives pauses and recreation.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

/**
 * Shares a link to Facebook, with no login step: the share dialog of the Facebook app, or else the
 * feed dialog of the open session. It closes with RESULT_OK when the dialog is done. Extras "pic",
 * "caption", "desc", "link".
 */
public class ShareFacebookActivity extends CoreFragmentActivity implements WebDialog.OnCompleteListener {
    /**
     * Tracks the pending native dialog call, so it must see every lifecycle call below.
     */
    private UiLifecycleHelper uiHelper;

    /**
     * Error and success both go to onComplete with a null error. onComplete sets RESULT_OK
     * whatever it receives, so the caller sees a failed or cancelled share the same as a finished
     * one.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            ShareFacebookActivity.this.onComplete(data, null);
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            ShareFacebookActivity.this.onComplete(data, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No session status callback is given, so session changes are not observed here.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
        // Only on the first creation. After a rotation the pending call is restored from the saved
        // state, and sharing again would open a second dialog.
        if (savedInstanceState == null)
            share(getIntent());
    }

    protected void share(Intent in) {
        share(in.getStringExtra("pic"), in.getStringExtra("caption"), in.getStringExtra("desc"), in.getStringExtra("link"));
    }

    protected void share(String picture, String caption, String description, String link) {
        // True only when an installed Facebook app can show the native share dialog. Otherwise the
        // web feed dialog is used.
        if (FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
                    .setDescription(description)
                    .setLink(link)
                    .setCaption(caption)
                    .setPicture(picture)
                    .build();
            // Recorded so the result that comes back in onActivityResult can be matched to this
            // call.
            uiHelper.trackPendingDialogCall(shareDialog.present());
        } else {
            Bundle params = new Bundle();
            params.putString("caption", caption);
            params.putString("description", description);
            params.putString("link", link);
            params.putString("picture", picture);
            new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params).setOnCompleteListener(this).build().show();
        }
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing dialogCallback is what routes the native dialog's outcome to onComplete.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
}
