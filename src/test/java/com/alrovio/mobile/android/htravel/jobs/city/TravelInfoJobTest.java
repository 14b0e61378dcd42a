/*
 * Checks the travel-info screens against the test server: the hotline list and its dial intent,
 * the exchange-rate page with its date, the tabbed hub that switches between hotlines, a route tab
 * with a link to the metro screen, and rates, and the menu row that opens the QR scanner. Expected
 * text comes from the same server replies the screens load, read through Screens.get. The `field`
 * helper reaches into a post's custom fields, where every value is held as the first element of an
 * array.
 */
package com.alrovio.mobile.android.htravel.jobs.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.MetroActivity;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.qrcode.CaptureActivity;
import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TravelInfoJobTest {

    @Before
    public void setUp() {
        // Clears the static Facebook session so an earlier test's sign-in does not carry over.
        Session.setActiveSession(null);
    }

    @Test
    public void hotlinesListTheirNumbersAndATapDials() throws Exception {
        Fragment page = Screens.openMenu(Screens.home(), "hotline");
        JSONArray posts = Screens.get(NearMeJobTest.API + "hotline").getJSONArray("posts");
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        // The wait ends only when the adapter holds exactly one row per post in the reply.
        Screens.waitUntil("the hotlines", () -> list.getAdapter().getCount() == posts.length());
        List<String> shown = Screens.texts(list);
        // Only the first two posts are checked by their Thai title, the rows expected to be on
        // screen.
        for (int i = 0; i < 2; i++) assertTrue(shown.contains(field(posts.getJSONObject(i), "title_th")));
        // Position 1 is the second post, so the dial intent must carry that post's number.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent dial = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent's data is the number prefixed with "tel:", e.g. a tel_no of 191 gives
        // "tel:191".
        assertEquals("tel:" + field(posts.getJSONObject(1), "tel_no"), dial.getDataString());
    }

    @Test
    public void exchangeRatesShowWithTheirDate() throws Exception {
        Fragment page = Screens.openMenu(Screens.home(), "exchange");
        JSONObject rates = Screens.get(NearMeJobTest.API + "exchange");
        // The page shows the reply's date once the rates have loaded, so the date doubles as the
        // loaded signal.
        Screens.waitUntil("the rates", () -> Screens.texts(page.getView()).contains(rates.optString("date")));
        List<String> shown = Screens.texts(page.getView());
        for (int i = 0; i < 2; i++) {
            JSONObject rate = rates.getJSONArray("content").getJSONObject(i);
            // Each of the first two rates must show both its exchange and its bath value; on
            // failure, the message lists every text on the page.
            assertTrue(shown.toString(), shown.contains(rate.getString("exchange")) && shown.contains(rate.getString("bath")));
        }
    }

    @Test
    public void travelInfoTabsOpenHotlinesTheBtsMapAndRates() throws Exception {
        HomeFragmentActivity home = Screens.home();
        Fragment hub = Screens.openMenu(home, "travel_info");
        // The first hotline's Thai title shows that the hub opens on its hotline tab.
        String police = field(Screens.get(NearMeJobTest.API + "hotline").getJSONArray("posts").getJSONObject(0), "title_th");
        Screens.waitUntil("the hotline tab", () -> Screens.texts(hub.getView()).contains(police));

        hub.getView().findViewById(R.id.callmap).performClick();
        // Runs the posted main-thread work so the tab switch has taken effect before the list is
        // looked up.
        ShadowLooper.idleMainLooper();
        // The route tab lists the hotline numbers under its two buttons.
        ListView numbers = (ListView) hub.getView().findViewById(android.R.id.list);
        int count = Screens.get(NearMeJobTest.API + "hotline").getJSONArray("posts").length();
        Screens.waitUntil("the route tab's numbers", () -> numbers.getAdapter().getCount() == count);
        hub.getView().findViewById(R.id.bt_bts).performClick();
        MetroActivity metro = Screens.next(home, MetroActivity.class);
        RadioGroup lines = (RadioGroup) metro.findViewById(R.id.rdgTransit);
        // Opened from this button, the metro screen starts with the second line's radio button
        // checked.
        assertEquals(lines.getChildAt(1).getId(), lines.getCheckedRadioButtonId());
        Screens.assertAdLinkNoAppOpensIsDropped(metro.findViewById(R.id.adWeb));

        hub.getView().findViewById(R.id.callex).performClick();
        // The exchange tab is seen as loaded when the server's date appears anywhere in the hub's
        // view.
        String date = Screens.get(NearMeJobTest.API + "exchange").getString("date");
        Screens.waitUntil("the exchange tab", () -> Screens.texts(hub.getView()).contains(date));
    }

    @Test
    public void qrCodeRowOpensTheScanner() {
        HomeFragmentActivity home = Screens.home();
        ListView menu = (ListView) home.findViewById(android.R.id.list);
        // Every row whose template is "qrcode" is clicked through a freshly built row view; if
        // none matches, nothing is clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("qrcode".equals(((SBEntry) menu.getAdapter().getItem(i)).getTemplate()))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        }
        Screens.next(home, CaptureActivity.class);
    }

    /**
     * Returns the first string in custom_fields[name]; e.g. a post with custom_fields.tel_no =
     * ["1155"] gives "1155".
     */
    static String field(JSONObject post, String name) throws Exception {
        return post.getJSONObject("custom_fields").getJSONArray(name).getString(0);
    }
}
