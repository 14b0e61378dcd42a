/*
 * Robolectric tests for the top-hit and travel-news lists, using the list and rows helpers from
 * TravelGuideJobTest. Top hit must show the whole first page of its recommended list and open the
 * tapped article. Its new tab must show a prefix of the new list. Travel news must load its second
 * page on scrolling and open the last row with its id.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import static com.alrovio.mobile.android.htravel.jobs.travel.TravelGuideJobTest.list;
import static com.alrovio.mobile.android.htravel.jobs.travel.TravelGuideJobTest.rows;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J4 and J5: top hit and travel news, their lists and the articles they open. */
@RunWith(RobolectricTestRunner.class)
public class TopHitAndNewsJobTest {

    @Test
    public void topHitListsTheRecommendedAndNewTabs() {
        HomeFragmentActivity home = Screens.home();
        View page = Screens.openMenu(home, "tophit_travel").getView();
        RecyclerView recommended = list(page, R.id.recomendContent);
        List<String> unseen = Ui.titles("travel/content2?category=UnseenHilight&page=1");
        // The recommended tab must show the whole first page, in server order.
        assertEquals(unseen, rows(recommended));
        Ui.tap(recommended, unseen.get(unseen.size() - 1));
        assertEquals(unseen.get(unseen.size() - 1), Screens.next(home, PagelvD2Activity.class).getIntent().getStringExtra("title"));
        page.findViewById(R.id.btnNew).performClick();
        RecyclerView fresh = list(page, R.id.newContent);
        List<String> news = Ui.titles("travel/content?category=new&offset=1&gps=false&lat=0&lon=0");
        // Only the rows shown are compared, as a prefix of the server list.
        assertEquals(news.subList(0, rows(fresh).size()), rows(fresh));
    }

    @Test
    public void travelNewsPagesOnAndOpensArticles() {
        HomeFragmentActivity home = Screens.home();
        View page = Screens.openMenu(home, "travel_news").getView();
        RecyclerView news = list(page, R.id.recomendContent);
        List<String> all = Ui.titles("travel/news?page=1");
        // Pages 1 and 2 together are the full expected list.
        all.addAll(Ui.titles("travel/news?page=2"));
        assertEquals(all.subList(0, rows(news).size()), rows(news));
        // A large scroll reaches the end of the list, and that starts the next page. After the
        // wait, the exact count shows no third page or duplicate rows were added.
        news.scrollBy(0, 10000);
        Screens.waitUntil("the next page", () -> news.getAdapter().getItemCount() >= all.size());
        assertEquals(all.size(), news.getAdapter().getItemCount());
        List<String> shown = rows(news);
        String last = shown.get(shown.size() - 1);
        assertEquals(all.get(all.size() - 1), last);
        Ui.tap(news, last);
        PagelvD2Activity article = Screens.next(home, PagelvD2Activity.class);
        List<String> ids = Ui.values("travel/news?page=1", "id");
        ids.addAll(Ui.values("travel/news?page=2", "id"));
        // The last row is the last entry of page 2, so its id comes from the combined id list.
        assertEquals(ids.get(ids.size() - 1), article.getIntent().getStringExtra("contentID"));
        TravelGuideJobTest.leaveAndCheckNoListListens(home);
    }
}
