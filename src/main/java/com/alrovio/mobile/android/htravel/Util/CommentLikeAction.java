/*
 * Runs the like, unlike, comment-list and comment-post requests for one piece of content through
 * AQuery's asynchronous calls and reports outcomes to an optional CommentLikeListener.
 * getDataComment fills sparseArray and then showComment opens a dialog listing it, kept in
 * helpDialog; the dialog's post button hands the typed text to the listener's onClickPost.
 * postComment later dismisses that same dialog, so it expects showComment to have run first. like
 * and postComment send the same content fields, and both act only for a logged-in user.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.alrovio.mobile.android.htravel.Adapter.CommentDialogAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.DataCommentEntry;
import com.alrovio.mobile.android.htravel.Listener.CommentLikeListener;
import com.alrovio.mobile.android.htravel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentLikeAction {

    private AQuery aq;
    private API api;
    private Handler handler = new Handler();
    private UserInfo userInfo;
    private Context c;
    /**
     * Comment dialog from the latest showComment; null until the first list loads, and it also
     * gates reloading in getDataComment.
     */
    private AlertDialog helpDialog;
    /**
     * Optional; each callback checks it for null first.
     */
    private CommentLikeListener listener;
    /**
     * Comments keyed by their position in the last response, 0 to n-1, and handed by reference to
     * the dialog's adapter.
     */
    private SparseArray<DataCommentEntry> sparseArray = new SparseArray<DataCommentEntry>();

    /**
     * Every helper is built from this one context, which must be able to show dialogs, since both
     * the alerts and the comment list are opened on it.
     */
    public CommentLikeAction(Context context) {
        this.c = context;
        userInfo = new UserInfo(c);
        aq = new AQuery(c);
        api = new API(c);
    }

    /**
     * May be set after construction; callbacks read the field when replies arrive, so whichever
     * listener is set at that moment is used.
     */
    public void setListener(CommentLikeListener listener) {
        this.listener = listener;
    }

    /**
     * get total like comment
     */
    public void getTotalLikeCommentShare(String id) {

        // Sends the session's SSO id with the content id; the reply arrives on the callback and
        // this method returns at once.
        final String url = api.getTotalCommentLikeShare(userInfo.getSSOID(), "YOUR_APP_KEY", id);

        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, final JSONObject jObject, AjaxStatus status) {
                super.callback(url, jObject, status);

                // A missing reply, a non-200 status_code or any missing field ends here silently,
                // so the listener hears nothing.
                try {
                    JSONObject responce = jObject.getJSONObject("response");
                    if (responce.getInt("status_code") == 200) {
                        JSONObject dataObject = responce.getJSONObject("data");
                        final int totallike = dataObject.getInt("total_like");
                        final int totalcomment = dataObject.getInt("total_comment");
                        // isLike is read as text and matched case-insensitively; anything but
                        // "true" counts as not liked.
                        final String is_Like = String.valueOf(dataObject.getString("isLike"));
                        // Example: data {total_like: 5, total_comment: 2, isLike: "true"} gives
                        // onTotalLikeCommentSucess(true, 5, 2).
                        if (is_Like.equalsIgnoreCase("true")) {
                            if (CommentLikeAction.this.listener !=null)
                                CommentLikeAction.this.listener.onTotalLikeCommentSucess(true, totallike, totalcomment);
                        } else {
                            if (CommentLikeAction.this.listener !=null)
                                CommentLikeAction.this.listener.onTotalLikeCommentSucess(false, totallike, totalcomment);
                        }
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * for un like
     */
    public void unLike(String id) {

        // Fire-and-forget: the reply is ignored and no listener callback follows.
        final String url = api.unlike(userInfo.getSSOID(), String.valueOf(id));

        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);


            }
        });
    }

    /**
     * for like
     */
    public void like(final FragmentActivity fa, final String province, final String id, final String thumbnail) {
        // Without a logged-in user nothing is sent and no callback fires.
        if (ActivityHelper.isLogon(fa, "", true)) {
            final String url = api.getUrlLikeAction();

            // Example: id "abc" with thumbnail "t.jpg" gives {"url":"abc","thumbnail":"t.jpg"}.
            final String ext_field = "{\"url\":\"" + id + "\"," + "\"thumbnail\":\"" + thumbnail + "\"}";
            // Example: id "abc" gives the key "cms_abc".
            final String ext_key = "cms_" + id;
            HashMap<String, String> params = new HashMap<String, String>();
            userInfo = new UserInfo(c);
            Log.d("getSSOID", userInfo.getSSOID());
            params.put("access_token", userInfo.getAccessToken());
            params.put("sso_id", userInfo.getSSOID());
            // These type and ext fields identify the content by its id; postComment sends the same
            // set.
            params.put("type", "ext_content");
            params.put("ext_type", "media");
            params.put("ext_key", ext_key);
            params.put("ext_field", ext_field);
            params.put("title", String.valueOf(province));
            if (Util.checkNotNullNotEmptyNotWhiteSpace("")) {
                params.put("description", province);
            } else {
                params.put("description", "");
            }
            params.put("message", "");
            // No location is sent; both coordinates are fixed at zero.
            params.put("lat", "0");
            params.put("lon", "0");


            // Posts the params as a form body and takes the reply as plain text.
            aq.ajax(url, params, String.class, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    super.callback(url, object, status);
                    // Any reply text containing "error" counts as a failed like.
                    if (String.valueOf(object).contains("error")) {

                        // Sends an unlike for the same id before reporting false.
                        unLike(id);

                        if (listener !=null)
                            listener.onLikeSucces(false);
                    } else {
                        if (listener !=null)
                            listener.onLikeSucces(true);
                    }
                }
            });
        }

    }

    /**
     * get comment lists
     */
    public void getDataComment(final String id) {

        // A new load starts only when no comment dialog is open, so taps while the list is shown
        // are ignored.
        if (helpDialog == null || !helpDialog.isShowing()) {
            String url = null;
            try {
                // The access token is URL-encoded before going into the list address.
                url = api.getListcomment(URLEncoder.encode(userInfo.getAccessToken(), "UTF-8"), id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            aq.ajax(url, String.class, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String data, AjaxStatus status) {
                    super.callback(url, data, status);


                    try {
                        // The body is URL-decoded before JSON parsing, so an escaped reply becomes
                        // plain JSON.
                        String src = URLDecoder.decode(data, "UTF-8");

                        // Cleared before refilling so entries from an earlier, longer list do not
                        // linger; example: a load of 5 comments followed by a load of 3 leaves
                        // only keys 0 to 2.
                        sparseArray.clear();
                        JSONObject result = new JSONObject(src);
                        JSONArray jarray = result.getJSONArray("data");
                        // Each entry must carry every field read below; one missing field aborts
                        // the whole load into the alert path.
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = jarray.getJSONObject(i);
                            DataCommentEntry entry = new DataCommentEntry();
                            entry.setId(object.getInt("id"));
                            entry.setUser_id(object.getString("user_id"));
                            entry.setName(object.getString("name"));
                            entry.setDisplay_name(object.getString("display_name"));
                            entry.setAvatar(object.getString("avatar"));
                            entry.setMessage(object.getString("message"));
                            entry.setLink(object.getString("link"));
                            entry.setIs_like(object.getString("is_like"));
                            entry.setCreated_time(object.getString("created_time"));
                            sparseArray.put(i, entry);
                        }
                        Log.d("", "show comment " + url + " \n size " + sparseArray.size());
                        // showComment runs only after the array is complete, since the adapter
                        // reads it directly.
                        showComment();

                    } catch (Exception e) {
                        // A failed request or an answer that does not decode or parse opens no
                        // list; an alert says so instead.
                        showAlertNoAction("The comments could not be loaded. Please try again.");
                    }

                    // Called in both cases: the listener closes the caller's progress dialog.
                    if (CommentLikeAction.this.listener !=null)
                        CommentLikeAction.this.listener.onLoadCommentSucces();
                }
            });
        }
    }

    /**
     * Show List View
     */
    private void showComment() {

        // Builds a new dialog on each call; helpDialog is overwritten, so only the latest dialog
        // is the one postComment dismisses.
        final AlertDialog.Builder helpBuilder = new AlertDialog.Builder(c);
        helpBuilder.setTitle("");

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_comment, null);

        // Makes the inflated view fill the dialog in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);


        TextView txtheader = (TextView) view.findViewById(R.id.text);
        EditText editComment = (EditText) view.findViewById(R.id.editcomment);
        final Button btnpost = (Button) view.findViewById(R.id.btnpost);

        editComment.setTypeface(Util.getTBoldFont(c));
        txtheader.setText("Comment");
        txtheader.setTypeface(Util.getTBoldFont(c));

        helpBuilder.setView(view);

        // The dialog is shown before the list is set up; the adapter receives the shared
        // sparseArray reference.
        helpDialog = helpBuilder.create();
        helpDialog.show();
        ListView list = (ListView) view.findViewById(R.id.ls);
        list.setSmoothScrollbarEnabled(true);
        Util.setListViewHeightBasedOnChildren(list);
        list.setAdapter(new CommentDialogAdapter(c, sparseArray));

        // Posting is left to the listener: the button only forwards the current text, and nothing
        // is sent if no listener is set.
        btnpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null)
                    listener.onClickPost(editComment.getText().toString());

            }
        });


    }

    /**
     * for comment
     */
    public void postComment(final FragmentActivity activity, String message, final String id, final String thumbnail, final String province) {
        // Sends only for a logged-in user when the message check returns false; otherwise the
        // warningNoComment alert is shown and nothing is sent.
        if (ActivityHelper.isLogon(activity, "", true) && !Util.checkNotNullNotEmptyNotWhiteSpace(message)) {

            final String url = api.getUrlcommentAction();

            // Same content fields as like, so a comment and a like on one id share the same
            // ext_key.
            final String ext_field = "{\"url\":\"" + id + "\"," + "\"thumbnail\":\"" + thumbnail + "\"}";
            final String ext_key = "cms_" + id;


            HashMap<String, String> params = new HashMap<String, String>();

            Log.d("getUsername", userInfo.getUsername());
            Log.d("getSSOID", userInfo.getSSOID());

            params.put("access_token", userInfo.getAccessToken());
            params.put("sso_id", userInfo.getSSOID());
            params.put("type", "ext_content");
            params.put("ext_type", "media");
            params.put("ext_key", ext_key);
            params.put("ext_field", ext_field);
            params.put("title", String.valueOf(province));
            if (Util.checkNotNullNotEmptyNotWhiteSpace("")) {
                params.put("description", province);
            } else {
                params.put("description", "");
            }
            // Unlike the like request, the message field carries the user's text.
            params.put("message", message);
            params.put("lat", "0");
            params.put("lon", "0");


            aq.ajax(url, params, String.class, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    // Any answer dismisses the dialog and reports success whatever its content.
                    // A failed request (no answer) keeps the dialog and its text and shows an alert.
                    super.callback(url, object, status);

                    if (object == null) {
                        showAlertNoAction("The comment could not be posted. Please try again.");
                        return;
                    }
                    // helpDialog must already exist here; it is assigned only by showComment.
                    if (helpDialog.isShowing()) {
                        helpDialog.dismiss();
                    }

                    if (CommentLikeAction.this.listener !=null)
                        CommentLikeAction.this.listener.onPostcommentSucess();
                }
            });
        } else {

            showAlertNoAction(c.getString(R.string.warningNoComment));
        }
    }
    /**
     * show alert if no action like / comment / share
     *
     * @param message content message
     */
    private void showAlertNoAction(String message) {

        // This alert uses the launcher icon and a fixed title, and its single button just closes
        // it.
        new AlertDialog.Builder(
                c)
                .setIcon(c.getResources().getDrawable(R.drawable.ic_launcher))
                .setTitle("H travel")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Do nothing but close the dialog
                    }

                })
                .show();
    }
}
