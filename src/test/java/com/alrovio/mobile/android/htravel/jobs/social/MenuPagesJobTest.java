/*
 * Checks the side-menu pages: the language switch and how long it lasts, the ad links on each
 * page, and the about page. The expected menu titles are read from the menu's own SBEntry items,
 * Thai or English, and compared with what the rows display, with the login row blanked on both
 * sides because it shows the user's name. A second Screens.home() stands in for a restart to show
 * the language choice persists, and the default Locale is restored after each test because
 * switching language may change it.
 */
package com.alrovio.mobile.android.htravel.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** J24 language, J26 about, J27 terms. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesJobTest {

    /**
     * The default locale is saved when the test object is built, before any language switch.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The menu's EN button turns the menu and the pages English, a restart keeps it, the language row's TH turns it back. */
    @Test
    public void languageSwitchesMenuAndPagesAndStays() {
        HomeFragmentActivity home = Screens.home();
        // The menu starts in Thai, and the button offers EN, the language it switches to.
        assertEquals(titles(home, false), shown(home));
        Button lang = (Button) home.findViewById(R.id.btnLang);
        assertEquals("EN", lang.getText().toString());
        lang.performClick();
        assertEquals(titles(home, true), shown(home));
        assertEquals("TH", lang.getText().toString());
        Fragment about = Screens.openMenu(home, "about");
        // The about page's title must equal the about row's English title.
        assertEquals(titles(home, true).get(row(home, "about")), text(about.getView(), R.id.title));
        assertTrue(text(about.getView(), R.id.text).contains("A travel guide to Thailand"));

        // A fresh home activity must still show English titles, so the choice survives a restart.
        HomeFragmentActivity again = Screens.home();
        assertEquals(titles(again, true), shown(again));
        ListView list = (ListView) again.findViewById(android.R.id.list);
        // The TH button lives inside the language row's view, so the row view is built and its
        // button clicked.
        list.getAdapter().getView(row(again, "language"), null, list).findViewById(R.id.lang_th).performClick();
        assertEquals(titles(again, false), shown(again));
        assertEquals("EN", ((Button) again.findViewById(R.id.btnLang)).getText().toString());
    }

    /** On each menu page with an ad, an ad link that no installed app opens leaves the page as it is. */
    @Test
    public void adLinksThatNoAppOpensLeaveEachPage() {
        HomeFragmentActivity home = Screens.home();
        Screens.assertAdLinkNoAppOpensIsDropped(Screens.content(home).getView().findViewById(R.id.adWeb));
        for (String page : new String[]{"travel_guide", "tophit_travel", "travel_news", "mytrip", "nearme", "travel_info"}) {
            View shown = Screens.openMenu(home, page).getView();
            // The near-me page holds its ad under R.id.ads; every other page uses R.id.adWeb.
            Screens.assertAdLinkNoAppOpensIsDropped(shown.findViewById(page.equals("nearme") ? R.id.ads : R.id.adWeb));
        }
    }

    /** The menu's "about" row: its title over the app's name and what it offers. */
    @Test
    public void aboutShowsTheAppAndWhatItOffers() {
        HomeFragmentActivity home = Screens.home();
        View about = Screens.openMenu(home, "about").getView();
        assertEquals(titles(home, false).get(row(home, "about")), text(about, R.id.title));
        String body = text(about, R.id.text);
        // With no switch made, the body is Thai: the app's display name, a blank line, then text
        // with the Thai phrase.
        assertTrue(body, body.startsWith(home.getString(R.string.app_displayname) + "\n\n") && body.contains("คู่มือท่องเที่ยว"));
    }

    /** The menu rows' titles as shown, and below as the server sent them; the account row (its user's name) aside. */
    private static List<String> shown(HomeFragmentActivity home) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(text(list.getAdapter().getView(i, null, list), R.id.txtTitle));
        // The login row is blanked here to match titles, which also gives it "".
        out.set(row(home, "login"), "");
        return out;
    }

    private static List<String> titles(HomeFragmentActivity home, boolean en) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SBEntry e = (SBEntry) list.getAdapter().getItem(i);
            // English uses getTitle_en, Thai uses getTitle.
            out.add(e.getTemplate().equals("login") ? "" : en ? e.getTitle_en() : e.getTitle());
        }
        return out;
    }

    /**
     * Returns the first row whose template matches; none fails the test with the template as its
     * message.
     */
    private static int row(HomeFragmentActivity home, String template) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((SBEntry) list.getAdapter().getItem(i)).getTemplate().equals(template)) return i;
        throw new AssertionError(template);
    }

    private static String text(View root, int id) {
        // Reads the text of the TextView with that id; the id must exist under root or the call
        // fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
