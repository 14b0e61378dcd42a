// Stand-in for the Facebook SDK 3.x LoginButton (the SDK cannot sign in here; see com.facebook.Session):
// a button that signs the local account in (or, while signed in, out) and reports the signed-in user, or
// null once the session closes, to its UserInfoChangedCallback.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {

    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private List<String> readPermissions = Collections.emptyList();
    private UserInfoChangedCallback userInfoChangedCallback;

    private final Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            fetchUserInfo(session);
        }
    };

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateText();
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    // Signs out at once, whereas the SDK's button by default first asks for
                    // confirmation in a Log out / Cancel dialog.
                    session.closeAndClearTokenInformation();
                } else {
                    Session.openActiveSession(getContext(), readPermissions);
                }
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Session.addActiveSessionCallback(getContext(), sessionCallback);
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) fetchUserInfo(session);
    }

    @Override
    protected void onDetachedFromWindow() {
        Session.removeActiveSessionCallback(sessionCallback);
        super.onDetachedFromWindow();
    }

    private void fetchUserInfo(Session session) {
        updateText();
        if (!session.isOpened()) {
            report(null);
            return;
        }
        Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                report(user);
            }
        }).executeAsync();
    }

    private void report(GraphUser user) {
        if (userInfoChangedCallback != null) userInfoChangedCallback.onUserInfoFetched(user);
    }

    private void updateText() {
        Session session = Session.getActiveSession();
        // These labels are fixed English text, whereas the SDK's come from its localized string
        // resources.
        setText(session != null && session.isOpened() ? "Log out" : "Log in with Facebook");
    }
}
