/*
 * Follows a search from the home screen's search icon through the province and type form to the
 * result list, then repeats it with a keyword that matches nothing. The expected result titles
 * come from the same search URL built by the app's API class, so the test checks that the list
 * shows exactly the server's matches in order. The `search` helper reuses the same form for both
 * runs, setting only the keyword each time.
 */
package com.alrovio.mobile.android.htravel.jobs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.SearchResultListActivity;
import com.alrovio.mobile.android.htravel.Activity.SearchSelectionActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.Entry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /** Home's search icon, a province, a type and a keyword: the server's matching places, or "not found". */
    @Test
    public void searchShowsTheServersMatchingPlaces() throws Exception {
        HomeFragmentActivity home = Screens.home();
        // The search icon sits in the home content fragment's view, so Screens.content must
        // already hold a fragment with a view.
        Screens.content(home).getView().findViewById(R.id.imgRight).performClick();
        SearchSelectionActivity form = Screens.next(home, SearchSelectionActivity.class);
        Spinner prov = (Spinner) form.findViewById(R.id.spnProv), type = (Spinner) form.findViewById(R.id.spnType);
        // Content entry 1 appears at spinner position 2, because position 0 is the "select all"
        // row; content entry n sits at position n+1.
        JSONObject province = Screens.get(new API(form).getThailandContent()).getJSONArray("content").getJSONObject(1);
        // The spinner counts more than one item only after the provinces have loaded in beside the
        // "select all" row.
        Screens.waitUntil("the provinces", () -> prov.getCount() > 1);
        assertEquals(province.getString("title"), prov.getItemAtPosition(2));
        prov.setSelection(2); // row 0 is "select all"
        type.setSelection(1); // travel
        Screens.waitUntil("the choices", () -> true);

        // An empty keyword searches the whole province and type.
        SearchResultListActivity result = search(form, "");
        // The expected reply uses the selected province id, the id of the type entry in position 1
        // and the same empty keyword.
        JSONArray expected = Screens.get(new API(form).APISearchProvince(province.getString("id"), ((Entry) type.getSelectedItem()).getId(), "")).getJSONArray("content");
        ListView list = (ListView) result.findViewById(R.id.list);
        Screens.waitUntil("the places", () -> list.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<>(), want = new ArrayList<>();
        // All texts of each row are gathered, so matching the title list exactly also means each
        // row shows only its title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        for (int i = 0; i < expected.length(); i++) want.add(expected.getJSONObject(i).getString("title"));
        // More than one result is required so that the equality below also checks order.
        assertTrue(want.size() > 1);
        assertEquals(want, shown);
        assertEquals(View.GONE, result.findViewById(R.id.txtNotFoundData).getVisibility());

        // The same form is filled again; only the keyword changes, so province and type stay as
        // selected.
        SearchResultListActivity none = search(form, "no such place");
        Screens.waitUntil("not found", () -> none.findViewById(R.id.txtNotFoundData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.list)).getAdapter().getCount());
    }

    private static SearchResultListActivity search(SearchSelectionActivity form, String keyword) {
        ((EditText) form.findViewById(R.id.txtWord)).setText(keyword);
        form.findViewById(R.id.btnSearch).performClick();
        // Clicking the search button must start a result-list screen, which is returned for the
        // caller to inspect.
        return Screens.next(form, SearchResultListActivity.class);
    }
}
