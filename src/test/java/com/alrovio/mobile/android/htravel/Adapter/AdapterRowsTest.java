/*
 * Drives many of the app's list adapters directly, without a RecyclerView or ListView. One row is
 * created and bound to entries in turn, as when a row is recycled. Each case binds a fuller entry
 * first and a sparser one after it, so a field the later entry lacks must be cleared or hidden,
 * not left over. Other tests check that addAll and remove report the right positions to an
 * AdapterDataObserver, and that the autocomplete filter changes the adapter only when results are
 * published.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Dataset.Entry;
import com.alrovio.mobile.android.htravel.Dataset.FanHEntry;
import com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry;
import com.alrovio.mobile.android.htravel.Dataset.ThailandEntry;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Rows as a list binds them: one row bound to an entry, then recycled for the next. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    /**
     * A Robolectric activity supplies the context, resources and themes for inflating rows. JUnit
     * makes a new test instance per method, so each test gets its own activity and parent.
     */
    private final Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(ctx);

    /**
     * Raw types let one helper drive adapters of any holder type, and the suppression covers the
     * unchecked calls.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View bindInTurn(RecyclerView.Adapter adapter, int count) {
        // One holder is bound to positions 0 to count-1 in order, so the returned row shows the
        // last entry after all the earlier ones. A count of 2 binds positions 0 then 1.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        for (int i = 0; i < count; i++) adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A view that is not VISIBLE counts as empty, so an adapter may either clear a text or
        // hide its view and both pass.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void recycledRowsShowNoEarlierEntry() throws Exception {
        // A shopping place after a travel place has no type icon.
        SparseArray<SuggestionsEntry> places = new SparseArray<>();
        places.put(0, new SuggestionsEntry(1, "Wat Pho", null, "", ctx.getString(R.string.fixpin_travel)));
        places.put(1, new SuggestionsEntry(2, "MBK", null, "", ctx.getString(R.string.fixpin_shopping)));
        // The type icon lives in R.id.icon2. After the shopping entry is bound it must have no
        // drawable, in all three adapter variants.
        assertNull(((ImageView) bindInTurn(new LevelDLisAdapter(ctx, places), 2).findViewById(R.id.icon2)).getDrawable());
        assertNull(((ImageView) bindInTurn(new LevelDLisAdapter2(ctx, places), 2).findViewById(R.id.icon2)).getDrawable());
        assertNull(((ImageView) bindInTurn(new LevelDLisAdapter3(ctx, places), 2).findViewById(R.id.icon2)).getDrawable());

        // A place without a distance after one with a distance shows none; the province grid and near me show a distance.
        ArrayList<TravelEntry> near = new ArrayList<>(Arrays.asList(travel("2.5"), travel("")));
        // The entry with an empty distance is bound last, so no distance may show.
        assertEquals("", text(bindInTurn(new RecyclerChildTravelAdapter(ctx, near, R.layout.item_traveguid, "new"), 2), R.id.distance));
        // TravelAdapter is a ListView adapter, and a null convertView builds a fresh row. Its
        // distance must read as the value followed by KM.
        assertEquals("2.5 KM", text(new TravelAdapter(ctx, near).getView(0, null, parent), R.id.distance));
        // Binding position 0 only checks that near me shows a distance; just the number and the
        // space after it are fixed here.
        assertTrue(text(bindInTurn(new RecyclerNearMeAdapter(ctx, near, R.layout.item_traveguid), 1), R.id.distance).startsWith("2.5 "));

        // A search result without an English title after one with it shows none.
        SearchAdapter search = new SearchAdapter(ctx, Arrays.asList(
                new Entry("1", "เชียงใหม่", "Chiang Mai", "", "", "", "", "", ""), new Entry("2", "น่าน", "", "", "", "", "", "", "")));
        // The row built for position 0 is passed as the convertView of position 1, the way a
        // ListView recycles rows.
        assertEquals("", text(search.getView(1, search.getView(0, null, parent), parent), R.id.textEn));

        // A trip without an end date after a whole one: the row names it and a tap opens it.
        JSONArray trips = new JSONArray("[{\"trip_name\":\"Krabi\",\"start_date\":\"2015-03-05\",\"end_date\":\"2015-03-08\",\"thumbnail\":\"\"},"
                + "{\"trip_name\":\"Nan\",\"start_date\":\"2015-04-01\"}]");
        // The second trip has no end_date and no thumbnail, and it is bound after the full first
        // one.
        View trip = bindInTurn(new TravelListAdapter(ctx, trips), 2);
        assertEquals("Nan", text(trip, R.id.title));
        assertEquals("", text(trip, R.id.tag));
        // assertSame requires the very JSONObject at index 1 as the row's tag, not an equal copy.
        assertSame(trips.getJSONObject(1), trip.getTag());
    }

    @Test
    public void trueyouRowsShowTheirOwnTagAndPrivileges() {
        // No tag and no privileges, then both, then a tag and no privileges (and a level that is no number).
        ArrayList<FanHEntry> shops = new ArrayList<>(Arrays.asList(
                shop("", null, ""), shop("cafe,bakery", new String[]{"10% off", "free drink"}, "2"), shop("spa", null, "x")));
        // Both adapters get the same three shops and must pass the same checks.
        for (RecyclerView.Adapter<?> adapter : Arrays.<RecyclerView.Adapter<?>>asList(new TrueyouAdapter(ctx, shops), new TrueyouAdapter2(ctx, shops))) {
            // The tag text has its commas turned into spaces, and the first privilege comes from
            // the second shop. Neither may stay empty from the first shop.
            View row = bindInTurn(adapter, 2);
            assertEquals("cafe bakery", text(row, R.id.txtTag));
            assertEquals("10% off", text(row, R.id.txtPrivilegesLine1));
            // bindInTurn makes a fresh holder and binds all three shops. The third shop has a tag,
            // no privileges and the level "x". It must clear both privilege lines that the second
            // shop filled, and its level must not stop the bind.
            row = bindInTurn(adapter, 3);
            assertEquals("spa", text(row, R.id.txtTag));
            assertEquals("", text(row, R.id.txtPrivilegesLine1));
            assertEquals("", text(row, R.id.txtPrivilegesLine2));
        }
    }

    @Test
    public void addedAndRemovedRowsAreAnnouncedWhereTheyAre() {
        // Only the start position of each insert or remove is recorded. A notifyDataSetChanged
        // would record nothing and make the check below fail.
        final List<Integer> announced = new ArrayList<>();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int positionStart, int itemCount) {
                announced.add(positionStart);
            }

            public void onItemRangeRemoved(int positionStart, int itemCount) {
                announced.add(positionStart);
            }
        };
        RecyclerChildTravelAdapter guide = new RecyclerChildTravelAdapter(ctx, new ArrayList<>(Arrays.asList(travel(""))), R.layout.item_traveguid, "new");
        RecyclerNearMeAdapter near = new RecyclerNearMeAdapter(ctx, new ArrayList<>(Arrays.asList(travel(""))), R.layout.item_traveguid);
        RecyclerChildTravelThaiLandAdapter thai = new RecyclerChildTravelThaiLandAdapter(ctx, new ArrayList<>(Arrays.asList(new ThailandEntry())), 0);
        for (RecyclerView.Adapter<?> a : Arrays.<RecyclerView.Adapter<?>>asList(guide, near, thai)) a.registerAdapterDataObserver(observer);
        // Each adapter starts with one entry, so appending two must be announced as an insert
        // starting at 1.
        guide.addAll(new ArrayList<>(Arrays.asList(travel(""), travel(""))));
        near.addAll(new ArrayList<>(Arrays.asList(travel(""), travel(""))));
        thai.addAll(new ArrayList<>(Arrays.asList(new ThailandEntry(), new ThailandEntry())));
        assertEquals(Arrays.asList(1, 1, 1), announced);

        // The map lists drop the very row they are given.
        HashMap<String, String> first = new HashMap<>(), second = new HashMap<>();
        first.put("title", "Ayutthaya");
        second.put("title", "Sukhothai");
        RecyclerChildCalendarAdapter calendar = new RecyclerChildCalendarAdapter(ctx, new ArrayList<>(Arrays.asList(first, second)), R.layout.item_traveguid);
        RecyclerChildTimelineAdapter timeline = new RecyclerChildTimelineAdapter(ctx, new ArrayList<>(Arrays.asList(first, second)), R.layout.item_timeline);
        calendar.registerAdapterDataObserver(observer);
        timeline.registerAdapterDataObserver(observer);
        // Cleared so that only the removals below are counted.
        announced.clear();
        // second sits at index 1, so each adapter must announce a removal at 1 and keep one row.
        calendar.remove(second);
        timeline.remove(second);
        assertEquals(Arrays.asList(1, 1), announced);
        assertEquals(1, calendar.getItemCount());
        assertEquals(1, timeline.getItemCount());
    }

    @Test
    public void suggestionsChangeOnlyWhenPublished() throws Exception {
        // The filter's lookup goes to the stub server, so the server must be running first.
        Screens.server();
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_list_item_1);
        android.widget.Filter filter = adapter.getFilter();
        // performFiltering and publishResults are protected on Filter. Reflection finds the
        // filter's own declarations and makes them callable. If the filter class does not declare
        // both, invoke is called on null.
        Method perform = null, publish = null;
        for (Method m : filter.getClass().getDeclaredMethods()) {
            m.setAccessible(true);
            if (m.getName().equals("performFiltering")) perform = m;
            if (m.getName().equals("publishResults")) publish = m;
        }
        // The filter's own thread finds the names; the lists the UI reads change only when they are handed over.
        Object results = perform.invoke(filter, "เชียง");
        // Nothing has been handed over yet, so the adapter still reports no items.
        assertEquals(0, adapter.getCount());
        publish.invoke(filter, "เชียง", results);
        assertTrue(adapter.getCount() > 1);
        // Index 1 needs at least two results. Its name must contain the typed text, and getItem2
        // must hold the same name under place_name.
        assertTrue(adapter.getItem(1).contains("เชียง"));
        assertEquals(adapter.getItem(1), adapter.getItem2(1).get("place_name"));
    }

    /**
     * All travel entries share the title, thumbnail and empty sub type; only the distance differs
     * from call to call.
     */
    private static TravelEntry travel(String distance) {
        TravelEntry entry = new TravelEntry();
        entry.setTitle("Wat Arun");
        entry.setDistance(distance);
        entry.setThumbnail("http://img.example/wat.jpg");
        entry.setSubType("");
        return entry;
    }

    /**
     * The level is stored as the extra, and the tests pass both a number and a non-number.
     */
    private static FanHEntry shop(String tag, String[] privileges, String level) {
        FanHEntry entry = new FanHEntry();
        entry.setTitle("shop");
        entry.setTag(tag);
        entry.setPrivileges(privileges);
        entry.setExtra(level);
        return entry;
    }
}
