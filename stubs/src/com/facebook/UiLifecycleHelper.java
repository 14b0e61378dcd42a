// Stand-in for the Facebook SDK 3.x UiLifecycleHelper (the SDK cannot sign in here; see Session): it tells
// the activity's callback of the active session's changes while the activity lives, and hands the result
// of a tracked share dialog to the dialog callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (callback != null) Session.addActiveSessionCallback(activity, callback);
    }

    public void onResume() {}

    /**
     * Nothing is saved, so a tracked dialog call is lost if the activity is recreated; the SDK
     * stores the pending call in outState.
     */
    public void onSaveInstanceState(Bundle outState) {}

    public void onPause() {}

    public void onDestroy() {
        if (callback != null) Session.removeActiveSessionCallback(callback);
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }

    /** A result for the tracked dialog: RESULT_OK completes it, anything else is a cancel. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || requestCode != call.getRequestCode()) return;
        pendingCall = null;
        if (dialogCallback == null) return;
        Bundle results = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (resultCode == Activity.RESULT_OK) {
            dialogCallback.onComplete(call, results);
        } else {
            dialogCallback.onError(call, new FacebookOperationCanceledException("share canceled"), results);
        }
    }
}
