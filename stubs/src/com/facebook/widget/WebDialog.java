// Stand-in for the Facebook SDK 3.x WebDialog, Facebook's web dialogs (the SDK cannot sign in here; see
// com.facebook.Session): the feed dialog shows no page; once shown it reports completion with its fields.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    public void show() {
        // No page is shown and the listener always gets the parameters back, never an error or a
        // cancel, whereas the SDK's dialog loads the web page and reports what it returns, such as
        // a post id.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(new Bundle(parameters), null);
            }
        });
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.parameters = parameters != null ? parameters : new Bundle();
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() { return new WebDialog(context, parameters, listener); }
    }
}
