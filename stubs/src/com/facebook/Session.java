// Stand-in for the Facebook SDK 3.x Session, a sign-in service. The SDK cannot sign in here (its login is a
// web page of Facebook's and its Graph requests fail under the test JVM), so this stand-in signs in only its
// one local account (see Request): signed out at first; LoginButton opens a session for that account; a
// session opened from a token the app kept is open; closeAndClearTokenInformation signs out.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Session {

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    /** Told of every change of the active session, each with the application it belongs to. */
    private static final Map<StatusCallback, Context> activeSessionCallbacks = new LinkedHashMap<StatusCallback, Context>();

    private final Context application;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private AccessToken token;

    private Session(Context context) {
        application = context.getApplicationContext();
    }

    public static Session getActiveSession() { return activeSession; }

    public static void setActiveSession(Session session) { activeSession = session; }

    /** Opens the active session with a token the app kept; Graph requests, not this, check the token. */
    public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken, StatusCallback callback) {
        Session session = new Session(context);
        if (callback != null) session.callbacks.add(callback);
        setActiveSession(session);
        session.token = accessToken;
        session.setState(SessionState.OPENED);
        return session;
    }

    /** The login of this stand-in: signs in the local account with the read permissions asked for. */
    public static Session openActiveSession(Context context, List<String> readPermissions) {
        AccessToken token = new AccessToken(Request.localAccount().optString("access_token"),
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS), readPermissions);
        return openActiveSessionWithAccessToken(context, token, null);
    }

    /** Registers a callback for the changes of whichever session is active in context's application. */
    public static void addActiveSessionCallback(Context context, StatusCallback callback) {
        activeSessionCallbacks.put(callback, context.getApplicationContext());
    }

    public static void removeActiveSessionCallback(StatusCallback callback) {
        activeSessionCallbacks.remove(callback);
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public String getAccessToken() { return token != null ? token.getToken() : null; }

    public Date getExpirationDate() { return token != null ? token.getExpires() : null; }

    public List<String> getPermissions() {
        return token != null ? token.getPermissions() : Collections.<String>emptyList();
    }

    public void closeAndClearTokenInformation() {
        // Only this session's token is dropped; the SDK's version also clears the cached token and
        // Facebook's cookies.
        token = null;
        setState(SessionState.CLOSED);
    }

    /** The callbacks hear of the change on the main thread, after the caller returns. */
    private void setState(final SessionState newState) {
        state = newState;
        final List<StatusCallback> told = new ArrayList<StatusCallback>(callbacks);
        if (this == activeSession) {
            for (Map.Entry<StatusCallback, Context> entry : activeSessionCallbacks.entrySet()) {
                if (entry.getValue() == application) told.add(entry.getKey());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : told) callback.call(Session.this, newState, null);
            }
        });
    }
}
