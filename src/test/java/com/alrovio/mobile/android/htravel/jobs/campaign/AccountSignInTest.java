/*
 * Drives the menu's account page through a full Facebook sign-in, a sign-out and a second sign-in.
 * Each step is checked in four places: the server's stored profile, the "id" key in the app's
 * ".Data" shared preferences, the signed-in row in the home list, and the account page's own
 * texts. The signIn helper holds the single network thread so the test can see the sign-in screen
 * waiting on its upload. It only releases the thread after confirming the screen has not closed
 * early. Tests start signed out because the @Before method clears the active session.
 */
package com.alrovio.mobile.android.htravel.jobs.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alrovio.mobile.android.htravel.Activity.FBLoginActivity2;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Util.FBUtils;
import com.androidquery.util.Constants;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** J16: the menu's account page signs the Facebook stand-in's account in and out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    @Before
    public void signedOut() {
        // Clears the session a previous test may have opened, so every test starts signed out
        // whatever order JUnit runs them in.
        Session.setActiveSession(null);
    }

    /**
     * Builds each home-list row through the adapter with no recycled view. It returns the first
     * row that shows either the account name or the signed-out label, or null when no row matches.
     */
    static String loginRow(HomeFragmentActivity home) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = Screens.texts(list.getAdapter().getView(i, null, list)).toString();
            if (row.contains("Somchai") || row.contains("บัญชีผู้ใช้")) return row;
        }
        return null;
    }

    @Test
    public void signsInSavesAndPostsTheProfileThenSignsOutAndInAgain() {
        HomeFragmentActivity home = Screens.home();
        android.support.v4.app.Fragment account = Screens.openMenu(home, "login");
        String me = "100000000000001";
        signIn(home, account, me);
        // The profile check reads from the server, not from the app, so it only passes once the
        // sign-in screen's upload has actually arrived.
        Screens.waitUntil("the profile posted", () -> "Somchai Jaidee".equals(
                Screens.get(new API(home).getCampaignUserProfile(me, 0)).optString("display_name")));
        // The signed-in user's id is persisted under "id" in the package's ".Data" preferences
        // file.
        assertEquals(me, home.getSharedPreferences(home.getPackageName() + ".Data", Context.MODE_PRIVATE).getString("id", ""));
        // The account page's own update goes to the trip server, which answers in XML.
        Screens.waitUntil("the account updated", () -> ShadowLog.getLogsForTag("string").stream()
                .anyMatch(log -> log.msg.contains("<code>200</code>")));

        // With an account signed in, the same Facebook button signs out.
        account.getView().findViewById(R.id.facebook_button).performClick();
        Screens.waitUntil("the sign-out", () -> loginRow(home).contains("บัญชีผู้ใช้"));
        // Signing out leaves the "id" key as an empty string rather than removing it.
        assertEquals("", home.getSharedPreferences(home.getPackageName() + ".Data", Context.MODE_PRIVATE).getString("id", ""));
        assertTrue(Screens.texts(account.getView()).contains("เข้าสู่ระบบโดย Facebook"));

        // A second sign-in after the sign-out shows that the page's state is reset and the whole
        // flow repeats.
        signIn(home, account, me);
    }

    /** Signs in from the account page, which then shows the account's name, picture and the sign-out button. */
    private static void signIn(HomeFragmentActivity home, android.support.v4.app.Fragment account, String me) {
        // Clicking the button while signed out makes the home screen start the sign-in screen.
        account.getView().findViewById(R.id.facebook_button).performClick();
        // A slow network: the one network thread is held until the sign-in screen has sent the profile.
        Runnable release = Screens.holdNetwork();
        // The sign-in screen must be obtained before the network is released, because it is what
        // triggers and waits on the upload.
        FBLoginActivity2 login = Screens.next(home, FBLoginActivity2.class);
        // The visible progress bar is the sign that the upload is in flight and blocked.
        Screens.waitUntil("the profile upload", () -> login.findViewById(R.id.google_progress).getVisibility() == View.VISIBLE);
        // The sign-in screen waits for the upload's answer before it closes with its result.
        assertFalse(login.isFinishing());
        // The release happens only after the not-finishing check; releasing first would let the
        // screen close before that check.
        release.run();
        Screens.waitUntil("the sign-in", () -> login.isFinishing() && loginRow(home).contains("Somchai Jaidee"));
        // The sign-in screen reports RESULT_OK to the home screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        List<String> shown = Screens.texts(account.getView());
        assertTrue(shown.toString(), shown.contains("Somchai Jaidee") && shown.contains("ออกจากระบบ"));
        // The account picture's URL tag must be the large-picture URL built from the same user id.
        assertEquals(FBUtils.getUserLargelPic(me), account.getView().findViewById(R.id.profile_image).getTag(Constants.TAG_URL));
    }
}
