/*
 * Drives the travel guide screen under Robolectric and checks each tab's list against the server's
 * answer for the same path, which it fetches through Ui. The main test follows one path: the hot
 * hit list and its second page, pull to refresh with its five-second delay run on the paused main
 * looper, the route review and new tabs and the pages their taps open, the tabs that share a
 * layout, and finally leaving for home. list waits until a tab's RecyclerView has laid out rows.
 * rows reads the first text of each laid-out row, so every comparison covers only what is on
 * screen, taken as a prefix of the server's order.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J3: the travel guide's tabs, their lists, paging, pull to refresh, and which page an item opens. */
@RunWith(RobolectricTestRunner.class)
public class TravelGuideJobTest {

    @Test
    public void tabsListTheServersItemsPageOnAndOpenArticlesOrPlaces() {
        HomeFragmentActivity home = Screens.home();
        View guide = Screens.openMenu(home, "travel_guide").getView();
        RecyclerView hothit = list(guide, R.id.recomendContent);
        // all holds the page 1 titles followed by the page 2 titles. firstPage records where page
        // 2 begins, so the next assertion proves page 2 is not empty; with an empty page 2 the
        // paging checks below would pass without testing anything.
        List<String> all = Ui.titles("travel/hothit?ln=th&page=1");
        int firstPage = all.size();
        all.addAll(Ui.titles("travel/hothit?ln=th&page=2"));
        assertTrue("the server has a second page", all.size() > firstPage);
        // Only the rows laid out are compared. With four rows on screen, for example,
        // all.subList(0, 4) must equal them in the same order.
        assertEquals(all.subList(0, rows(hothit).size()), rows(hothit));

        // Scrolling to the end asks for the next page: nothing is shown twice, nothing is left out.
        hothit.scrollBy(0, 10000);
        // The wait uses >= and the next line checks ==. A count that overshoots, from a row shown
        // twice or a third page fetched, still ends the wait and then fails the equality.
        Screens.waitUntil("the next page", () -> hothit.getAdapter().getItemCount() >= all.size());
        assertEquals(all.size(), hothit.getAdapter().getItemCount());
        // A second scroll brings the newly appended rows into view, so the last laid-out row must
        // carry the last title of page 2.
        hothit.scrollBy(0, 10000);
        List<String> shown = rows(hothit);
        assertEquals(all.get(all.size() - 1), shown.get(shown.size() - 1));

        // Pulling down hides the list, and it comes back from the first page 5 s later.
        hothit.scrollBy(0, -10000);
        // Scrolled back to the top first, then the refresh listener is fired directly rather than
        // through a drag gesture.
        pull(guide.findViewById(R.id.SwipeRefreshLayout));
        assertFalse(hothit.isShown());
        // The main looper is paused, so the reload posted with a five-second delay runs only when
        // its clock is moved on. Without this the list would stay hidden and the wait below would
        // time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.waitUntil("the refresh", hothit::isShown);
        assertEquals(all.subList(0, rows(hothit).size()), rows(hothit));

        // Route reviews open the article page, the other categories the place page.
        guide.findViewById(R.id.btnOtop).performClick();
        RecyclerView routes = list(guide, R.id.otopContent);
        List<String> reviews = Ui.titles("travel/content2?category=RouteReview&page=1");
        assertEquals(reviews, rows(routes));
        // Tapping the last review checks the index mapping past the first row. The id at that same
        // index in the server's list must arrive as the contentID extra.
        Ui.tap(routes, reviews.get(reviews.size() - 1));
        assertEquals(Ui.values("travel/content2?category=RouteReview&page=1", "id").get(reviews.size() - 1),
                Screens.next(home, PagelvD2Activity.class).getIntent().getStringExtra("contentID"));
        guide.findViewById(R.id.btnNew).performClick();
        RecyclerView news = list(guide, R.id.newContent);
        // The query the new tab is expected to send: no GPS and zero coordinates, so it returns
        // the same list the screen shows.
        String newest = "travel/content?category=new&offset=1&gps=false&lat=0&lon=0";
        List<String> fresh = Ui.titles(newest);
        assertEquals(fresh.subList(0, rows(news).size()), rows(news));
        // The second item is tapped, so a tap that always opened the first item would fail the
        // title check.
        Ui.tap(news, fresh.get(1));
        PagelvDActivity place = Screens.next(home, PagelvDActivity.class);
        assertEquals(fresh.get(1), place.getIntent().getStringExtra("title"));
        // The opened place page and the item's server id go to PlaceJobTest.shows.
        PlaceJobTest.shows(place, Ui.values(newest, "id").get(1));

        // Tabs that share a layout each show their own list: trip after new, recommend after hot hit, and back.
        int[][] tabs = {{R.id.btnTrip, R.id.newContent}, {R.id.btnRecomend, R.id.recomendContent}, {R.id.btnHothit, R.id.recomendContent}};
        // lists[i] is the path whose titles the tab in tabs[i] must show. The order clicks trip
        // right after new and recommend right after hot hit, then hot hit again, so each tab has
        // to replace the list left in the shared layout.
        String[] lists = {"travel/trip?ln=th&page=1", "travel/content2?category=UnseenHilight&page=1", "travel/hothit?ln=th&page=1"};
        for (int i = 0; i < tabs.length; i++) {
            guide.findViewById(tabs[i][0]).performClick();
            RecyclerView tabList = list(guide, tabs[i][1]);
            // The path is the assertion message, so a failure names the tab.
            assertEquals(lists[i], Ui.titles(lists[i]).subList(0, rows(tabList).size()), rows(tabList));
        }
        leaveAndCheckNoListListens(home);
    }

