/*
 * Starts the app through the launch intent that the package manager resolves from the manifest,
 * against the stub web API. It checks the first screen against what the same server returns when
 * read directly. The side menu must list the springboard titles in the server's order. The home
 * pager must hold one page per highlight and show the first one's title. The main looper is polled
 * because the app's network answers arrive asynchronously.
 */
package com.alrovio.mobile.android.htravel.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Fragment.FirstPageFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.SpringBoard;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.json.SpringBoardParser;
import com.alrovio.mobile.android.htravel.json.TravelParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;


/** The launcher the manifest names opens the server's menu and its home page with the server's highlights. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        // Screens.server turns a failed start into an AssertionError, so the class fails before
        // its test runs.
        Screens.server();
    }

    @Test
    public void launcherShowsTheServersMenuAndOpensHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the resolved intent rather than a fixed name, and the cast
        // below requires it to be HomeFragmentActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        HomeFragmentActivity home = (HomeFragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager pager = null;
        // Polls up to 200 times at 50 ms apart, about 10 seconds. Each turn idles the main looper
        // and looks for a FirstPageFragment whose view holds a pager with an adapter. If none
        // appears, the test fails further down at the pager checks.
        for (int i = 0; i < 200 && (pager == null || pager.getAdapter() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (content instanceof FirstPageFragment && content.getView() != null)
                pager = (ViewPager) content.getView().findViewById(R.id.pager);
        }

        // The menu's list is also what CampaignFragment reads from SpringBoard.
        assertSame(home.getAdapter().getItem(), SpringBoard.getInstance().getSbEntries());
        // A separate API instance only builds the URLs, and Screens.get fetches them directly, so
        // the expected values come from the server and not from the app's parsed state.
        API api = new API(null);
        List<String> menu = new ArrayList<>();
        for (SBEntry e : new SpringBoardParser().getData(Screens.get(api.getApiSpringBoard()))) menu.add(e.getTitle());
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // Rows are read from the ListView adapter's items rather than from drawn views, so rows
        // off screen still count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(((SBEntry) list.getAdapter().getItem(i)).getTitle());
        assertEquals(menu, rows);

        ArrayList<TravelEntry> highlights = new TravelParser().getData(Screens.get(api.getHighlightContentData(null, new Language(home))));
        // At least two highlights are required, so the pager has more than one page.
        assertTrue(highlights.size() > 1);
        assertEquals(highlights.size(), pager.getAdapter().getCount());
        List<String> pages = new ArrayList<>();
        // Only the pager's current child views are read, since it keeps just some pages as views;
        // the first highlight's title must be among them.
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(((TextView) pager.getChildAt(i).findViewById(R.id.text)).getText().toString());
        assertTrue(pages.toString(), pages.contains(highlights.get(0).getTitle()));
        // What the README's start command reports of the first screen.
        System.out.println("Menu: " + rows + "\nHome highlights: " + pages);
    }
}
