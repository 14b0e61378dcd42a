/*
 * Robolectric tests for a place screen opened from the province grid built by ProvinceJobTest. The
 * first test checks the first two places: their server detail, the read-more text and the map
 * pin's coordinates. The second test checks that a map screen's pin dialog belongs to the
 * recreated screen and that each instance drops its location listener when it goes. shows is
 * shared with other tests and returns the place detail it has verified.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Activity.ReadMapActivity;
import com.alrovio.mobile.android.htravel.Activity.ReadMoreActivity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** J23: a place from a province's list: its data, read more, and its pin on the map. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobTest {

    @Test
    public void placeShowsItsDataReadMoreAndMap() {
        // As on a device, a screen the manifest does not declare is not started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Besides opening the screen, province() sets ProvinceJobTest.id, which the place query
        // below reads.
        ProvinceActivity province = ProvinceJobTest.province();
        GridView grid = ProvinceJobTest.grid(province);
        for (int i = 0; i < 2; i++) {
            // The row view is built from the adapter for position i, and i is passed as both
            // position and id.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            PagelvDActivity place = Screens.next(province, PagelvDActivity.class);
            // The query must match the one ProvinceJobTest.places uses with cat=all, since the
            // grid opens on the "all" list and position i is entry i of it.
            JSONObject detail = shows(place, Ui.values("province/places?id=" + ProvinceJobTest.id + "&gps=false&lat=0&lon=0&cat=all", "id").get(i));

            place.findViewById(R.id.readmore).performClick();
            assertEquals(detail.optString("description"), text(Screens.next(place, ReadMoreActivity.class), R.id.text));
            place.findViewById(R.id.map_button).performClick();
            ReadMapActivity map = Screens.next(place, ReadMapActivity.class);
            // The pin is compared with the first entry of the detail's map array, within 1e-6
            // degrees.
            JSONObject at = detail.optJSONArray("map").optJSONObject(0);
            LatLng pin = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap()
                    .getMarkers().get(0).getPosition();
            assertEquals(at.optDouble("lat"), pin.latitude, 1e-6);
            assertEquals(at.optDouble("lon"), pin.longitude, 1e-6);
        }
    }

    /** After a rotation the pin opens its dialog on the new screen; each screen stops its location updates when it goes. */
    @Test
    public void mapPinWorksAfterRotationAndLeavingStopsLocation() {
        // The coordinates are passed as strings under "lat" and "lon".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReadMapActivity.class)
                .putExtra("title", "Wat Arun").putExtra("lat", "13.7437").putExtra("lon", "100.4888");
        ActivityController<ReadMapActivity> screen = Robolectric.buildActivity(ReadMapActivity.class, open).setup();
        ReadMapActivity first = screen.get();
        // recreate keeps the same controller; first still points at the destroyed instance and map
        // at the new one.
        screen.recreate();
        ReadMapActivity map = screen.get();
        ShadowLocationManager gps = shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE));
        // The destroyed instance must no longer be among the location listeners.
        assertFalse(gps.getRequestLocationUpdateListeners().contains(first));
        GoogleMap pins = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(1, pins.getMarkers().size());
        pins.clickMarker(pins.getMarkers().get(0));
        // The pin dialog's base context must be the new screen, not the destroyed first one.
        assertSame(map, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // After a full teardown the second instance must also have stopped listening.
        screen.pause().stop().destroy();
        assertFalse(gps.getRequestLocationUpdateListeners().contains(map));
    }

    /** Waits for the place page, checks it shows the server's title, address and phone for that place, and gives its detail. */
    static JSONObject shows(PagelvDActivity place, String id) {
        JSONObject detail = Screens.get(Ui.API + "province/history?id=" + id).optJSONObject("content");
        Screens.waitUntil("the place", () -> text(place, R.id.address).length() > 0);
        assertEquals(detail.optString("title"), text(place, R.id.header_title));
        assertEquals(detail.optString("displayed_address"), text(place, R.id.address));
        assertEquals(detail.optString("tel_no"), text(place, R.id.tel));
        return detail;
    }

    /**
     * Casts without checking, so the id must name a TextView.
     */
    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