    /** Leaves the page for home: the lists it held no longer get location updates. */
    public static void leaveAndCheckNoListListens(HomeFragmentActivity home) {
        // Going home lets the travel page stop. The listeners still registered with the shadow
        // LocationManager are then listed by simple class name, and none may start with "Child".
        // All remaining names are printed on failure.
        Screens.openMenu(home, "home");
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        List<String> left = new ArrayList<>();
        for (LocationListener l : shadowOf(lm).getLocationUpdateListeners()) left.add(l.getClass().getSimpleName());
        assertFalse(left.toString(), left.stream().anyMatch(name -> name.startsWith("Child")));
    }

    @Test
    public void englishKeepsOnlyRecommendNewAndProvinceTabs() {
        // Written to the app's private preferences file before Screens.home() builds the activity,
        // so the flags are already set when it starts. commit writes synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + ".Data",
                Context.MODE_PRIVATE).edit().putBoolean("IsTH", false).putBoolean("firstTime", false).commit();
        View guide = Screens.openMenu(Screens.home(), "travel_guide").getView();
        // With IsTH false, the hot hit, trip and OTOP tabs must be hidden and the other three
        // shown.
        for (int tab : new int[]{R.id.btnHothit, R.id.btnTrip, R.id.btnOtop}) assertFalse(guide.findViewById(tab).isShown());
        for (int tab : new int[]{R.id.btnRecomend, R.id.btnNew, R.id.btnProvince}) assertTrue(guide.findViewById(tab).isShown());
        RecyclerView hothit = list(guide, R.id.recomendContent);
        // The hot hit list must now follow the ln=en path.
        assertEquals(Ui.titles("travel/hothit?ln=en&page=1").subList(0, rows(hothit).size()), rows(hothit));
    }

    /** The tab's list once its rows are laid out. */
    static RecyclerView list(View page, int tab) {
        View content = page.findViewById(tab);
        // Waits until the tab's container holds a gridview with at least one child. The search
        // runs inside that container only, so tabs that each hold a view with the same id do not
        // mix.
        Screens.waitUntil("the list", () -> content.findViewById(R.id.gridview) != null
                && ((RecyclerView) content.findViewById(R.id.gridview)).getChildCount() > 0);
        return (RecyclerView) content.findViewById(R.id.gridview);
    }

    /** The titles of the rows laid out, top to bottom. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The first text Screens.texts finds in each row is taken as its title. Rows are read by
        // child index, so only laid-out rows count, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) out.add(Screens.texts(list.getChildAt(i)).get(0));
        return out;
    }

    /** What a pull past the threshold ends in: the layout tells its listener. */
    private static void pull(View refresh) {
        try {
            // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh,
            // which has the same effect as a completed pull. If the field is missing, the
            // ReflectiveOperationException becomes an AssertionError, so the test fails rather
            // than errors.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
