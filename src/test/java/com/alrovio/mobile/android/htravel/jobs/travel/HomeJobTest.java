/*
 * Robolectric tests for the home page: highlight pager, two teaser rows per list, the banner
 * pop-up and "see all". The tests compare what is shown with the server lists read through Ui. The
 * other two tests check that highlights survive an activity recreate and keep advancing after the
 * fragment's view is destroyed and made again. highlights and firstTexts read the screen while
 * tolerating views that are not there yet.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.Fragment.CampaignFragment;
import com.alrovio.mobile.android.htravel.Fragment.FirstPageFragment;
import com.alrovio.mobile.android.htravel.Fragment.PageTravelGuidFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J1: the home page, its highlights, its Thai teaser rows, "see all" and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Test
    public void homeShowsHighlightsAndTeasersThatOpenArticles() {
        // The static flag is set before the home screen is built so its page shows the banner
        // pop-up that the test clicks later.
        FirstPageFragment.showBranner = true;
        HomeFragmentActivity home = Screens.home();
        View page = Screens.content(home).getView();
        ViewGroup hothit = (ViewGroup) page.findViewById(R.id.hothitLayout);
        ViewGroup trip = (ViewGroup) page.findViewById(R.id.tripLayout);
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        // The pager's adapter is set after the teasers may appear, so all three are waited for
        // together.
        Screens.waitUntil("the teasers", () -> hothit.getChildCount() > 0 && trip.getChildCount() > 0
                && pager.getAdapter() != null);

        List<String> highlights = Ui.titles("travel/highlight?ln=th");
        // One pager page per server highlight.
        assertEquals(highlights.size(), pager.getAdapter().getCount());
        assertTrue(Screens.texts(pager).contains(highlights.get(0)));
        // Two rows each: the first two of each server list.
        assertEquals(Ui.titles("travel/hothit?ln=th").subList(0, 2), firstTexts(hothit));
        List<String> trips = Ui.titles("travel/trip?ln=th");
        assertEquals(trips.subList(0, 2), firstTexts(trip));

        trip.getChildAt(1).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later call reads only the
        // highlight's intent.
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(PagelvD2Activity.class.getName(), article.getComponent().getClassName());
        assertEquals(Ui.values("travel/trip?ln=th", "id").get(1), article.getStringExtra("contentID"));
        ((View) Ui.find(pager, highlights.get(0)).getParent()).findViewById(R.id.img).performClick();
        assertEquals(Ui.values("travel/highlight?ln=th", "id").get(0), shadowOf(home).getNextStartedActivity().getStringExtra("contentID"));

        // The banner pop-up opens the campaign.
        Screens.waitUntil("the banner", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbanner).performClick();
        Screens.waitUntil("the campaign", () -> Screens.content(home) instanceof CampaignFragment);

        // "See all" of the travel tips opens the guide on its trip tab.
        Screens.openMenu(home, "home");
        View again = Screens.content(home).getView();
        Screens.waitUntil("the teasers", () -> again.findViewById(R.id.tripmore).isShown());
        again.findViewById(R.id.tripmore).performClick();
        // Both the fragment type and its view are waited for, since the view may not exist right
        // after the switch.
        Screens.waitUntil("the guide", () -> Screens.content(home) instanceof PageTravelGuidFragment
                && Screens.content(home).getView() != null);
        // The guide must open on its trip tab, shown by btnTrip being selected.
        assertTrue(Screens.content(home).getView().findViewById(R.id.btnTrip).isSelected());
    }

    @Test
    public void highlightsComeBackAfterRotation() {
        Screens.server();
        Context app = RuntimeEnvironment.getApplication();
        // The activity is built here from the launcher intent instead of through Screens.home, so
        // its controller is kept for recreate.
        ActivityController<HomeFragmentActivity> home = Robolectric.buildActivity(HomeFragmentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Screens.waitUntil("the highlights", () -> highlights(home.get()) > 0);
        // recreate destroys and rebuilds the activity as a rotation would; home.get() then returns
        // the new instance, so each condition calls get() again.
        home.recreate();
        Screens.waitUntil("the highlights again", () -> highlights(home.get()) > 0);
        ViewPager pager = (ViewPager) Screens.content(home.get()).getView().findViewById(R.id.pager);
        assertTrue(Screens.texts(pager).contains(Ui.titles("travel/highlight?ln=th").get(0)));
        Screens.waitForMenu(home.get());
    }

    /**
     * Returns 0 while the content fragment, its view, the pager or its adapter is still missing,
     * which happens while the activity is being rebuilt.
     */
    private static int highlights(HomeFragmentActivity home) {
        View page = Screens.content(home) == null ? null : Screens.content(home).getView();
        ViewPager pager = page == null ? null : (ViewPager) page.findViewById(R.id.pager);
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void highlightsMoveOnAfterThePageIsMadeAgain() {
        HomeFragmentActivity home = Screens.home();
        Fragment first = Screens.content(home);
        Screens.waitUntil("the highlights", () -> ((ViewPager) first.getView().findViewById(R.id.pager)).getAdapter() != null);
        // Its view destroyed and made again, as on a return from the back stack.
        FragmentManager fm = home.getSupportFragmentManager();
        // Detach then attach destroys and recreates only the fragment's view. Each
        // executePendingTransactions runs its step at once, so the new view exists before the
        // pager is looked up again.
        fm.beginTransaction().detach(first).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(first).commit();
        fm.executePendingTransactions();
        // The pager must be looked up again here because the one from before the detach belongs to
        // the discarded view.
        ViewPager pager = (ViewPager) first.getView().findViewById(R.id.pager);
        Screens.waitUntil("the highlights again", () -> pager.getAdapter() != null);
        // The main looper clock is moved 2500 ms twice, and the item must differ after the second
        // step, so a timed advance still runs on the rebuilt view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotEquals(shown, pager.getCurrentItem());
    }

    /**
     * Takes the first text of each row, which is the title the assertions compare with the server
     * lists.
     */
    private static List<String> firstTexts(ViewGroup rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(Screens.texts(rows.getChildAt(i)).get(0));
        return out;
    }
}
