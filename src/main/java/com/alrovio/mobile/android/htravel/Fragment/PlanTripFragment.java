/*
 * Runs the trip-planning form: the user picks a destination from autocomplete suggestions and a
 * start and end date, then OK opens SelectPlaceFragment. onCreateView wires every view, fills both
 * date rows with today's date and sets start_date and end_date to today, so the form can be
 * submitted without opening a picker. Each SelectDateFragment dialog reports back through its own
 * inner listener, which rewrites one date row and one date string. The chosen suggestion's map
 * lands in place_data and gates submission, and a WebView below loads an ad page whose links open
 * outside the app.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import com.androidquery.AQuery;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Adapter.AutoCompleteAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.Calendar;
import java.util.HashMap;

public class PlanTripFragment extends CoreFragment implements View.OnClickListener, DateConfirmListener {

    private API api;
    private Preferences preferences;
    private int year;
    private int month;
    private int day;
    MaterialMenuView materialMenuView;
    Language language;
    /**
     * Map of the chosen suggestion, read for the keys place_name and place_id on submit; it stays
     * null until a suggestion is tapped, and typing alone does not change it.
     */
    HashMap<String, String> place_data;

    private AQuery aq;
    private String strApi;

    TextView mTitle;
    TextView header1;
    TextView to_date;
    TextView back_date;

    Button ok;

    private View view;

    AutoCompleteTextView header1_edit;
    private ArrayAdapter<String> adapter;

    Button to_date_day;
    Button back_date_day;
    Button to_date_m_y;
    Button back_date_m_y;

    Button to_date_start;
    Button back_date_start;
    String keyword = "";
    /**
     * Two separate picker dialogs: the start one feeds MyDateConfirmListener1 and the to_date row,
     * the end one feeds MyDateConfirmListener2 and the back_date row; both are also read through
     * getDate() when the form is submitted.
     */
    DialogFragment startDateFragment = new SelectDateFragment();
    DialogFragment endDateFragment = new SelectDateFragment();


    /**
     * Dates as year-MM-dd text with zero-padded month and day, rebuilt by each listener and sent
     * in the bundle next to the raw int arrays.
     */
    String start_date = "";
    String end_date = "";

    /**
     * Twelve labels indexed directly by Calendar.MONTH, which runs 0 to 11.
     */
    private String[] shortmonths = {"ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.",
            "มิ.ย.", "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."};
    /**
     * Seven labels indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and
     * Saturday (7) to index 6.
     */
    private String[] shortdays = {"อา", "จ", "อ",
            "พ", "พฤ", "ศ", "ส"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Helpers are rebuilt on each view creation, so they use the current activity.
        api = new API(getActivity());
        language = new Language(getActivity());
        aq = new AQuery(getActivity());
        preferences = new Preferences(getActivity());

        // Inflated with a null parent, so the root's layout attributes are not applied against the
        // container.
        view = inflater.inflate(R.layout.plan_fragment, null);

        header1 = (TextView) view.findViewById(R.id.header1);
        to_date = (TextView) view.findViewById(R.id.to_date);
        back_date = (TextView) view.findViewById(R.id.back_date);

        header1.setTypeface(Util.getTMediumFont(getActivity()));
        to_date.setTypeface(Util.getTMediumFont(getActivity()));
        back_date.setTypeface(Util.getTMediumFont(getActivity()));

        header1.setTextSize(20);
        to_date.setTextSize(20);
        back_date.setTextSize(20);


        View headerLayout = view.findViewById(R.id.headerLayout);

        // The header icon is shown as an arrow and its clicks go to this fragment's onClick, which
        // pops the back stack.
        materialMenuView = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        // Animate the icon to the arrow state
        materialMenuView.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        // Set the color for the icon
        materialMenuView.setColor(getResources().getColor(R.color.orange));
        // Handle clicks on the menu icon

        materialMenuView.setOnClickListener(this);

        mTitle = (TextView) headerLayout.findViewById(R.id.title);
        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // Requires arguments carrying a title string; getArguments() returns null when none were
        // set, and this call would then throw.
        mTitle.setText(getArguments().getString("title"));

        header1_edit = (AutoCompleteTextView) view.findViewById(R.id.header1_edit);
        header1_edit.setTypeface(Util.getTMediumFont(getActivity()));


        ok = (Button) view.findViewById(R.id.ok);
        ok.setTypeface(Util.getTMediumFont(getActivity()));


        to_date_day = (Button) view.findViewById(R.id.to_date_day);
        to_date_m_y = (Button) view.findViewById(R.id.to_date_m_y);

        to_date_day.setTypeface(Util.getTMediumFont(getActivity()));
        to_date_m_y.setTypeface(Util.getTMediumFont(getActivity()));


        back_date_day = (Button) view.findViewById(R.id.back_date_day);
        back_date_m_y = (Button) view.findViewById(R.id.back_date_m_y);

        back_date_day.setTypeface(Util.getTMediumFont(getActivity()));
        back_date_m_y.setTypeface(Util.getTMediumFont(getActivity()));

        to_date_start = (Button) view.findViewById(R.id.to_date_start);
        back_date_start = (Button) view.findViewById(R.id.back_date_start);

        // Each start button opens its own dialog under a fixed tag through the fragment manager.
        to_date_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startDateFragment.show(getFragmentManager(), "DatePicker1");

            }
        });
        back_date_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                endDateFragment.show(getFragmentManager(), "DatePicker2");

            }
        });
        // The day and month-year buttons of each row forward to that row's start button, so
        // tapping anywhere on a row opens the same picker.
        to_date_day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                to_date_start.performClick();

            }
        });
        to_date_m_y.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                to_date_start.performClick();

            }
        });
        back_date_day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                back_date_start.performClick();

            }
        });
        back_date_m_y.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                back_date_start.performClick();


            }
        });

        // The adapter shows suggestions as strings but also holds a map per row, read back with
        // getItem2.
        adapter = new AutoCompleteAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line);
        header1_edit.setAdapter(adapter);
        header1_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a suggestion hides the soft keyboard first, then stores that row's map
                // as the destination.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(header1_edit.getWindowToken(), 0);

                place_data = ((AutoCompleteAdapter) adapter).getItem2(position);
            }

        });


        // Current date and time in the default time zone and locale; only the date fields are
        // used.
        Calendar c = Calendar.getInstance();


        // Maps the 1-based weekday to a label, e.g. Wednesday has DAY_OF_WEEK 4 and yields index
        // 3.
        int pos = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (pos < 0) {
            pos = shortdays.length - 1;
        }
        String day = shortdays[pos];
        pos = c.get(Calendar.MONTH);
        String month = shortmonths[pos];

        // Both rows start on today, shown as weekday label, a dot and the day number, then month
        // label and year.
        to_date_day.setText(day + ". " + c.get(Calendar.DAY_OF_MONTH));
        to_date_m_y.setText(month + " " + c.get(Calendar.YEAR));
        back_date_day.setText(day + ". " + c.get(Calendar.DAY_OF_MONTH));
        back_date_m_y.setText(month + " " + c.get(Calendar.YEAR));

        start_date = "";
        String sd;
        // Pads to two digits by string length: day 7 becomes "07" while 17 stays as is, and month
        // index 2 becomes "03" after adding 1.
        if (String.valueOf(c.get(Calendar.DAY_OF_MONTH)).length() < 2) {
            sd = "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        } else {
            sd = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        }
        String sm;
        if (String.valueOf(c.get(Calendar.MONTH) + 1).length() < 2) {
            sm = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);
        } else {
            sm = String.valueOf(c.get(Calendar.MONTH) + 1);
        }
        // Year, month and day joined by hyphens, e.g. the year followed by "-03-07".
        start_date = String.valueOf(c.get(Calendar.YEAR)) + "-" + sm + "-" + sd;


        // end_date starts equal to start_date, built the same way from the same calendar.
        end_date = "";
        String ed;
        if (String.valueOf(c.get(Calendar.DAY_OF_MONTH)).length() < 2) {
            ed = "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        } else {
            ed = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        }
        String em;
        if (String.valueOf(c.get(Calendar.MONTH) + 1).length() < 2) {
            em = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);
        } else {
            em = String.valueOf(c.get(Calendar.MONTH) + 1);
        }
        end_date = String.valueOf(c.get(Calendar.YEAR)) + "-" + em + "-" + ed;

        ((SelectDateFragment) startDateFragment).setCalendarViewShown(false);

        ((SelectDateFragment) startDateFragment).setListener(new MyDateConfirmListener1());
        ((SelectDateFragment) endDateFragment).setListener(new MyDateConfirmListener2());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a chosen suggestion the form stops at an alert and nothing is pushed.
                if (place_data == null) {
                    showAlertDialog();
                } else {

                    // Two page views are tracked per successful submit, both before navigation.
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination");
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination_submit");

                    // Bundle for the next screen: name and id from the suggestion map, each
                    // dialog's getDate() array and the two formatted strings; a key absent from
                    // the map puts null.
                    Bundle b =
                            new Bundle();
                    b.putString("title", place_data.get("place_name"));
                    b.putString("id", place_data.get("place_id"));
                    b.putIntArray("start", ((SelectDateFragment) startDateFragment).getDate());
                    b.putIntArray("end", ((SelectDateFragment) endDateFragment).getDate());
                    b.putString("start_date", start_date);
                    b.putString("end_date", end_date);

                    SelectPlaceFragment selectPlaceFragment = new SelectPlaceFragment();
                    selectPlaceFragment.setArguments(b);
                    // Handed to addFragmentToStack, inherited from CoreFragment.
                    addFragmentToStack(selectPlaceFragment);

                }

            }
        });


        // JavaScript is on for the ad page, whose address comes from api.getAds1() and is loaded
        // after all form wiring.
        WebView ads = (WebView) view.findViewById(R.id.adWeb);
        ads.getSettings().setJavaScriptEnabled(true);

        ads.setWebViewClient(new WebViewClient() {

            // Every link in the ad page is handed to an outside app through ACTION_VIEW. Returning
            // true keeps the WebView from loading it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A link that no installed app can open is dropped.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                return true;
            }

            public void onPageFinished(WebView view, String url) {


            }
        });

        ads.loadUrl(api.getAds1());
        return view;
    }


    /**
     * Handles the start dialog's confirm: mm goes straight to Calendar.set, which takes a 0-based
     * month; it rewrites the to_date row and rebuilds start_date.
     */
    class MyDateConfirmListener1 implements DateConfirmListener {
        @Override
        public void onConfirm(int yy, int mm, int dd) {
            Log.e("onConfirm yy , mm ,dd", yy + " " + (mm + 1) + " " + dd + " ");


            Calendar c = Calendar.getInstance();
            // Calendar is lenient by default, so out-of-range values roll over, e.g. day 31 in a
            // 30-day month becomes day 1 of the next; time-of-day fields keep the current time.
            c.set(yy, mm, dd);

            int pos = c.get(Calendar.DAY_OF_WEEK) - 1;
            if (pos < 0) {
                pos = shortdays.length - 1;
            }
            String day = shortdays[pos];
            pos = c.get(Calendar.MONTH);
            String month = shortmonths[pos];
            to_date_day.setText(day + ". " + c.get(Calendar.DAY_OF_MONTH));
            to_date_m_y.setText(month + " " + c.get(Calendar.YEAR));

            // Cleared before rebuilding, so each confirm replaces the previous start date
            // entirely.
            start_date = "";
            String sd;
            if (String.valueOf(c.get(Calendar.DAY_OF_MONTH)).length() < 2) {
                sd = "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            } else {
                sd = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            }
            String sm;
            if (String.valueOf(c.get(Calendar.MONTH) + 1).length() < 2) {
                sm = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);
            } else {
                sm = String.valueOf(c.get(Calendar.MONTH) + 1);
            }
            start_date = String.valueOf(c.get(Calendar.YEAR)) + "-" + sm + "-" + sd;
            Log.e("start_date", start_date);

        }
    }

    /**
     * Same steps as MyDateConfirmListener1 for the end dialog, writing the back_date row and
     * end_date instead.
     */
    class MyDateConfirmListener2 implements DateConfirmListener {
        @Override
        public void onConfirm(int yy, int mm, int dd) {
            Log.e("onConfirm yy , mm ,dd", yy + " " + mm + " " + dd + " ");

            Calendar c = Calendar.getInstance();
            c.set(yy, mm, dd);

            int pos = c.get(Calendar.DAY_OF_WEEK) - 1;
            if (pos < 0) {
                pos = shortdays.length - 1;
            }
            String day = shortdays[pos];
            pos = c.get(Calendar.MONTH);
            String month = shortmonths[pos];
            back_date_day.setText(day + ". " + c.get(Calendar.DAY_OF_MONTH));
            back_date_m_y.setText(month + " " + c.get(Calendar.YEAR));

            end_date = "";
            String ed;
            if (String.valueOf(c.get(Calendar.DAY_OF_MONTH)).length() < 2) {
                ed = "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            } else {
                ed = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            }
            String em;
            if (String.valueOf(c.get(Calendar.MONTH) + 1).length() < 2) {
                em = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);
            } else {
                em = String.valueOf(c.get(Calendar.MONTH) + 1);
            }
            end_date = String.valueOf(c.get(Calendar.YEAR)) + "-" + em + "-" + ed;
            Log.e("end_date", end_date);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Target of the ButterKnife binding on action_bar_menu; it opens the left menu through
     * CoreFragment.
     */
    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        toggleLeftMenu();
    }


    /**
     * Only the header icon's id is handled, and it leaves this screen by popping the back stack;
     * any other id is ignored.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.action_bar_menu:
                getFragmentManager().popBackStack();
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }


    /**
     * DateConfirmListener on the fragment itself; the dialogs here are given the inner listeners
     * instead. It shows the weekday as its raw number (1 for Sunday) and the month as 1 to 12, and
     * appends day-month-year to whatever start_date already holds, e.g. day 7 and month index 2
     * add "07-03-" followed by the year.
     */
    @Override
    public void onConfirm(int yy, int mm, int dd) {
        Log.e("onConfirm yy , mm ,dd", yy + " " + (mm + 1) + " " + dd + " ");

        Calendar c = Calendar.getInstance();
        c.set(yy, mm, dd);

        to_date_day.setText(c.get(Calendar.DAY_OF_WEEK) + " " + c.get(Calendar.DAY_OF_MONTH));
        to_date_m_y.setText(c.get(Calendar.MONTH) + 1 + " " + c.get(Calendar.YEAR));

        if (String.valueOf(c.get(Calendar.DAY_OF_MONTH)).length() < 2) {
            start_date = start_date + "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "-";
        } else {
            start_date = start_date + String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "-";
        }
        if (String.valueOf(c.get(Calendar.MONTH) + 1).length() < 2) {
            start_date = start_date + "0" + String.valueOf(c.get(Calendar.MONTH) + 1) + "-";
        } else {
            start_date = start_date + String.valueOf(c.get(Calendar.MONTH) + 1) + "-";
        }
        start_date = start_date + String.valueOf(c.get(Calendar.YEAR));
        Log.e("start_date", start_date);
    }

    /**
     * Modal notice titled with the app name, shown when OK is pressed with no destination; its
     * button only dismisses it.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(getString(R.string.app_displayname));
        builder.setMessage("โปรดเลือกจุดหมายของคุณ");
        builder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // OK , Do nothing
                    }
                });
        builder.show();


    }

}
