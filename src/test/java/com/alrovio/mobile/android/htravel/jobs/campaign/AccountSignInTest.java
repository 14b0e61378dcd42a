package com.alrovio.mobile.android.htravel.jobs.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.alrovio.mobile.android.htravel.Activity.FBLoginActivity2;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the menu's account page signs the Facebook stand-in's account in and out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    @Before
    public void signedOut() {
        Session.setActiveSession(null);
    }

    static String loginRow(HomeFragmentActivity home) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = Screens.texts(list.getAdapter().getView(i, null, list)).toString();
            if (row.contains("Somchai") || row.contains("บัญชีผู้ใช้")) return row;
        }
        return null;
    }

    @Test
    public void signsInSavesAndPostsTheProfileThenSignsOut() {
        HomeFragmentActivity home = Screens.home();
        android.support.v4.app.Fragment account = Screens.openMenu(home, "login");
        account.getView().findViewById(R.id.facebook_button).performClick();
        FBLoginActivity2 login = Screens.next(home, FBLoginActivity2.class);
        Screens.waitUntil("the sign-in", () -> login.isFinishing() && loginRow(home).contains("Somchai Jaidee"));
        String me = "100000000000001";
        Screens.waitUntil("the profile posted", () -> "Somchai Jaidee".equals(
                Screens.get(new API(home).getCampaignUserProfile(me, 0)).optString("display_name")));
        assertEquals(me, home.getSharedPreferences(home.getPackageName() + ".Data", Context.MODE_PRIVATE).getString("id", ""));

        account.getView().findViewById(R.id.facebook_button).performClick();
        Screens.waitUntil("the sign-out", () -> loginRow(home).contains("บัญชีผู้ใช้"));
        assertEquals("", home.getSharedPreferences(home.getPackageName() + ".Data", Context.MODE_PRIVATE).getString("id", ""));
        assertTrue(Screens.texts(account.getView()).contains("เข้าสู่ระบบโดย Facebook"));
    }
}
