/*
 * Signs in, opens my trips from the menu and checks the trip list, a trip's grouped places, the
 * see-more list, the map markers and their info window against the server's data read through
 * Trip. A second test edits a trip: the picked places are already checked, unpicking works from
 * the strip, backing out mid-load is survived, and a custom place is added and shown after the
 * page reloads. A third test creates a trip on the server and deletes it with a long press.
 * openTrip and tile are the shared steps for opening a trip and finding a place tile.
 */
package com.alrovio.mobile.android.htravel.jobs.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.alrovio.mobile.android.htravel.Activity.CreatePlaceActivity;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity2;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Fragment.MySelectTripFragment;
import com.alrovio.mobile.android.htravel.Fragment.SelectPlaceFragment;
import com.alrovio.mobile.android.htravel.Fragment.ShowMapFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J18: my trips from the menu "mytrip": the list, a trip's places, see more, a place, the map, edit, own place, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

    @Test
    public void tripShowsItsPlacesByCategoryOnListAndMap() throws InterruptedException {
        HomeFragmentActivity home = Trip.signedIn();
        RecyclerView list = (RecyclerView) Screens.openMenu(home, "mytrip").getView().findViewById(R.id.hasList);
        JSONArray trips = Trip.trips();
        // More than one child is needed because the first two trips are compared.
        Screens.waitUntil("the trips", () -> list.getChildCount() > 1);
        List<String> expected = new ArrayList<>();
        // Each trip row shows two texts, the trip name and then its date range formatted by
        // Trip.thaiRange. The first four texts of the list therefore cover the first two rows.
        for (int i = 0; i < 2; i++) {
            JSONObject t = trips.optJSONObject(i);
            expected.add(t.optString("trip_name"));
            expected.add(Trip.thaiRange(t.optString("start_date"), t.optString("end_date")));
        }
        assertEquals(expected, Screens.texts(list).subList(0, 4));

        View trip = openTrip(home, list, 0);
        // The opened trip page must repeat trip 0's name and date range.
        assertTrue(Screens.texts(trip).containsAll(expected.subList(0, 2)));
        JSONArray travel = Trip.detail(trips.optJSONObject(0).optString("trip_id")).optJSONArray("travel");
        RecyclerView groups = (RecyclerView) trip.findViewById(android.R.id.list);
        List<String> first = Screens.texts(groups.getChildAt(0));
        // A group row starts with its heading and "More", followed by three place titles. These
        // must be the first three of the trip's travel places, in server order.
        assertEquals(List.of("ที่เที่ยว", "More"), first.subList(0, 2));
        assertEquals(Trip.titles(travel).subList(0, 3), first.subList(2, 5));

        // The tap posts a fragment change. Idling the main looper runs it before frameLayout2 is
        // read.
        groups.getChildAt(0).findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        View more = trip.findViewById(R.id.frameLayout2);
        List<String> all = Screens.texts(more);
        // The first text of the see-more view is skipped. Every other text must be the travel
        // titles in full and in order.
        assertEquals(Trip.titles(travel), all.subList(1, all.size()));
        // The fourth place is past the three shown in the group row, so it can only be reached
        // through see more.
        tile(more, travel.optJSONObject(3).optString("title")).performClick();
        PagelvDActivity2 page = Screens.next(home, PagelvDActivity2.class);
        assertTrue(Screens.texts(page.findViewById(android.R.id.content)).contains(travel.optJSONObject(3).optString("title")));

        // The action bar menu is opened first, then the map button in it is tapped.
        trip.findViewById(R.id.action_bar_menu).performClick();
        trip.findViewById(R.id.btn_map).performClick();
        Screens.waitUntil("the map", () -> Trip.content(home) instanceof ShowMapFragment);
        SupportMapFragment map = (SupportMapFragment) Trip.content(home).getChildFragmentManager().findFragmentById(R.id.mapMetro);
        List<TravelEntry> places = new ArrayList<>();
        // All groups of trip 0 are flattened; each place should get one marker.
        for (ArrayList<TravelEntry> g : Trip.groups(trips.optJSONObject(0).optString("trip_id"))) places.addAll(g);
        // The markers come as Picasso hands over their pictures, after its batching delay, even when
        // the collector runs meanwhile.
        for (int i = 0; i < 400 && (map.getMap() == null || map.getMap().getMarkers().size() < places.size()); i++) {
            System.gc();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // Markers and places are compared as sets of title plus latitude, so order does not matter
        // and longitude is not checked.
        HashSet<String> titles = new HashSet<>(), want = new HashSet<>();
        for (Marker m : map.getMap().getMarkers()) titles.add(m.getTitle() + " " + m.getPosition().latitude);
        for (TravelEntry e : places) want.add(e.getTitle() + " " + e.getLat());
        assertEquals(want, titles);

        // A marker's info window opens the place's dialog.
        Marker pin = map.getMap().getMarkers().get(0);
        map.getMap().clickInfoWindow(pin);
        ShadowLooper.idleMainLooper();
        // The dialog is looked up by the tag the app gives it, spelled as it stands. It must show
        // the pin's title.
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("LocationDiglog");
        assertTrue(dialog != null && Screens.texts(dialog.getView()).contains(pin.getTitle()));
    }

    @Test
    public void editIsFilledInAndOwnPlaceJoinsTheTrip() {
        HomeFragmentActivity home = Trip.signedIn();
        RecyclerView list = (RecyclerView) Screens.openMenu(home, "mytrip").getView().findViewById(R.id.hasList);
        // One row is enough here, since only trip 0 is used.
        Screens.waitUntil("the trips", () -> list.getChildCount() > 0);
        String id = Trip.trips().optJSONObject(0).optString("trip_id");
        List<String> titles = new ArrayList<>();
        // Each title gets a trailing newline because the selection strip's texts are titles in
        // that form, and they are compared directly.
        for (ArrayList<TravelEntry> g : Trip.groups(id)) for (TravelEntry e : g) titles.add(e.getTitle() + "\n");
        View trip = openTrip(home, list, 0);

        trip.findViewById(R.id.btn_edit).performClick();
        // btn_edit shows the edit choices, and formTrip opens the place picker filled in for this
        // trip.
        trip.findViewById(R.id.formTrip).performClick();
        Screens.waitUntil("the edit", () -> Trip.content(home) instanceof SelectPlaceFragment);
        View edit = Trip.content(home).getView();
        GridView grid = (GridView) edit.findViewById(android.R.id.list);
        Screens.waitUntil("the places", () -> grid.getAdapter().getCount() > 0);
        List<String> strip = Screens.texts(edit.findViewById(R.id.linear_selected));
        // Texts equal to "0" in the strip are dropped before the comparison.
        strip.removeIf("0"::equals);
        assertEquals(titles, strip);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh with a null convertView, so its checkbox state comes from
            // the adapter's data and not from a reused view. It must be checked exactly when the
            // place is in the trip.
            View cell = grid.getAdapter().getView(i, null, grid);
            String title = ((TravelEntry) grid.getAdapter().getItem(i)).getTitle() + "\n";
            assertEquals(title, titles.contains(title), ((CheckBox) cell.findViewById(R.id.checkbox)).isChecked());
        }
        // Under another category, tapping a picked place in the strip unpicks that place only.
        edit.findViewById(R.id.bt_eat_txt).performClick();
        // A nonzero count alone would still be met by the previous category's items. Requiring the
        // first item to be a restaurant waits for the new list.
        Screens.waitUntil("the restaurants", () -> grid.getAdapter().getCount() > 0
                && "restaurant".equals(((TravelEntry) grid.getAdapter().getItem(0)).getCategories()));
        List<String> eat = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) eat.add(((TravelEntry) grid.getAdapter().getItem(i)).getTitle() + "\n");
        // gone is the first trip place not in the restaurant grid, so it is picked but not on
        // screen. findFirst().get() throws if every trip place is a restaurant.
        String gone = titles.stream().filter(t -> !eat.contains(t)).findFirst().get();
        List<String> kept = new ArrayList<>(titles);
        kept.remove(gone);
        ViewGroup picks = (ViewGroup) edit.findViewById(R.id.linear_selected);
        // Taps the strip entry holding gone. Afterwards the strip must equal the trip titles
        // without it, in their original order.
        for (int i = 0; i < picks.getChildCount(); i++)
            if (Screens.texts(picks.getChildAt(i)).contains(gone)) picks.getChildAt(i).performClick();
        strip = Screens.texts(picks);
        strip.removeIf("0"::equals);
        assertEquals(kept, strip);

        // Back while a category loads.
        edit.findViewById(R.id.bt_travel_txt).performClick();
        home.getSupportFragmentManager().popBackStack();
        Screens.waitUntil("the trip", () -> Trip.content(home) instanceof MySelectTripFragment && Trip.content(home).getView() != null);
        trip = Trip.content(home).getView();
        trip.findViewById(R.id.btn_edit).performClick();
        trip.findViewById(R.id.createNew).performClick();
        CreatePlaceActivity create = Screens.next(home, CreatePlaceActivity.class);
        ((EditText) create.findViewById(R.id.place_name)).setText("บ้านเพื่อนที่แม่ริม");
        create.findViewById(R.id.btn_done).performClick();
        // The create page finishing marks the place as saved.
        Screens.waitUntil("the place made", create::isFinishing);
        // Back on the trip, which reloads.
        RecyclerView groups = (RecyclerView) trip.findViewById(android.R.id.list);
        // The adapter before the pause and resume is kept, so the reload's new adapter can be told
        // apart from it.
        RecyclerView.Adapter before = groups.getAdapter();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // Until the answer brings a new adapter, the list keeps the groups it shows.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main looper tasks one at a time until the looper is idle or the adapter is
        // replaced. While the old adapter stays, the rows laid out must never outnumber its items;
        // an old adapter with 3 groups, for example, may never show 4 rows.
        while (!main.isIdle() && groups.getAdapter() == before) {
            main.runOneTask();
            assertTrue(groups.getAdapter() != before || before.getItemCount() >= groups.getChildCount());
        }
        // After the step loop, waits for the new adapter and its rows.
        Screens.waitUntil("the trip again", () -> groups.getAdapter() != before && groups.getChildCount() > 0);
        groups.getChildAt(0).findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        tile(trip.findViewById(R.id.frameLayout2), "บ้านเพื่อนที่แม่ริม").performClick();
        PagelvDActivity2 page = Screens.next(home, PagelvDActivity2.class);
        // A place the user made opens with the custom extra set to "yes".
        assertEquals("yes", page.getIntent().getStringExtra("custom"));
        assertTrue(Screens.texts(page.findViewById(android.R.id.content)).contains("บ้านเพื่อนที่แม่ริม"));
    }

    @Test
    public void longPressDeletesTheTrip() {
        HomeFragmentActivity home = Trip.signedIn();
        // Creates a trip on the server with one selected place. The test then takes the last trip
        // in the server's list as this new one.
        Trip.post("postPlace.json", "user_id", Profile.getInstance().getUserId(), "location_id", "112161",
                "start_date", "2015-05-01", "end_date", "2015-05-02", "select[0]", "2001");
        JSONArray trips = Trip.trips();
        String id = trips.optJSONObject(trips.length() - 1).optString("trip_id");
        RecyclerView list = (RecyclerView) Screens.openMenu(home, "mytrip").getView().findViewById(R.id.hasList);
        // The adapter must count exactly the server's trips, which includes the new one, before
        // rows are read.
        Screens.waitUntil("the trips", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == trips.length());
        Screens.waitUntil("the rows", () -> list.getChildCount() > 0);
        // Scrolling far down brings the last row into view. Its tag holds the trip's JSON, which
        // must be the new trip before it is long-pressed.
        list.scrollBy(0, 100000);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals(id, ((JSONObject) row.getTag()).optString("trip_id"));
        row.performLongClick();
        // Confirms the delete in the dialog the long press opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("the list without it", () -> list.getAdapter().getItemCount() == trips.length() - 1);
        // The server's list is searched as serialized JSON for the deleted trip's id.
        assertFalse(Trip.trips().toString().contains("\"trip_id\":\"" + id + "\""));
    }

    private static View openTrip(HomeFragmentActivity home, RecyclerView list, int row) {
        // Taps the row, then waits for the trip fragment and for its group rows to be laid out, so
        // callers can read them at once.
        list.getChildAt(row).performClick();
        Screens.waitUntil("the trip", () -> Trip.content(home) instanceof MySelectTripFragment);
        View trip = Trip.content(home).getView();
        RecyclerView groups = (RecyclerView) trip.findViewById(android.R.id.list);
        Screens.waitUntil("its places", () -> groups.getChildCount() > 0);
        return trip;
    }

    /** The tile of that place in the see-more list. */
    private static View tile(View more, String title) {
        // Only tiles currently laid out are searched. If none shows the title, all texts in the
        // see-more view are reported.
        RecyclerView content = (RecyclerView) more.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (Screens.texts(content.getChildAt(i)).contains(title)) return content.getChildAt(i);
        throw new AssertionError("no tile " + title + " in " + Screens.texts(more));
    }
}
