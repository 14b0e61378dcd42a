/*
 * Helpers the trip tests share: signing in through the login row, then reading the same trip data
 * straight from the server API so tests can compare it with what the screens show. Every request
 * builds its URL from API and the user id held by Profile, so signedIn must run first. groups
 * feeds detail's answer through the app's own parser, and post sends form data the way the app
 * does.
 */
package com.alrovio.mobile.android.htravel.jobs.trip;

import android.support.v4.app.Fragment;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.facebook.Session;

import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.json.TravelJson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** What the trip tests share: signing in at the login row, then the menu "mytrip". */
final class Trip {
    /**
     * Base of every route below; route names and query strings are appended to it directly.
     */
    static final String API = "http://api.travel-app.example/mytrip/api/mytrip/";

    private Trip() {}

    /** The launcher, signed in with the Facebook stand-in's account at the login row. */
    static HomeFragmentActivity signedIn() {
        // Clearing the active session first makes each test go through the login button instead of
        // reusing an earlier sign-in.
        Session.setActiveSession(null);
        HomeFragmentActivity home = Screens.home();
        Screens.openMenu(home, "login").getView().findViewById(R.id.login_button).performClick();
        // The user id is read through String.valueOf so the wait works whatever type getUserId
        // returns; sign-in counts as done once that text is non-empty.
        Screens.waitUntil("the sign-in", () -> !String.valueOf(Profile.getInstance().getUserId()).isEmpty());
        return home;
    }

    /** The user's trips as the server lists them. */
    static JSONArray trips() {
        // The answer nests the list as data.items; optJSONObject and optJSONArray return null
        // instead of throwing when a key is missing.
        return Screens.get(API + "getMyTrip?format=json&user_id=" + Profile.getInstance().getUserId())
                .optJSONObject("data").optJSONArray("items");
    }

    /** A trip's dates as the list shows them: day and Thai month of each end, e.g. "05 มี.ค. - 07 มี.ค.". */
    static String thaiRange(String start, String end) {
        // Each end is printed as a two-digit day and the Thai month abbreviation; the years are
        // dropped.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM", new Locale("th"));
        return f.format(LocalDate.parse(start)) + " - " + f.format(LocalDate.parse(end));
    }

    static Fragment content(HomeFragmentActivity home) {
        return Screens.content(home);
    }

    /** A trip's places as the server lists them: {"travel":[…],"accommodation":[…],"restaurant":[…]}. */
    static JSONObject detail(String tripId) {
        return Screens.get(API + "getMyTrip_detail?format=json&user_id=" + Profile.getInstance().getUserId()
                + "&trip_id=" + tripId).optJSONObject("data");
    }

    /** The same, grouped as the app reads it. */
    static ArrayList<ArrayList<TravelEntry>> groups(String tripId) {
        // detail's object is wrapped back under "data" and turned into text, so getData3 parses
        // the same shape the server sent.
        return new TravelJson().getData3(new JSONObject(Map.of("data", detail(tripId))).toString());
    }

    static List<String> titles(JSONArray places) {
        List<String> out = new ArrayList<>();
        // Keeps the array's order; a row without a title gives an empty string.
        for (int i = 0; i < places.length(); i++) out.add(places.optJSONObject(i).optString("title"));
        return out;
    }

    /** POSTs a form to a /mytrip route as the app does. */
    static void post(String route, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            // kv alternates names and values. For example, post(route, "a", "1", "b", "x y") sends
            // "a=1&b=x+y", since URLEncoder writes a space as +. An odd count makes kv[i + 1]
            // throw, and the catch turns that into an AssertionError.
            for (int i = 0; i < kv.length; i += 2)
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(API + route).openConnection();
            // With output enabled, HttpURLConnection sends the request as a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // Reading the answer sends the request and waits for it. HttpURLConnection throws here
            // on an error status, so a failed POST fails the test.
            c.getInputStream().close();
        } catch (Exception e) {
            // Any failure is raised with the route as its message, so the report names the call
            // that failed.
            throw new AssertionError(route, e);
        }
    }
}
