/*
 * Exercises the campaign section end to end against the server. It covers signing in from the
 * campaign menu, then paging the photo grid, voting and sharing. With a token already stored it
 * covers the profile, ranking and search tabs, and from settings it covers terms, tutorial and
 * logout. A cancelled sign-in sends the user back to the travel guide. Expected counts and texts
 * are always fetched from the same server through API and Screens.get, so the assertions compare
 * the screen with the server rather than with fixed numbers. The static helpers grid, shown, tab,
 * text and storedToken are shared with PostPhotoTest.
 */
package com.alrovio.mobile.android.htravel.jobs.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.FBLoginActivity;
import com.alrovio.mobile.android.htravel.Activity.FacebookActivity;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.TabCampaignTutorailActivity;
import com.alrovio.mobile.android.htravel.Activity.TabDetailActivity;
import com.alrovio.mobile.android.htravel.Activity.TabSettingActivity;
import com.alrovio.mobile.android.htravel.Activity.WebActivity;
import com.alrovio.mobile.android.htravel.Fragment.PageTravelGuidFragment;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;

/** J13, J14: the photo campaign, signed out and signed in from the stored token. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Before
    public void signedOut() {
        Session.setActiveSession(null);
    }

    /** Signs the stand-in's account in as an earlier run left it: a stored token, no open session. */
    static void storedToken() throws Exception {
        // Account data comes from the JSON file read from disk: the "me" object gives the id and
        // name, and the top level gives the access token.
        JSONObject account = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/facebook-account.json")), "UTF-8"));
        JSONObject me = account.getJSONObject("me");
        // The token expires one day from now (86400000 ms is 24 hours), so the app treats it as
        // still valid. Only the Preferences entry is written and no session is opened, so the app
        // must restore the account from preferences.
        new Preferences(RuntimeEnvironment.getApplication()).setData(me.getString("id"), account.getString("access_token"),
                new Date(System.currentTimeMillis() + 86400000L), "", me.getString("name"), "", "", "");
    }

    static RecyclerView grid(View tab) {
        return (RecyclerView) tab.findViewById(R.id.gridview);
    }

    static int shown(View tab) {
        RecyclerView grid = grid(tab);
        // Returns 0 while the tab has no grid or no adapter yet, so waitUntil can poll before the
        // tab has loaded.
        return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /**
     * The layout is looked up after the click because the button press is what brings that tab's
     * layout into the campaign view.
     */
    static View tab(Fragment campaign, int button, int layout) {
        campaign.getView().findViewById(button).performClick();
        return campaign.getView().findViewById(layout);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutItAsksToSignInThenShowsFoodPhotosAndAVoteCounts() {
        HomeFragmentActivity home = Screens.home();
        Fragment campaign = Screens.openMenu(home, "campaign");
        // Opening the campaign while signed out immediately starts FBLoginActivity for a result.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FBLoginActivity.class.getName(), ask.intent.getComponent().getClassName());
        FBLoginActivity login = Robolectric.buildActivity(FBLoginActivity.class, ask.intent).setup().get();
        login.findViewById(R.id.login_button).performClick();
        Screens.waitUntil("the sign-in", () -> shadowOf(login).getResultCode() == Activity.RESULT_OK);
        // The home screen only continues to the photos once it receives RESULT_OK for the exact
        // intent it sent.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);

        View grid = campaign.getView().findViewById(R.id.homeLayout);
        // The first page is offset 0 with a size of 30, and the second page starts at offset 30.
        // Both counts come from the server.
        int food = Screens.get(new API(home).getCampaignList("food", 0, 30)).optJSONArray("content").length();
        int more = Screens.get(new API(home).getCampaignList("food", 30, 30)).optJSONArray("content").length();
        Screens.waitUntil("the food photos", () -> shown(grid) == food);
        // Requires a second page to exist, otherwise the paging check below would prove nothing.
        assertTrue(more > 0);

        RecyclerView list = grid(grid);
        // The RecyclerView needs a measured 1080x1920 frame before it creates children or can
        // scroll.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Scrolling by 1 << 20 pixels (1,048,576) reaches the end of the list, which must trigger
        // loading of the next page.
        list.scrollBy(0, 1 << 20);
        Screens.waitUntil("the next page", () -> shown(grid) == food + more);
        // Relaying out with a height of 1 << 20 gives every item a child view, so each item's tag
        // can be read. Collecting content ids into a set proves the two pages hold no duplicate
        // ids: for example, pages of 30 and 12 must give 42 distinct ids.
        list.layout(0, 0, 1080, 1 << 20);
        java.util.Set<Object> ids = new java.util.HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) ids.add(((com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry) list.getChildAt(i).getTag()).getContent_id());
        assertEquals(food + more, ids.size());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TabDetailActivity detail = Screens.next(home, TabDetailActivity.class);
        String id = detail.getIntent().getStringExtra("Content_id");
        Screens.waitUntil("the detail", () -> text(detail, R.id.textVoteNum).length() > 0);
        // The count is shown in parentheses, so only its digits are kept: "(12)" becomes 12, and
        // after the vote the text must read "(13)".
        int votes = Integer.parseInt(text(detail, R.id.textVoteNum).replaceAll("\\D", ""));
        detail.findViewById(R.id.btnVote).performClick();
        Screens.waitUntil("the new count", () -> text(detail, R.id.textVoteNum).equals("(" + (votes + 1) + ")"));
        // The vote must also be counted on the server for this user, not only on screen.
        JSONObject served = Screens.get(new API(home).getCampaignDetail(id, Profile.getInstance().getUserId())).optJSONObject("content");
        assertEquals("" + (votes + 1), served.optJSONObject("data").optString("vote"));

        detail.findViewById(R.id.btnShare).performClick();
        FacebookActivity share = Screens.next(detail, FacebookActivity.class);
        Intent post = shadowOf(share).getNextStartedActivity();
        // The share screen starts its post with a "link" extra equal to the server's share_android
        // value for that photo.
        assertEquals(served.optJSONObject("data").optString("share_android"), post.getStringExtra("link"));
    }

    @Test
    public void theStoredTokenReopensItAndTheTabsShowTheServersProfileRankingAndSearch() throws Exception {
        storedToken();
        HomeFragmentActivity home = Screens.home();
        // With a stored token, opening the "setting" menu entry shows the campaign photos
        // directly.
        Fragment campaign = Screens.openMenu(home, "setting");
        View photos = campaign.getView().findViewById(R.id.homeLayout);
        Screens.waitUntil("the photos", () -> shown(photos) > 1);
        // No activity is started, so no sign-in is asked for when the token is present.
        assertNull(shadowOf(home).getNextStartedActivity());
        API api = new API(home);

        View profile = tab(campaign, R.id.btn2, R.id.profileLayout);
        JSONObject own = Screens.get(api.getCampaignUserProfile(Profile.getInstance().getUserId(), 0));
        Screens.waitUntil("the own profile", () -> text(profile, R.id.textPhoto).equals(own.optString("num_pic"))
                && text(profile, R.id.title).equals(own.optString("display_name")));

        View rank = tab(campaign, R.id.btn4, R.id.rankLayout);
        Screens.waitUntil("the ranking", () -> shown(rank) > 1);
        rank.findViewById(R.id.btntravel).performClick();
        // The travel ranking URL is the general ranking URL for an empty argument with
        // "&category=travel" appended.
        org.json.JSONArray travel = Screens.get(api.getCampaignRank("") + "&category=travel").optJSONArray("content");
        RecyclerView rows = grid(rank);
        // The layout is redone on every poll because rows are only bound after a layout pass. Once
        // the data arrives, the first row must name the server's top travel entry.
        Screens.waitUntil("the travel ranking", () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return shown(rank) == travel.length()
                    && Screens.texts(rows.getChildAt(0)).contains(travel.optJSONObject(0).optString("display_name"));
        });

        View search = tab(campaign, R.id.btn5, R.id.searchLayout);
        TextView input = (TextView) search.findViewById(R.id.search_input);
        input.setText("malee");
        // Sending the IME search action runs the search; setting the text alone does not.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView users = (RecyclerView) search.findViewById(R.id.userList);
        Screens.waitUntil("the users found", () -> users.getAdapter().getItemCount() == 1);
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        users.getChildAt(0).performClick();
        // The expected profile is the one the server holds under the id "1002", the single user
        // the search finds.
        JSONObject malee = Screens.get(api.getCampaignUserProfile("1002", 0));
        Screens.waitUntil("her profile", () -> Screens.texts(search).contains(malee.optString("num_pic")) && shown(search) > 1);

        // Pressing the search tab again gives the fresh search layout used for the province
        // search.
        View found = tab(campaign, R.id.btn5, R.id.searchLayout);
        found.findViewById(R.id.province_btn).performClick();
        ((TextView) found.findViewById(R.id.search_input)).setText("เชียงใหม่");
        android.widget.ListView provinces = (android.widget.ListView) found.findViewById(R.id.provinceListView);
        // The typed province name must match exactly one entry in the province list.
        Screens.waitUntil("the province", () -> provinces.getAdapter().getCount() == 1);
        provinces.performItemClick(provinces.getAdapter().getView(0, null, provinces), 0, 0);
        JSONObject province = Screens.get(api.getCampaignsearchByProvince("เชียงใหม่", 0));
        // The grid must hold every photo the server returns for that province, and the page must
        // show the server's num_pic.
        Screens.waitUntil("its photos", () -> shown(found) == province.optJSONArray("content").length()
                && Screens.texts(found).contains(province.optString("num_pic")));
        assertTrue(shown(found) > 1);
    }

    @Test
    public void settingsShowTermsAndHowToPlayAndLogOutBackToTheGuide() throws Exception {
        storedToken();
        HomeFragmentActivity home = Screens.home();
        Fragment campaign = Screens.openMenu(home, "campaign");
        Screens.waitUntil("the photos", () -> shown(campaign.getView().findViewById(R.id.homeLayout)) > 1);
        campaign.getView().findViewById(R.id.setting).performClick();
        // Settings is started for a result, and that result tells the home screen what to show
        // afterwards.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        TabSettingActivity settings = Robolectric.buildActivity(TabSettingActivity.class, open.intent).setup().get();
        // The title shows the name taken from the stored token.
        assertEquals("Somchai Jaidee", text(settings, R.id.title));

        settings.findViewById(R.id.btnTermAndCon).performClick();
        WebActivity terms = Screens.next(settings, WebActivity.class);
        assertEquals(new API(home).getCampaignPolicy(), shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        settings.findViewById(R.id.btnHowtoPlay).performClick();
        TabCampaignTutorailActivity howTo = Screens.next(settings, TabCampaignTutorailActivity.class);
        // The tutorial pager holds exactly 14 pages.
        assertEquals(14, ((ViewPager) howTo.findViewById(R.id.pager)).getAdapter().getCount());

        settings.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling for one second lets the confirmed logout finish before its result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Logout leaves "id" as an empty string rather than removing it, which is why the null
        // default is not returned.
        assertEquals("", home.getSharedPreferences(home.getPackageName() + ".Data", 0).getString("id", null));
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, null);
        // After the RESULT_OK from settings, the home screen switches its content to the travel
        // guide fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.content(home) instanceof PageTravelGuidFragment);

        Screens.openMenu(home, "campaign");
        // Once logged out, opening the campaign asks for sign-in again.
        assertEquals(FBLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInCancelledGoesBackToTheGuide() {
        HomeFragmentActivity home = Screens.home();
        Screens.openMenu(home, "campaign");
        // Cancelling the sign-in request that the campaign menu made also returns the home screen
        // to the travel guide.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.content(home) instanceof PageTravelGuidFragment);
    }
}
