/*
 * Plans a trip through the my trips page under Robolectric. A destination is picked from search
 * suggestions, then start and end dates in the date pickers, then places per category, and Done
 * must add one trip to the list. The category checks compare the grid's count with the server's
 * count for the same query, built with the app's API class. Two shorter tests cover a signed-out
 * user, who is sent to the account page, and the English setting, which must ask to switch to Thai
 * before my trips opens. pickDate and text are the shared steps for setting a date and reading a
 * label.
 */
package com.alrovio.mobile.android.htravel.jobs.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Fragment.AccountFragment;
import com.alrovio.mobile.android.htravel.Fragment.MytripFragment;
import com.alrovio.mobile.android.htravel.Fragment.PlanTripFragment;
import com.alrovio.mobile.android.htravel.Fragment.SelectPlaceFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.facebook.Session;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** J17: plan a trip from the menu "mytrip" (destination, dates, places by category, Done). */
@RunWith(RobolectricTestRunner.class)
public class PlanTripTest {

    @Test
    public void planTripIsSavedAndListed() throws InterruptedException {
        HomeFragmentActivity home = Trip.signedIn();
        View mytrip = Screens.openMenu(home, "mytrip").getView();
        // The server's trip count before planning, so the list can be expected to grow by exactly
        // one.
        int before = Trip.trips().length();
        mytrip.findViewById(R.id.planTrip).performClick();
        Screens.waitUntil("the plan page", () -> Trip.content(home) instanceof PlanTripFragment);
        View plan = Trip.content(home).getView();

        AutoCompleteTextView where = (AutoCompleteTextView) plan.findViewById(R.id.header1_edit);
        where.setText("เชียง");
        // Typing part of a name fills the suggestions. The wait needs more than one so the list is
        // the search answer.
        Screens.waitUntil("the suggestions", () -> where.getAdapter().getCount() > 1);
        // The same search, sent through the app's API class and fetched directly, gives the count
        // the suggestions must match.
        JSONArray found = Screens.get(new API(home).getSearch(home, "เชียง")).optJSONArray("data");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < where.getAdapter().getCount(); i++) shown.add((String) where.getAdapter().getItem(i));
        assertEquals(found.length(), shown.size());
        int pick = shown.indexOf("เชียงใหม่");
        where.getOnItemClickListener().onItemClick(null, null, pick, pick);

        // A day of last month is refused: the start stays today. The end is three days on.
        LocalDate today = LocalDate.now(), end = today.plusDays(3);
        // The start picker is given a day a month back. The assertions below show that the start
        // stays today.
        pickDate(plan, R.id.to_date_start, today.minusMonths(1));
        pickDate(plan, R.id.back_date_start, end);
        Locale th = new Locale("th");
        // Expected labels are built by java.time with a Thai locale. The formatter has no
        // chronology set, so any year it prints is in the ISO calendar.
        assertEquals(DateTimeFormatter.ofPattern("EEE d", th).format(today), text(plan, R.id.to_date_day));
        assertEquals(DateTimeFormatter.ofPattern("EEE d", th).format(end), text(plan, R.id.back_date_day));
        assertEquals(DateTimeFormatter.ofPattern("MMM yyyy", th).format(end), text(plan, R.id.back_date_m_y));

