/*
 * Checks the metro map screen against the server's station lists in three tests. The first covers
 * MRT and BTS pins and lists, a pin's window with its distance and directions, and a station's
 * landmarks and their windows. The second checks that stations still load with no location fix.
 * The third checks that a pin's window closes when the screen is recreated. Pins appear only after
 * Picasso delivers their icons on its own thread, so the pin checks poll through later, which
 * idles every looper. The helpers names, stationId and visible read the same server routes as the
 * screen, so expectations follow the served data.
 */
package com.alrovio.mobile.android.htravel.jobs.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.LandmarkActivity;
import com.alrovio.mobile.android.htravel.Activity.MetroActivity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.facebook.Session;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MetroJobTest {

    @Before
    public void setUp() {
        Session.setActiveSession(null);
    }

    @Test
    public void menuMetroShowsStationsTheirLandmarksAndAPinsDistance() throws Exception {
        // The fix is set before the screen opens, so the distances and directions below start from
        // these coordinates.
        Gps.at(13.7286, 100.5343);
        HomeFragmentActivity home = Screens.home();
        Fragment page = Screens.openMenu(home, "bkk_metro");
        List<String> mrt = names("metro/mrt"), bts = names("metro/bts");
        GoogleMap map = ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.mapMetro)).getMap();
        // Pins wait for their icons; Picasso hands them over after a delay on its own thread.
        Screens.waitUntil("the pins", () -> later(map.getMarkers().size() == mrt.size() + bts.size()));
        // Only MRT pins are visible at first, even though the MRT and BTS pins have all been
        // added.
        assertEquals(new HashSet<>(mrt), visible(map));

        RadioGroup tabs = (RadioGroup) page.getView().findViewById(R.id.rdgInto);
        tabs.check(tabs.getChildAt(2).getId());
        // The third tab loads a web page whose URL contains "/mrt/".
        assertTrue(shadowOf((WebView) page.getView().findViewById(R.id.mainView)).getLastLoadedUrl().contains("/mrt/"));
        tabs.check(tabs.getChildAt(1).getId());
        RadioGroup lines = (RadioGroup) page.getView().findViewById(R.id.rdgTransit);
        // The second tab shows the station list, and choosing the second line switches it to BTS.
        lines.check(lines.getChildAt(1).getId());
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) page.getView().findViewById(R.id.listView);
        assertEquals(bts, Screens.texts(list));
        // Switching the line hides the MRT pins, leaving only the BTS ones visible.
        assertEquals(new HashSet<>(bts), visible(map));

        // A BTS pin's window: the distance from the device and directions from there.
        Marker siam = null;
        // Finds the marker for the first BTS station by its title.
        for (Marker m : map.getMarkers()) if (m.getTitle().equals(bts.get(0))) siam = m;
        // Clicking the info window opens a dialog fragment tagged "LocationDiglog".
        map.clickInfoWindow(siam);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) page.getFragmentManager().findFragmentByTag("LocationDiglog");
        List<String> shown = Screens.texts(dialog.getView());
        float[] metres = new float[1];
        Location.distanceBetween(13.7286, 100.5343, siam.getPosition().latitude, siam.getPosition().longitude, metres);
        assertTrue(shown.contains(siam.getTitle()));
        // The distance is printed in kilometres with two decimals: 2345.6 m is shown as "2.35 km".
        assertTrue(shown.toString(), shown.contains(String.format("%.2f km", metres[0] / 1000)));
        dialog.getView().findViewById(R.id.btnDirection).performClick();
        // The directions button starts a maps URL running from the device fix to the pin.
        Intent go = shadowOf(home).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=13.7286,100.5343&daddr=" + siam.getPosition().latitude + ","
                + siam.getPosition().longitude, go.getDataString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        LandmarkActivity landmarks = Screens.next(home, LandmarkActivity.class);
        GoogleMap around = ((SupportMapFragment) landmarks.getSupportFragmentManager().findFragmentByTag("map")).getMap();
        // The expected landmarks are the server's landmarks for the first BTS station's id, in
        // server order, which is the order of the markers.
        JSONArray near = Screens.get(NearMeJobTest.API + "landmark?location_id=" + stationId("metro/bts", 0)).getJSONArray("content");
        Screens.waitUntil("the landmarks", () -> around.getMarkers().size() == near.length());
        for (int i = 0; i < near.length(); i++) assertEquals(near.getJSONObject(i).getString("title"), around.getMarkers().get(i).getTitle());

        // The landmark the camera centres on: its window measures from the station, and directions start there.
        double lat = landmarks.getIntent().getDoubleExtra("lat", 0), lng = landmarks.getIntent().getDoubleExtra("lng", 0);
        // The middle marker is at index length / 2: with 7 landmarks it is index 3.
        Marker middle = around.getMarkers().get(near.length() / 2);
        around.clickInfoWindow(middle);
        ShadowLooper.idleMainLooper();
        DialogFragment window = (DialogFragment) landmarks.getSupportFragmentManager().findFragmentByTag("LocationDiglog");
        Location.distanceBetween(lat, lng, middle.getPosition().latitude, middle.getPosition().longitude, metres);
        // Distances over 1000 m are shown in km and shorter ones in metres: 1500 m gives "1.50 km"
        // and 850 m gives "850.00 m".
        String far = metres[0] > 1000 ? String.format("%.2f km", metres[0] / 1000) : String.format("%.2f m", metres[0]);
        assertTrue(Screens.texts(window.getView()).toString(), Screens.texts(window.getView()).contains(far));
        // Directions from a landmark start at the station's coordinates, not at the device fix.
        window.getView().findViewById(R.id.btnDirection).performClick();
        assertEquals("http://maps.google.com/maps?saddr=" + lat + "," + lng + "&daddr=" + middle.getPosition().latitude + ","
                + middle.getPosition().longitude, shadowOf(landmarks).getNextStartedActivity().getDataString());
    }

    @Test
    public void stationsLoadWithoutAFix() throws Exception {
        // No last fix: the map's my-location layer reports nothing.
        Fragment page = Screens.openMenu(Screens.home(), "bkk_metro");
        List<String> mrt = names("metro/mrt"), bts = names("metro/bts");
        GoogleMap map = ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.mapMetro)).getMap();
        Screens.waitUntil("the pins", () -> later(map.getMarkers().size() == mrt.size() + bts.size()));
        RadioGroup tabs = (RadioGroup) page.getView().findViewById(R.id.rdgInto);
        tabs.check(tabs.getChildAt(1).getId());
        ShadowLooper.idleMainLooper();
        // Without a fix, the list tab still shows the MRT stations in server order.
        assertEquals(mrt, Screens.texts((ListView) page.getView().findViewById(R.id.listView)));
    }

    @Test
    public void aPinsWindowClosesWhenTheScreenTurns() throws Exception {
        Gps.at(13.7286, 100.5343);
        Screens.server();
        // The screen is opened directly with a title and a "click" extra of "bts".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetroActivity.class).putExtra("title", "BTS").putExtra("click", "bts");
        ActivityController<MetroActivity> screen = Robolectric.buildActivity(MetroActivity.class, open).setup();
        Fragment page = screen.get().getSupportFragmentManager().findFragmentById(R.id.content);
        GoogleMap map = ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.mapMetro)).getMap();
        // Waiting for any visible pin is enough here, since only the window matters.
        Screens.waitUntil("a pin", () -> later(!visible(map).isEmpty()));
        for (Marker m : map.getMarkers()) if (m.isVisible()) { map.clickInfoWindow(m); break; }
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("LocationDiglog"));
        // Recreating the activity stands for a configuration change such as a rotation.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation, no dialog with that tag remains.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("LocationDiglog"));
    }

    /**
     * Lets time pass on every looper (Picasso's dispatcher batches its answers) while garbage is
     * collected, as on a device, then says whether the condition holds.
     */
    static boolean later(boolean done) {
        // The argument was evaluated by the caller before this idling, so true reflects the
        // previous state; progress made here is seen on the next poll.
        System.gc();
        for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idleFor(Duration.ofMillis(250));
        return done;
    }

    static String stationId(String route, int i) throws Exception {
        // Returns the id of the i-th post on the route, in server order.
        return Screens.get(NearMeJobTest.API + route).getJSONArray("posts").getJSONObject(i).getString("id");
    }

    static Set<String> visible(GoogleMap map) {
        Set<String> out = new HashSet<>();
        // Only visible markers count, and duplicate titles collapse into one entry.
        for (Marker m : map.getMarkers()) if (m.isVisible()) out.add(m.getTitle());
        return out;
    }

    static List<String> names(String route) throws Exception {
        JSONArray posts = Screens.get(NearMeJobTest.API + route).getJSONArray("posts");
        List<String> out = new ArrayList<>();
        // Each station's name is the first entry of its custom_fields title_th array, kept in
        // server order so lists can be compared position by position.
        for (int i = 0; i < posts.length(); i++) out.add(posts.getJSONObject(i).getJSONObject("custom_fields").getJSONArray("title_th").getString(0));
        return out;
    }
}
