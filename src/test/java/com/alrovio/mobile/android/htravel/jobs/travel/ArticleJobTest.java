/*
 * Robolectric tests that drive the home teasers into the article screen and compare what its
 * WebView loads with the test server's answers. The first test then checks three things in order:
 * share before the content arrives, copying the link from the action sheet, and sharing through
 * the sign-in screen. The second test builds both article screens directly from intents carrying
 * sized markup. The html helper reads the last data given to the page's webview, and every check
 * on page content goes through it.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrovio.mobile.android.htravel.Activity.FBLoginActivity;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity2;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** J2: an article from the home teasers, its HTML, copy link and share through Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {

    /**
     * Runs before each test and clears the active Session, so every test starts signed out and the
     * share button leads to FBLoginActivity instead of sharing at once.
     */
    @Before
    public void signedOut() {
        Session.setActiveSession(null);
    }

    @Test
    public void articleShowsItsHtmlCopiesItsLinkAndShares() {
        HomeFragmentActivity home = Screens.home();
        View page = Screens.content(home).getView();
        ViewGroup hothit = (ViewGroup) page.findViewById(R.id.hothitLayout);
        ViewGroup trip = (ViewGroup) page.findViewById(R.id.tripLayout);
        // Both teaser containers fill from server answers after the page is built, so clicking
        // before they have rows would fetch a null child.
        Screens.waitUntil("the teasers", () -> hothit.getChildCount() > 0 && trip.getChildCount() > 0);

        // A hot-hit row hands its HTML over; a travel-tip row hands none, so the page asks the server.
        hothit.getChildAt(0).performClick();
        PagelvD2Activity first = Screens.next(home, PagelvD2Activity.class);
        // Child 0 of the hot-hit container pairs with entry 0 of the server's hot-hit list, whose
        // description the page must load without a request of its own.
        assertTrue(html(first).contains(Ui.values("travel/hothit?ln=th", "description").get(0)));
        trip.getChildAt(1).performClick();
        // On a slow network (its one thread held), share before the article has come does nothing yet.
        Runnable release = Screens.holdNetwork();
        // The network is held before the screen is taken, so the article request it starts cannot
        // finish until release runs.
        PagelvD2Activity article = Screens.next(home, PagelvD2Activity.class);
        article.findViewById(R.id.share).performClick();
        // With no content loaded yet, the share click starts nothing.
        assertNull(shadowOf(article).getNextStartedActivity());
        release.run();
        // Index 1 matches trip child 1 clicked above, so this is the id whose post the page
        // fetched.
        String id = Ui.values("travel/trip?ln=th", "id").get(1);
        JSONObject post = Screens.get(Ui.API + "travel/post?id=" + id).optJSONObject("post");
        // release only lets the held request go on, so the test waits for the HTML to be loaded
        // before comparing.
        Screens.waitUntil("the article", () -> html(article) != null);
        assertTrue(html(article).contains(post.optString("content")));
        String link = Ui.values("travel/trip?ln=th", "link").get(1);

        article.showActionSheet();
        Screens.waitUntil("the sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Item 1 of sharemenu_arr is tapped by its shown text, and the clipboard check below shows
        // that item copies the article's link.
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), article.getResources().getStringArray(R.array.sharemenu_arr)[1]);
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        article.findViewById(R.id.share).performClick();
        // Signed out by the @Before step, share opens the sign-in screen rather than a share
        // dialog.
        FBLoginActivity share = Screens.next(article, FBLoginActivity.class);
        share.findViewById(R.id.login_button).performClick();
        // peek leaves the intent in place so the next line can take it with
        // getNextStartedActivity.
        Screens.waitUntil("the share dialog", () -> shadowOf(share).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(share).getNextStartedActivity();
        assertEquals(link, dialog.getStringExtra("link"));
        // The share intent carries the post's title under the "description" extra, not its
        // content.
        assertEquals(post.optString("title"), dialog.getStringExtra("description"));
    }

    /** Sized markup is fitted to the screen without losing the text between the tags; the plain page shares its title. */
    @Test
    public void sizedMarkupKeepsItsTextAndThePlainPageShares() {
        // The markup mixes a percent width, an auto width and a fixed-height iframe around two
        // paragraphs, so any rewrite of sizes that ate text between tags would drop one of the
        // paragraphs.
        String markup = "<img width=\"100%\" src=\"a.jpg\"><p>Wat Arun</p><img width=\"auto\"><p>Riverside</p>"
                + "<iframe height=\"315\" src=\"v\"></iframe>";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PagelvD2Activity.class).putExtra("contentID", "7")
                .putExtra("title", "Wat Arun").putExtra("header", "Tips").putExtra("description", markup);
        PagelvD2Activity page = Robolectric.buildActivity(PagelvD2Activity.class, open).setup().get();
        // The loaded HTML is passed as the failure message, so a failing run shows what the page
        // actually loaded.
        assertTrue(html(page), html(page).contains("<p>Wat Arun</p>") && html(page).contains("<p>Riverside</p>"));

        // PagelvD2Activity2 takes the markup under "des" and is given no contentID.
        open = new Intent(RuntimeEnvironment.getApplication(), PagelvD2Activity2.class)
                .putExtra("title", "Wat Arun").putExtra("header", "Tips").putExtra("des", markup);
        PagelvD2Activity2 plain = Robolectric.buildActivity(PagelvD2Activity2.class, open).setup().get();
        assertTrue(html(plain), html(plain).contains("<p>Wat Arun</p>") && html(plain).contains("<p>Riverside</p>"));
        plain.findViewById(R.id.share).performClick();
        // Sharing the plain page starts an activity whose "desc" extra is the page title.
        assertEquals("Wat Arun", shadowOf(plain).getNextStartedActivity().getStringExtra("desc"));
    }

    /**
     * Returns null until something has been loaded with loadDataWithBaseURL; the waitUntil
     * conditions above rely on that null.
     */
    private static String html(android.app.Activity page) {
        WebView web = (WebView) page.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
