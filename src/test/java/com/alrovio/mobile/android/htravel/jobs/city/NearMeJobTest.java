/*
 * Drives the near-me page end to end against the test server: a GPS fix loads nearby places into a
 * grid and as map pins, scrolling pages on, a category sheet narrows the pins, and taps open
 * details. Each expected list comes from reading the same server URL the page should use, through
 * Screens.get, so the assertions compare the screen with the server's reply rather than fixed
 * titles. The `pins` and `titles` helpers turn markers and a reply into ordered title lists, so
 * order matters in every comparison. A second test checks that recreating the activity with the
 * page open still brings back a home page and its menu.
 */
package com.alrovio.mobile.android.htravel.jobs.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity;
import com.alrovio.mobile.android.htravel.Fragment.PageNearMeFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.facebook.Session;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearMeJobTest {

    /**
     * Base URL of the test server, also used by the other job tests in this package to build their
     * expected replies.
     */
    static final String API = "http://api.travel.example/";

    @Before
    public void setUp() {
        // Facebook's active session is static, so clearing it keeps a session left by an earlier
        // test from changing what these screens show.
        Session.setActiveSession(null);
    }

    @Test
    public void firstFixLoadsPlacesThenPagesCategoriesAndDetails() throws Exception {
        Gps.at(13.7460, 100.5340);
        HomeFragmentActivity home = Screens.home();
        PageNearMeFragment page = (PageNearMeFragment) Screens.openMenu(home, "nearme");
        Screens.waitUntil("the places", () -> !page.travelEntries.isEmpty());
        // The query carries the coordinates as Java prints the doubles, 13.7460 becoming 13.746
        // and 100.5340 becoming 100.534, so it must match the fix set above.
        String ask = API + "nearme?lat=13.746&lon=100.534&cat=";
        // %7C is the percent-encoded '|' that joins the four category ids; offset=0 asks for the
        // first page.
        List<String> all = titles(ask + "706550%7C706551%7C706545%7C706597&offset=0");
        RecyclerView list = (RecyclerView) page.view.findViewById(R.id.gridview);
        // Only the first three titles are checked in the grid, the rows expected to be laid out;
        // the full list is checked through the pins.
        assertTrue(Screens.texts(list).containsAll(all.subList(0, 3)));
        // There is one pin per place, in the reply's order, so this equality also catches missing,
        // extra or reordered markers.
        assertEquals(all, pins(page));

        // Scrolling to the last row fetches the next page; its pins join the first page's, once each.
        list.scrollBy(0, 10000);
        // The wait ends once the entries outnumber the first page, which shows the second request
        // has come back.
        Screens.waitUntil("page two", () -> page.travelEntries.size() > all.size());
        // offset=10 asks for the entries after the first ten; the expected pins are both pages in
        // order, with no duplicates.
        all.addAll(titles(ask + "706550%7C706551%7C706545%7C706597&offset=10"));
        assertEquals(all, pins(page));

        page.view.findViewById(R.id.imgRight).performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is the first child of the dialog's content view, and its rows are its children
        // in order.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(2).performClick(); // Restaurants
        // Once a category is picked, the query holds just that one id and starts again at offset
        // 0, so the pins become that category's first page alone.
        List<String> food = titles(ask + "706551&offset=0");
        Screens.waitUntil("the restaurants", () -> pins(page).equals(food));

        // Without a measure and layout pass, the RecyclerView holds no view holders and
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PagelvDActivity detail = Screens.next(home, PagelvDActivity.class);
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains(food.get(1)));
        // Tapping the first pin's info window must start the detail screen for the first entry,
        // passed as the "contentID" extra.
        page.mMap.clickInfoWindow(page.mMap.getMarkers().get(0));
        assertEquals(page.travelEntries.get(0).getId(), shadowOf(home).getNextStartedActivity().getExtras().get("contentID"));

        // Leaving the screen stops its GPS updates.
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // The page itself is the registered location listener, so it shows up in the shadow's
        // listener list.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(page));
        Screens.openMenu(home, "travel_guide");
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(page));
    }

    @Test
    public void turningTheDeviceOnThePageGoesOn() {
        // The test does not wait for places; it only checks that the activity survives being
        // rebuilt while the near-me page is open.
        Gps.at(13.7460, 100.5340);
        Screens.server();
        Context app = RuntimeEnvironment.getApplication();
        // The activity is built from the app's launch intent so it starts as a launcher would, and
        // the controller is kept so it can be recreated later.
        ActivityController<HomeFragmentActivity> device = Robolectric.buildActivity(HomeFragmentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The home fragment and its view appear after setup, so the menu cannot be opened before
        // this wait ends.
        Screens.waitUntil("the home page", () -> Screens.content(device.get()) != null && Screens.content(device.get()).getView() != null);
        PageNearMeFragment page = (PageNearMeFragment) Screens.openMenu(device.get(), "nearme");
        Screens.waitUntil("the map", () -> page.mMap != null);
        // The page goes with the old activity, and the new one shows its pages.
        device.recreate();
        Screens.waitUntil("a page again", () -> Screens.content(device.get()) != null && Screens.content(device.get()).getView() != null);
        // After recreate, device.get() returns the new activity instance, so the waits poll the
        // rebuilt screen.
        Screens.waitForMenu(device.get());
    }

    /**
     * Collects the map's marker titles in the order the map returns them.
     */
    static List<String> pins(PageNearMeFragment page) {
        List<String> out = new ArrayList<>();
        for (Marker m : page.mMap.getMarkers()) out.add(m.getTitle());
        return out;
    }

    /**
     * Reads the reply's "content" array and keeps each entry's "title" in order; a missing key
     * makes the JSON call throw and fails the test.
     */
    static List<String> titles(String url) throws Exception {
        JSONArray content = Screens.get(url).getJSONArray("content");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < content.length(); i++) out.add(content.getJSONObject(i).getString("title"));
        return out;
    }
}