        plan.findViewById(R.id.ok).performClick();
        // The page first loads "all"; a category tapped before that answer shows its places alone.
        home.getSupportFragmentManager().executePendingTransactions();
        View places = Trip.content(home).getView();
        places.findViewById(R.id.bt_travel_txt).performClick();
        GridView grid = (GridView) places.findViewById(android.R.id.list);
        String loc = found.optJSONObject(pick).optString("loc_id");
        // The server's count of travel places for the chosen location and user is the count the
        // grid must reach.
        int travel = Screens.get(new API(home).getPlaces(loc, Profile.getInstance().getUserId(), home, "travel"))
                .optJSONObject("data").optJSONArray("items").length();
        Screens.waitUntil("the travel places", () -> grid.getAdapter().getCount() == travel);
        // Once the count matches, half a second of real time and a looper idle give a late "all"
        // answer the chance to arrive and overwrite the grid. The count must hold.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(travel, grid.getAdapter().getCount());
        for (String cat : new String[]{"travel", "all"}) {
            if (cat.equals("travel")) places.findViewById(R.id.bt_travel_txt).performClick();
            else places.findViewById(R.id.bt_all_txt).performClick();
            JSONArray items = Screens.get(new API(home).getPlaces(loc, Profile.getInstance().getUserId(), home, cat))
                    .optJSONObject("data").optJSONArray("items");
            // A category with no items would let an empty grid pass the count wait, so each must
            // be non-empty on the server.
            assertTrue(cat, items.length() > 0);
            Screens.waitUntil(cat, () -> grid.getAdapter().getCount() == items.length());
        }
        // "All" lists only what a trip holds.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            assertTrue(List.of("travel", "accommodation", "restaurant").contains(((TravelEntry) grid.getAdapter().getItem(i)).getCategories()));
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The checkbox on a freshly built cell is clicked for items 0 and 1. Their titles with
            // a newline must then appear in the selection strip.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox).performClick();
            picked.add(((TravelEntry) grid.getAdapter().getItem(i)).getTitle() + "\n");
        }
        assertTrue(Screens.texts(places.findViewById(R.id.linear_selected)).containsAll(picked));

        places.findViewById(R.id.btn_done).performClick();
        Screens.waitUntil("my trips", () -> Trip.content(home) instanceof MytripFragment);
        RecyclerView list = (RecyclerView) Trip.content(home).getView().findViewById(R.id.hasList);
        // Done returns to my trips. The list must reach one more trip than before.
        Screens.waitUntil("the new trip", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 1);
        List<String> rows = Screens.texts(list);
        // The new row must show today to the end date as formatted by Trip.thaiRange, and the
        // destination picked.
        assertTrue(rows.toString(), rows.contains(Trip.thaiRange(today.toString(), end.toString())));
        assertTrue(rows.contains("เชียงใหม่"));
    }

    @Test
    public void signedOutPlanTripGoesToLogin() {
        // With no active session the user is signed out, so planning must lead to the account
        // page.
        Session.setActiveSession(null);
        HomeFragmentActivity home = Screens.home();
        Screens.openMenu(home, "mytrip").getView().findViewById(R.id.planTrip).performClick();
        Screens.waitUntil("the login row", () -> Trip.content(home) instanceof AccountFragment);
    }

    @Test
    public void englishFirstAsksToSwitchToThai() {
        Session.setActiveSession(null);
        HomeFragmentActivity home = Screens.home();
        // Flips the language setting. The my trips entry is then found by its template and clicked
        // the way a tap on the menu would do.
        new Language(home).toggleLanguage();
        ListView menu = (ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("mytrip".equals(((SBEntry) menu.getAdapter().getItem(i)).getTemplate()))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        }
        ShadowLooper.idleMainLooper();
        // Some page shows but not my trips; an alert is asked first.
        assertTrue(Screens.content(home) != null && !(Screens.content(home) instanceof MytripFragment));
        ShadowAlertDialog alert = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(alert.getMessage().toString().startsWith("This feature support only Thai language."));
        // Accepting the alert opens my trips and sets the language to Thai.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("my trips in Thai", () -> Trip.content(home) instanceof MytripFragment);
        assertTrue(new Language(home).isTH());
    }

    private static void pickDate(View plan, int button, LocalDate day) {
        // Taps the button, then waits until a DatePickerDialog is showing. The month is zero-based
        // there, so May goes in as 4. Pressing OK and idling the looper lets the app's date
        // listener run before the labels are read.
        plan.findViewById(button).performClick();
        Screens.waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View v, int id) {
        // The current text of the TextView with that id inside v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
