/*
 * Drives the shop-privileges page: a GPS fix loads nearby shops 20 at a time as the list scrolls,
 * and tapping a shop opens its detail screen. Expected titles come from the server reply at each
 * offset, and the detail checks read the first shop's address, privilege, USSD and SMS codes, map
 * marker, card grade and phone number from that same reply. Robolectric records started activities
 * without running them, so the detail screen is built by hand from the recorded intent. The test
 * ends by checking that both the shop screen and the page drop their location listeners.
 */
package com.alrovio.mobile.android.htravel.jobs.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.TrueyouActivity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.facebook.Session;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrueYouJobTest {

    @Before
    public void setUp() {
        // Clears the static Facebook session so an earlier test's sign-in does not carry over.
        Session.setActiveSession(null);
    }

    @Test
    public void shopsNearbyPageOnAndOpenTheirPrivileges() throws Exception {
        Gps.at(13.7500, 100.5410);
        HomeFragmentActivity home = Screens.home();
        Fragment page = Screens.openMenu(home, "true_you");
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.gridview);
        // The coordinates appear as Java prints them, 13.7500 becoming 13.75; the offset is
        // appended per page.
        String ask = NearMeJobTest.API + "trueyou?lat=13.75&lon=100.541&offset=";
        List<String> first = titles(ask + 0);
        // The first load is complete when the adapter holds exactly the first reply's entries.
        Screens.waitUntil("the shops", () -> list.getAdapter().getItemCount() == first.size());
        List<String> shown = Screens.texts(list);
        assertTrue(shown.containsAll(first.subList(0, 2)));
        // At least one row shows a distance of 0.0 followed by the localized km unit.
        assertTrue(shown.contains("0.0 " + home.getString(R.string.fixtxt_km)));

        // Each time the last row shows, the next 20 follow: offsets 20, then 40.
        for (int offset = 20; offset <= 40; offset += 20) {
            int before = list.getAdapter().getItemCount();
            List<String> next = titles(ask + offset);
            // The first scroll reaches the last row and triggers the next load; the second, after
            // the rows arrive, brings the new last row into layout so its title is among the
            // texts.
            list.scrollBy(0, 100000);
            Screens.waitUntil("offset " + offset, () -> list.getAdapter().getItemCount() == before + next.size());
            list.scrollBy(0, 100000);
            assertTrue(Screens.texts(list).contains(next.get(next.size() - 1)));
        }

        // Back at the top, a layout pass creates the view holder for position 0, the first shop.
        list.scrollToPosition(0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toShop = shadowOf(home).getNextStartedActivity();
        assertEquals(TrueyouActivity.class.getName(), toShop.getComponent().getClassName());
        // The controller is kept so the screen can be paused, stopped and destroyed later.
        ActivityController<TrueyouActivity> shopScreen = Robolectric.buildActivity(TrueyouActivity.class, toShop).setup();
        TrueyouActivity shop = shopScreen.get();
        // The first entry of the offset-0 reply is the shop clicked above; its first map location
        // and first privilege supply the expected texts.
        JSONObject best = Screens.get(ask + 0).getJSONObject("contents").getJSONArray("entry").getJSONObject(0);
        JSONObject at = best.getJSONObject("loc_map").getJSONArray("item").getJSONObject(0);
        JSONObject deal = best.getJSONObject("privileges").getJSONArray("item").getJSONObject(0);
        List<String> seen = Screens.texts(shop.getWindow().getDecorView());
        assertTrue(seen.containsAll(Arrays.asList(best.getString("title"), at.getString("displayed_address"), deal.getString("title"))));
        String ussd = deal.getString("ussd"), sms = deal.getString("sms");
        // The USSD code may be embedded in longer text; the SMS code must share a text with the
        // word "SMS".
        assertTrue(seen.stream().anyMatch(t -> t.contains(ussd)) && seen.stream().anyMatch(t -> t.contains("SMS") && t.contains(sms)));
        assertEquals(best.getString("title"), ((SupportMapFragment) shop.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMap().getMarkers().get(0).getTitle());
        // The first category's first E-Coupon-Grade id decides which card image shows.
        String grade = best.getJSONArray("categories").getJSONObject(0).getJSONObject("E-Coupon-Grade").getJSONArray("item").getJSONObject(0).getString("id");
        // Each card image is visible exactly when the grade id equals its own id, so any other id
        // leaves both hidden.
        assertEquals(grade.equals("2943"), shop.findViewById(R.id.imageredcard).getVisibility() == View.VISIBLE);
        assertEquals(grade.equals("2942"), shop.findViewById(R.id.imageblakcard).getVisibility() == View.VISIBLE);
        // The phone field is driven with a raw touch-up event at (0,0) rather than a click.
        shop.findViewById(R.id.txttel).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The scheme-specific part is the number without the "tel:" scheme, which must equal the
        // location's tel_no.
        assertEquals(at.getString("tel_no"), dial.getData().getSchemeSpecificPart());

        // Leaving the shop, then the page, stops their location updates.
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Running the full lifecycle to destroy lets the shop screen remove its own listener
        // before the check.
        shopScreen.pause().stop().destroy();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(shop));
        // Switching the menu to home takes the page off screen, which must also remove its
        // listener.
        Screens.openMenu(home, "home");
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(page));
    }

    static List<String> titles(String url) throws Exception {
        JSONArray entry = Screens.get(url).getJSONObject("contents").getJSONArray("entry");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < entry.length(); i++) out.add(entry.getJSONObject(i).getString("title"));
        return out;
    }
}
