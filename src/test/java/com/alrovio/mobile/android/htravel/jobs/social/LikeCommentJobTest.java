/*
 * Checks liking and commenting on a province page against the test server, once signed in and once
 * signed out. Sign-in is simulated by writing a login map through UserInfo's file before the page
 * is built, and the page is started directly with the extras the A-Z list would give it.
 * `openProvince` must run before `total`, because it fills the `province` field whose id the count
 * URL needs. The counts are read from the server before and after each action, so each test checks
 * an increase of exactly one, or none.
 */
package com.alrovio.mobile.android.htravel.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Util.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LikeCommentJobTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A user id based on System.nanoTime differs on each run, so comments and likes from earlier
     * runs cannot satisfy these checks.
     */
    private final String user = "sso" + System.nanoTime();
    /**
     * Filled by openProvince; total and the intent extras read it, so it is null until that call.
     */
    private JSONObject province;

    /** Signed in (login.dat as the single sign-on program writes it): a like turns red and counts, a comment joins the list. */
    @Test
    public void signedInLikeAndCommentReachTheServer() throws Exception {
        HashMap<String, String> login = new HashMap<>();
        login.put("userid", user);
        login.put("access_token", "token " + user);
        // The file is written before the page is built, so the page starts in the signed-in state.
        new UserInfo(app).getFile().write(login);
        ProvinceActivity page = openProvince();
        Button like = (Button) page.findViewById(R.id.like);
        // Both totals are read before any action, as the baseline for the +1 checks.
        int likes = total("total_like"), comments = total("total_comment");

        like.performClick();
        // The like button's text turning red is the sign that the like was accepted.
        Screens.waitUntil("the like", () -> like.getCurrentTextColor() == Color.RED);
        assertEquals(likes + 1, total("total_like"));

        AlertDialog dialog = comments(page);
        // With nothing typed, posting shows a warning alert instead of sending.
        dialog.findViewById(R.id.btnpost).performClick(); // nothing typed
        assertEquals(app.getString(R.string.warningNoComment), shadowOfLatestMessage());
        ((EditText) dialog.findViewById(R.id.editcomment)).setText("Lovely " + user);
        dialog.findViewById(R.id.btnpost).performClick();
        // The dialog closing is the sign that the post went through.
        Screens.waitUntil("the post", () -> !dialog.isShowing());
        assertEquals(comments + 1, total("total_comment"));
        // Opening the comments again loads a fresh list that should include the new comment.
        ListView list = (ListView) comments(page).findViewById(R.id.ls);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        // More than one text must show, so the list holds more than just the new comment.
        assertTrue(shown.toString(), shown.contains("Lovely " + user) && shown.size() > 1);
    }

    /** Signed out, the like and comment buttons send nothing and open no comment list. */
    @Test
    public void signedOutLikeAndCommentDoNothing() throws Exception {
        // An empty login map writes the signed-out state.
        new UserInfo(app).getFile().write(new HashMap<String, String>());
        ProvinceActivity page = openProvince();
        int likes = total("total_like");
        page.findViewById(R.id.like).performClick();
        page.findViewById(R.id.comment).performClick();
        assertNotEquals(Color.RED, ((Button) page.findViewById(R.id.like)).getCurrentTextColor());
        assertEquals(likes, total("total_like"));
        // Any dialog still shown must not be the comment dialog, which is the only one with the
        // comment field.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.editcomment));
    }

    /** The province page as the A-Z list opens it, for the server's first province. */
    private ProvinceActivity openProvince() throws Exception {
        Screens.server();
        // The first province in the server's list is used for both tests.
        province = Screens.get(new API(app).getThailandContent()).getJSONArray("content").getJSONObject(0);
        Intent in = new Intent(app, ProvinceActivity.class);
        in.putExtra("province", province.getString("title"));
        in.putExtra("id", province.getString("id"));
        in.putExtra("3g", province.getString("url_3g"));
        in.putExtra("thumb", province.getString("thumbnail"));
        in.putExtra("provinceId", province.getString("provinceid_mapadm"));
        // The link is passed with "?ln=th" added, selecting Thai.
        in.putExtra("link", province.getString("link") + "?ln=th");
        return Robolectric.buildActivity(ProvinceActivity.class, in).setup().get();
    }

    private int total(String what) throws Exception {
        // Totals are read for this test's user and the province's id; the named field picks likes
        // or comments.
        String url = new API(app).getTotalCommentLikeShare(user, "YOUR_APP_KEY", province.getString("id"));
        return Screens.get(url).getJSONObject("response").getJSONObject("data").getInt(what);
    }

    private static AlertDialog comments(ProvinceActivity page) {
        page.findViewById(R.id.comment).performClick();
        // The comment dialog is the latest dialog once its list view exists.
        Screens.waitUntil("the comment list", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ls) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the latest alert dialog, as Robolectric's shadow records it.
     */
    private static String shadowOfLatestMessage() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
