/*
 * Robolectric tests for a province screen. province() walks home, guide and the A-Z list to the
 * province with the most places, stores its id in the static field and waits for its place grid.
 * grid and shown read that grid, and places asks the server for the expected titles per category.
 * The test then walks weather, every category with wrap-around, history, the hotlines' dial intent
 * and the 3G coverage page in order, each step depending on the same opened page.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Activity.ThailandTravelActivity;
import com.alrovio.mobile.android.htravel.Activity.WebActivity;
import com.alrovio.mobile.android.htravel.Fragment.TravelFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J9: a province's page: weather, places by category, history, hotlines that dial, 3G coverage. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceJobTest {

    /**
     * Set by province() and read by PlaceJobTest; being static, it holds the most recently opened
     * province.
     */
    static String id;

    /** Opens, from the A-Z list, the province with the most places. */
    static ProvinceActivity province() {
        // Resets the static category to 0 before the page is built, so a value left by an earlier
        // test cannot change which list the grid opens on.
        TravelFragment.catId = 0;
        HomeFragmentActivity home = Screens.home();
        View guide = Screens.openMenu(home, "travel_guide").getView();
        guide.findViewById(R.id.btnProvince).performClick();
        guide.findViewById(R.id.provinceChar).performClick();
        ThailandTravelActivity letters = Screens.next(home, ThailandTravelActivity.class);
        // More than three texts means the list has rows beyond its headers.
        Screens.waitUntil("the provinces", () -> Screens.texts(letters.getWindow().getDecorView()).size() > 3);
        List<String> ids = Ui.values("thailand/provinces", "id");
        int best = 0;
        // Uses strict >, so ties keep the earlier index; for counts 3, 5, 5 best ends at 1. Each
        // comparison asks the server for both lists again.
        for (int i = 0; i < ids.size(); i++) if (places(ids.get(i), "all").size() > places(ids.get(best), "all").size()) best = i;
        id = ids.get(best);
        // Tapping the title at index best relies on the title and id lists of thailand/provinces
        // being in the same order.
        Ui.tap(letters.getWindow().getDecorView(), Ui.titles("thailand/provinces").get(best));
        ProvinceActivity page = Screens.next(letters, ProvinceActivity.class);
        // The grid can be null until the content is inflated, so both it and its count are
        // checked.
        Screens.waitUntil("the places", () -> grid(page) != null && grid(page).getCount() > 0);
        return page;
    }

    static List<String> places(String province, String cat) {
        return Ui.titles("province/places?id=" + province + "&gps=false&lat=0&lon=0&cat=" + cat);
    }

    static GridView grid(ProvinceActivity page) {
        return find(page.findViewById(R.id.province_content));
    }

    /**
     * Depth-first search that returns the first GridView found under v, or null if there is none.
     */
    private static GridView find(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    static List<String> shown(GridView grid) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh with getView(i, null, grid), so every position is read, not only
        // the rows laid out on screen.
        for (int i = 0; i < grid.getCount(); i++) out.add(Screens.texts(grid.getAdapter().getView(i, null, grid)).get(0));
        return out;
    }

    @Test
    public void provincePageShowsWeatherPlacesByCategoryHistoryHotlinesAnd3G() {
        ProvinceActivity page = province();
        // The weather query uses the provinceId extra, not the id field.
        String mapadm = page.getIntent().getStringExtra("provinceId");
        JSONObject weather = Screens.get(Ui.API + "weather?province_id=" + mapadm).optJSONObject("data");
        Screens.waitUntil("the weather", () -> ((TextView) page.findViewById(R.id.currentTemp)).getText().length() > 0);
        assertEquals(weather.optString("temp_current") + "°", ((TextView) page.findViewById(R.id.currentTemp)).getText().toString());
        assertEquals("H " + weather.optString("temp_max") + "°", ((TextView) page.findViewById(R.id.hightTemp)).getText().toString());
        assertEquals("L " + weather.optString("temp_min") + "°", ((TextView) page.findViewById(R.id.LowTemp)).getText().toString());
        // The icon of the answer's code (a code beyond the first few, here haze) is shown.
        assertEquals("50d", weather.optString("icon"));
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.temp_img)).getDrawable()).getBitmap());

        // The right arrow walks every category and wraps; the label names what is listed.
        assertEquals(places(id, "all"), shown(grid(page)));
        // The first entry is the state before any click; the loop from 1 makes five clicks, the
        // last wrapping from shopping back to all.
        String[] cats = {"all", "travel", "accommodation", "restaurant", "shopping", "all"};
        int[] labels = {R.string.province_cat_all, R.string.province_cat_travel, R.string.province_cat_hotel,
                R.string.province_cat_eat, R.string.province_cat_shop, R.string.province_cat_all};
        for (int i = 1; i < cats.length; i++) {
            page.findViewById(R.id.arrow_right).performClick();
            String cat = cats[i];
            // cat is copied into a local because the lambda needs an effectively final value.
            Screens.waitUntil(cat, () -> grid(page) != null && shown(grid(page)).equals(places(id, cat)));
            assertEquals(page.getString(labels[i]), ((TextView) page.findViewById(R.id.catTitle)).getText().toString());
        }

        page.findViewById(R.id.history).performClick();
        String history = Screens.get(Ui.API + "province/history?id=" + id).optJSONObject("content").optString("description");
        Screens.waitUntil("the history", () -> Screens.texts(page.findViewById(R.id.province_content)).contains(history));
        // The place lists, gone, no longer ask for the location.
        LocationManager lm = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        // No TravelFragment may remain among the location listeners once history has replaced the
        // place list.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().stream().anyMatch(l -> l instanceof TravelFragment));

        page.findViewById(R.id.hotline).performClick();
        List<String> hotlines = Ui.titles("hotline/province?id=" + id);
        View content = page.findViewById(R.id.province_content);
        Screens.waitUntil("the hotlines", () -> Screens.texts(content).containsAll(hotlines));
        // Tapping hotline 1 must dial "tel:" followed by that same entry's tel_no.
        Ui.tap(content, hotlines.get(1));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Ui.values("hotline/province?id=" + id, "tel_no").get(1), dial.getDataString());

        page.findViewById(R.id.corver3g).performClick();
        WebActivity coverage = Screens.next(page, WebActivity.class);
        // The expected url_3g is taken at the position of id in the provinces list, so both lists
        // must share one order.
        String url3g = Ui.values("thailand/provinces", "url_3g").get(Ui.values("thailand/provinces", "id").indexOf(id));
        assertEquals(url3g, shadowOf((WebView) coverage.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
