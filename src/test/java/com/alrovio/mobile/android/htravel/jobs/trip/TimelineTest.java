/*
 * Drives the signed-in home screen into the "mytrip" menu and checks its timeline and calendar
 * tabs against what the server answers when asked directly. The timeline test reads the first two
 * pages itself through page, and shown turns a post into the three texts its row should show. It
 * then scrolls, opens, shares and posts, in the order the screens open. The calendar test compares
 * the tab's texts with Trip.trips. Both start with Trip.signedIn, because every request needs the
 * signed-in user's id.
 */
package com.alrovio.mobile.android.htravel.jobs.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PostActivity;
import com.alrovio.mobile.android.htravel.Activity.ShareFacebookActivity;
import com.alrovio.mobile.android.htravel.Activity.ShowTimelineActivity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.jobs.travel.TravelGuideJobTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** J19: the timeline and calendar tabs of the menu "mytrip": posts, the next page, a post and its share, a new status. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    @Test
    public void timelinePagesOpensSharesAndPosts() {
        HomeFragmentActivity home = Trip.signedIn();
        View mytrip = Screens.openMenu(home, "mytrip").getView();
        mytrip.findViewById(R.id.timeLineBTN).performClick();
        View tab = mytrip.findViewById(R.id.timelineLayout);
        RecyclerView posts = (RecyclerView) tab.findViewById(R.id.gridview);
        // The second page is asked for at offset 20, so the count check below holds only if the
        // app's own next request starts there too.
        JSONArray first = page(0), next = page(20);
        Screens.waitUntil("the posts", () -> posts.getChildCount() > 0);
        // Until it is scrolled, the list holds exactly the first page.
        assertEquals(first.length(), posts.getAdapter().getItemCount());
        // Only the row's first three texts are compared: name, Thai date line and caption, in that
        // order.
        assertEquals(shown(first.optJSONObject(0)), Screens.texts(posts.getChildAt(0)).subList(0, 3));

        // Scrolled to the end, the next page joins the list.
        posts.scrollBy(0, 100000);
        // The count must reach the sum of both pages, so a repeated or lost post makes this wait
        // fail.
        Screens.waitUntil("the next page", () -> posts.getAdapter().getItemCount() == first.length() + next.length());
        // A second scroll reaches the end of the list as it now stands, so the last child is the
        // last post of the second page.
        posts.scrollBy(0, 100000);
        Screens.waitUntil("its posts", () -> true);
        View last = posts.getChildAt(posts.getChildCount() - 1);
        assertEquals(shown(next.optJSONObject(next.length() - 1)), Screens.texts(last).subList(0, 3));

        last.performClick();
        // The tapped row opens the post screen, which must show the same three texts somewhere in
        // its content.
        ShowTimelineActivity post = Screens.next(home, ShowTimelineActivity.class);
        assertTrue(Screens.texts(post.findViewById(android.R.id.content)).containsAll(shown(next.optJSONObject(next.length() - 1))));
        post.findViewById(R.id.bt_share).performClick();
        ShareFacebookActivity share = Screens.next(post, ShareFacebookActivity.class);
        // The share screen gets the post's caption as the extra desc.
        assertEquals(next.optJSONObject(next.length() - 1).optString("caption"), share.getIntent().getStringExtra("desc"));

        // bottomBtn2 on the timeline tab opens the status screen, which is recognised by a fixed
        // Thai label.
        tab.findViewById(R.id.bottomBtn2).performClick();
        PostActivity status = Screens.next(home, PostActivity.class);
        assertTrue(Screens.texts(status.findViewById(android.R.id.content)).contains("สร้างสถานะของคุณ"));
        TravelGuideJobTest.leaveAndCheckNoListListens(home);
    }

    @Test
    public void calendarTabListsTheTripsWithTheirDates() {
        HomeFragmentActivity home = Trip.signedIn();
        View mytrip = Screens.openMenu(home, "mytrip").getView();
        mytrip.findViewById(R.id.calendarBTN).performClick();
        View tab = mytrip.findViewById(R.id.calendarLayout);
        JSONArray trips = Trip.trips();
        List<String> expected = new ArrayList<>();
        // Only the first two trips are checked, so the user must have at least two. Each adds its
        // name and its raw start and end dates joined by " - ".
        for (int i = 0; i < 2; i++) {
            JSONObject t = trips.optJSONObject(i);
            expected.add(t.optString("trip_name"));
            expected.add(t.optString("start_date") + " - " + t.optString("end_date"));
        }
        // The tab fills in later, so the check waits until all four texts show, in any order.
        Screens.waitUntil("the trips", () -> Screens.texts(tab).containsAll(expected));
    }

    private static JSONArray page(int offset) {
        // Returns the data array of the timeline answer for the signed-in user at the given
        // offset.
        return Screens.get(Trip.API + "getTimeline?format=json&user_id=" + Profile.getInstance().getUserId()
                + "&offset=" + offset).optJSONArray("data");
    }

    /** A post as its row shows it: the name, the Thai date and time, the caption. */
    private static List<String> shown(JSONObject post) {
        // Replacing the space with T gives the ISO form that LocalDateTime.parse reads. The
        // pattern then prints a two-digit day, the Thai month abbreviation and the year, then
        // HH:mm between the quoted Thai literals.
        LocalDateTime at = LocalDateTime.parse(post.optString("datetime").replace(' ', 'T'));
        return List.of(post.optString("display_name"),
                DateTimeFormatter.ofPattern("dd MMM yyyy 'เวลา' HH:mm 'น.'", new Locale("th")).format(at),
                post.optString("caption"));
    }
}
