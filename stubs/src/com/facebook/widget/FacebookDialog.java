// Stand-in for the Facebook SDK 3.x FacebookDialog, the share dialog of the Facebook app (the SDK cannot
// sign in here; see com.facebook.Session). present() starts the share activity for a result with the
// fields set; UiLifecycleHelper.onActivityResult hands that result to the dialog callback.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FacebookDialog {

    static final String ACTION_SHARE = "com.facebook.platform.PLATFORM_ACTIVITY";
    static final int REQUEST_CODE = 0xface;

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);
        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /**
     * PendingCall here holds only the request code; the SDK's also carries a call id (a UUID) that
     * ties the activity result back to this call.
     */
    public static class PendingCall {
        private final int requestCode;

        PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() { return requestCode; }
    }

    private final Activity activity;
    private final Bundle fields;

    private FacebookDialog(Activity activity, Bundle fields) {
        this.activity = activity;
        this.fields = fields;
    }

    /** The stand-in presents every share dialog. */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        // The context and features are ignored, whereas the SDK checks that the installed Facebook
        // app supports each requested feature.
        return true;
    }

    public PendingCall present() {
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtras(fields), REQUEST_CODE);
        return new PendingCall(REQUEST_CODE);
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Bundle fields = new Bundle();

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setName(String name) { fields.putString("name", name); return this; }
        public ShareDialogBuilder setCaption(String caption) { fields.putString("caption", caption); return this; }
        public ShareDialogBuilder setDescription(String description) { fields.putString("description", description); return this; }
        public ShareDialogBuilder setLink(String link) { fields.putString("link", link); return this; }
        public ShareDialogBuilder setPicture(String picture) { fields.putString("picture", picture); return this; }

        public FacebookDialog build() { return new FacebookDialog(activity, fields); }
    }
}
