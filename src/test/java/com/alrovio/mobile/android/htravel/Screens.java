/*
 * Helpers the screen tests share, run on Robolectric's main looper. home starts the stub web
 * server and the launcher activity. openMenu and next then drive the screens, and every wait goes
 * through waitUntil. The app's AQuery requests answer from worker threads, so each wait idles the
 * main looper between checks. holdNetwork changes AQuery's global network limit, so its release
 * must always be called.
 */
package com.alrovio.mobile.android.htravel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;

import com.androidquery.callback.AjaxCallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stub.webapi.WebApiServer;

/** What the screen tests share: the replacement web API, the launcher, the menu, and waiting for answers. */
public final class Screens {

    private Screens() {}

    public static void server() {
        try {
            WebApiServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; AQuery's answers arrive from its worker threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // 1200 checks 25 ms apart allow about 30 seconds. Each check follows an idle, so it passes
        // as soon as the queued main-thread work has run.
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the launcher the manifest names, and waits for the menu and the home page. */
    public static HomeFragmentActivity home() {
        server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // HomeFragmentActivity is built with the launch intent, so it starts with the same action
        // and category as from the launcher.
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class, launch).setup().get();
        waitUntil("the home page", () -> content(home) != null && content(home).getView() != null);
        return home;
    }

    /**
     * Waits for the menu that a made-again screen loads anew. Its answer opens the home row, which
     * would otherwise land in the next test and take that test's banner.
     */
    public static void waitForMenu(HomeFragmentActivity home) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        waitUntil("the menu", () -> list.getCount() > 0);
    }

    /** An ad link that no installed app opens leaves the screen as it is. */
    public static void assertAdLinkNoAppOpensIsDropped(View ads) {
        // With checkActivities(true), starting an activity that nothing resolves throws. The
        // WebView client must catch that and return true to drop the link. The check is turned off
        // again after the assert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf((WebView) ads).getWebViewClient().shouldOverrideUrlLoading((WebView) ads, "line://ti/p/@htravel"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    /** A slow network: AQuery's one network thread is held until the returned call releases it. */
    public static Runnable holdNetwork() {
        CountDownLatch slow = new CountDownLatch(1);
        // With a limit of one, the blocking task below takes AQuery's only network thread, so
        // every later request waits behind it.
        AjaxCallback.setNetworkLimit(1);
        AjaxCallback.execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The release opens the latch and then sets the limit to 4.
        return () -> {
            slow.countDown();
            AjaxCallback.setNetworkLimit(4);
        };
    }

    public static Fragment content(HomeFragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the menu row of that template and waits for the content it opens. */
    public static Fragment openMenu(HomeFragmentActivity home, String template) {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (template.equals(((SBEntry) list.getAdapter().getItem(i)).getTemplate())) {
                // The current fragment is kept so that the wait ends only when a different
                // fragment with a view replaces it.
                Fragment before = content(home);
                // The clicked view is built from the adapter at that position, since the row may
                // not be laid out; the position also serves as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                waitUntil("the " + template + " page", () -> content(home) != before
                        && content(home) != null && content(home).getView() != null);
                return content(home);
            }
        }
        throw new AssertionError("no menu row " + template);
    }

    /** Builds and starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The class of the last started activity must match. A wrong or missing start fails with
        // the intent in the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children, and empty texts
        // are left out. The result is depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** What the server answers at that URL, as a test reads it beside the app. */
    public static JSONObject get(String url) {
        // Reads the whole body as UTF-8 and parses it as one JSON object; any network or parse
        // error fails with the URL.
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }
}
