/*
 * Robolectric tests for the two province lists reached from the guide's province tab: A-Z and by
 * region. Each list is checked against the server for section headers, order and the absence of a
 * "More" button, then a row is tapped and assertProvince checks the province screen it opens. A
 * second test readies the province chooser dialog with init before showing it.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Activity.ThailandRegionActivity2;
import com.alrovio.mobile.android.htravel.Activity.ThailandTravelActivity;
import com.alrovio.mobile.android.htravel.Fragment.ProvinceDialogFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** J7 and J8: the provinces A-Z and by region, from the guide's province tab, each opening a province. */
@RunWith(RobolectricTestRunner.class)
public class ProvincesJobTest {

    @Test
    public void provincesByLetterAndByRegionOpenTheProvince() {
        HomeFragmentActivity home = Screens.home();
        View guide = Screens.openMenu(home, "travel_guide").getView();
        guide.findViewById(R.id.btnProvince).performClick();

        guide.findViewById(R.id.provinceChar).performClick();
        ThailandTravelActivity letters = Screens.next(home, ThailandTravelActivity.class);
        View az = letters.getWindow().getDecorView();
        Screens.waitUntil("the provinces", () -> Screens.texts(az).size() > 3);
        List<String> titles = Ui.titles("thailand/provinces");
        List<String> shown = Screens.texts(az);
        // Grouped under their first letter, in the server's order, with no "More" button.
        assertEquals(az.getResources().getString(R.string.txt_cate) + " " + titles.get(0).charAt(0), shown.get(1));
        assertEquals(titles.subList(0, 2), shown.subList(2, 4));
        assertFalse(shown.contains("More"));
        Screens.assertAdLinkNoAppOpensIsDropped(letters.findViewById(R.id.adWeb));
        Ui.tap(az, titles.get(1));
        // Row 1 is tapped, so the opened screen must carry entry 1's data.
        assertProvince(Screens.next(letters, ProvinceActivity.class), "thailand/provinces", 1);

        // The guide view taken earlier is reused, as the home screen stays behind the list
        // screens.
        guide.findViewById(R.id.provinceS).performClick();
        ThailandRegionActivity2 regions = Screens.next(home, ThailandRegionActivity2.class);
        View root = regions.getWindow().getDecorView();
        Screens.waitUntil("the regions", () -> Screens.texts(root).size() > 3);
        // Sections in the order asked for, each with its region's provinces.
        String[] names = regions.getResources().getStringArray(R.array.religion_name_arr_th);
        // The first region category picks the list whose provinces appear under the first section
        // name.
        String cat = regions.getResources().getStringArray(R.array.cat_religion_arr)[0];
        List<String> north = Ui.titles("thailand/region?cat=" + cat);
        // The fourth text must be the second section's name, so the first section shows exactly
        // two of its provinces here.
        assertEquals(List.of(names[0], north.get(0), north.get(1), names[1]), Screens.texts(root).subList(1, 5));
        assertFalse(Screens.texts(root).contains("More"));
        Screens.assertAdLinkNoAppOpensIsDropped(regions.findViewById(R.id.adWeb));
        Ui.tap(root, north.get(1));
        assertProvince(Screens.next(regions, ProvinceActivity.class), "thailand/region?cat=" + cat, 1);
    }

    @Test
    public void provinceChooserIsReadiedBeforeItIsShown() {
        // As the transit page's post button does: init with the host, then show.
        HomeFragmentActivity home = Screens.home();
        ProvinceDialogFragment chooser = new ProvinceDialogFragment();
        // init is given the host before show, and the main looper is idled so the show transaction
        // runs before the check.
        chooser.init(home, null);
        chooser.show(home.getSupportFragmentManager(), "province");
        ShadowLooper.idleMainLooper();
        assertTrue(chooser.getDialog().isShowing());
    }

    /**
     * Checks that the opened screen's id and provinceId extras come from the same list entry, that
     * its title is shown and that the ad link check passes.
     */
    private static void assertProvince(ProvinceActivity page, String list, int index) {
        Intent in = page.getIntent();
        assertEquals(Ui.values(list, "id").get(index), in.getStringExtra("id"));
        assertEquals(Ui.values(list, "provinceid_mapadm").get(index), in.getStringExtra("provinceId"));
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains(Ui.titles(list).get(index)));
        Screens.assertAdLinkNoAppOpensIsDropped(page.findViewById(R.id.adWeb));
    }
}
