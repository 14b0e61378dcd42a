// Stand-in for the Facebook SDK 3.x Request, a Graph API request (the SDK cannot sign in here; see Session).
// It answers from the stand-in's one local account: facebook-account.json on the class path, else the file
// the system property facebook.account names (by default stubs/facebook-account.json), holding the
// account's access_token and its "me" fields.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static JSONObject account;

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Answers on the main thread: the account for its token, an error for any other token. */
    public void executeAsync() {
        // This returns void, where the SDK returns the RequestAsyncTask it starts. The token is
        // taken at the call, so a session closed in the meantime still answers as signed in.
        final String token = session != null ? session.getAccessToken() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject local = localAccount();
                if (token != null && token.equals(local.optString("access_token"))) {
                    callback.onCompleted(new GraphUser(local.optJSONObject("me")), new Response(null));
                } else {
                    callback.onCompleted(null, new Response(new FacebookException("Invalid OAuth access token.")));
                }
            }
        });
    }

    static synchronized JSONObject localAccount() {
        if (account == null) {
            try {
                InputStream in = Request.class.getResourceAsStream("/facebook-account.json");
                if (in == null) in = new FileInputStream(System.getProperty("facebook.account", "stubs/facebook-account.json"));
                try {
                    account = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new FacebookException("no local account: " + e);
            }
        }
        return account;
    }
}
