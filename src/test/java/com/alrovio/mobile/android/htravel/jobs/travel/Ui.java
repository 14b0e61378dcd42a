/*
 * Helpers the travel job tests share. find and tap locate a shown view by its exact text and tap
 * the nearest clickable view around it. values and titles fetch the server's list for a path
 * through Screens.get and return one string per item, to compare with what the screen shows.
 */
package com.alrovio.mobile.android.htravel.jobs.travel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Screens;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Taps and reads shared by the travel job tests. */
final class Ui {

    static final String API = "http://api.travel.example/";

    private Ui() {}

    static View find(View v, String text) {
        // Depth-first search in child order, returning the first match. A TextView with the right
        // text that is not shown is skipped, so rows scrolled out or tabs hidden cannot match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** Taps what shows that text: the nearest view around it that takes taps. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // The failure message lists every text under root, to show what was on screen instead.
        if (v == null) throw new AssertionError("no \"" + text + "\" shown in " + Screens.texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The values under that key of the server's items at that path. */
    static List<String> values(String path, String key) {
        JSONObject json = Screens.get(API + path);
        JSONArray items = json.optJSONArray("content");
        List<String> out = new ArrayList<>();
        // Items keep the server's order, so index i here lines up with row i where the screen
        // keeps that order. optString gives an empty string for an item without the key.
        for (int i = 0; i < items.length(); i++) out.add(items.optJSONObject(i).optString(key));
        return out;
    }

    static List<String> titles(String path) {
        return values(path, "title");
    }
}
