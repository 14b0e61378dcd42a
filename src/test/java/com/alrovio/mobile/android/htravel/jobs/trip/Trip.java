package com.alrovio.mobile.android.htravel.jobs.trip;

import android.support.v4.app.Fragment;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.facebook.Session;

import org.json.JSONArray;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** What the trip tests share: signing in at the login row, then the menu "mytrip". */
final class Trip {
    static final String API = "http://api.travel-app.example/mytrip/api/mytrip/";

    private Trip() {}

    /** The launcher, signed in with the Facebook stand-in's account at the login row. */
    static HomeFragmentActivity signedIn() {
        Session.setActiveSession(null);
        HomeFragmentActivity home = Screens.home();
        Screens.openMenu(home, "login").getView().findViewById(R.id.login_button).performClick();
        Screens.waitUntil("the sign-in", () -> !String.valueOf(Profile.getInstance().getUserId()).isEmpty());
        return home;
    }

    /** The user's trips as the server lists them. */
    static JSONArray trips() {
        return Screens.get(API + "getMyTrip?format=json&user_id=" + Profile.getInstance().getUserId())
                .optJSONObject("data").optJSONArray("items");
    }

    /** A trip's dates as the list shows them: day and Thai month of each end, e.g. "05 มี.ค. - 07 มี.ค.". */
    static String thaiRange(String start, String end) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM", new Locale("th"));
        return f.format(LocalDate.parse(start)) + " - " + f.format(LocalDate.parse(end));
    }

    static List<String> names(JSONArray trips) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < trips.length(); i++) out.add(trips.optJSONObject(i).optString("trip_name"));
        return out;
    }

    static Fragment content(HomeFragmentActivity home) {
        return Screens.content(home);
    }
}
