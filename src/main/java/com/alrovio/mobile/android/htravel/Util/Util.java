/*
 * Static helpers whose only shared state is three lazily created typefaces. The text checks all
 * wrap one null-or-blank test, and the preference pair reads and writes strings in the default
 * SharedPreferences. The device checks query system services and the package manager. The height
 * helpers measure every row of a list so the list can sit at full height inside a scroll view.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers shared by the screens: fonts, text checks, preferences and device checks.
 */
public class Util {

    /**
     * Each typeface is created on first request and kept for the whole process, so later calls
     * reuse it whatever context they pass.
     */
    private static Typeface tBold, tMedium, tLight;

    public static Typeface getTBoldFont(Context context) {
        if (tBold == null) {
            tBold = Typeface.createFromAsset(context.getAssets(), "fonts/TBold.ttf");
        }
        return tBold;
    }

    public static Typeface getTMediumFont(Context context) {
        if (tMedium == null) {
            tMedium = Typeface.createFromAsset(context.getAssets(), "fonts/TMedium.ttf");
        }
        return tMedium;
    }

    /**
     * The app ships no light font, so the platform's light face is used.
     */
    public static Typeface getTLightFont(Context context) {
        if (tLight == null) {
            tLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return tLight;
    }

    /**
     * Despite its name this returns text: the value itself when it has text, otherwise "".
     */
    public static String isNotNullNotEmptyNotWhiteSpace(String value) {
        // Examples: "abc" gives "abc", while null, "" and "  " all give "".
        return checkNotNullNotEmptyNotWhiteSpace(value) ? "" : value;
    }

    /**
     * As isNotNullNotEmptyNotWhiteSpace, for a coordinate: "0" when there is no text.
     */
    public static String isNotNullNotEmptyNotWhiteSpaceLocate(String value) {
        return checkNotNullNotEmptyNotWhiteSpace(value) ? "0" : value;
    }

    /**
     * True when the value is null, empty or only white space (the opposite of what the name
     * says).
     */
    public static boolean checkNotNullNotEmptyNotWhiteSpace(String value) {
        // Trims first, so " " counts as empty here, unlike in isStringNull.
        return value == null || value.trim().isEmpty();
    }

    /**
     * True when the value is neither null nor empty.
     */
    public static boolean stringIsNotNull(String value) {
        return !isStringNull(value);
    }

    public static boolean isStringNull(String value) {
        // There is no trim, so " " is not null here and stringIsNotNull(" ") is true.
        return value == null || value.isEmpty();
    }

    public static void savePref(Context context, String key, String value) {
        // commit writes the value before returning, on the calling thread.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * "" for a key never saved.
     */
    public static String getPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "");
    }

    /**
     * True when the device can place calls.
     */
    public static boolean isPhone(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service also counts as not a phone.
        return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * The device id sent to the web API as "udid".
     */
    public static String getOPENUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either no connectivity service or no active network means offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean facebookInstalled(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    public static boolean verificaInstagram(Context context) {
        return isInstalled(context, "com.instagram.android");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details, since the lookup itself is the test.
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Date toDate(String date, String pattern) throws ParseException {
        // Each call makes a new formatter in the default locale. parse reads from the start of the
        // text and throws ParseException when it cannot match the pattern.
        return new SimpleDateFormat(pattern).parse(date);
    }

    public static String datetoStringFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Sizes a list inside a scroll view to the height of all its rows. Does nothing without an
     * adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh, with no convertView, and measured at most as wide as
            // the list with unbounded height.
            height += measureHeight(adapter.getView(i, null, listView), listView);
        }
        // Dividers sit only between rows: 3 rows 40 high with a 2-pixel divider give 120 + 2 * 2 =
        // 124, and an empty adapter gives 0.
        setHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
    }

    public static void setListViewHeightBasedOnChildren(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, and none of them is attached
            // or kept.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            height += measureHeight(holder.itemView, recyclerView);
        }
        setHeight(recyclerView, height);
    }

    private static int measureHeight(View item, ViewGroup parent) {
        // Uses the parent's current width, so call this after the parent has been laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST);
        item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    private static void setHeight(ViewGroup view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Requires existing layout params, as a view inflated into a parent has.
        params.height = height;
        view.setLayoutParams(params);
    }
}
