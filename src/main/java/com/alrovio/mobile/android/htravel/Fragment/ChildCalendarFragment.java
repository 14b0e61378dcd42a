/*
 * Fetches the signed-in user's trips as JSON, turns each into a row map, sorts them and hands them
 * to the adapter of a list it builds itself. setResource must run first: it creates the
 * RecyclerView and recyclerAdapter in the caller's layout and only then starts the request whose
 * callback fills that adapter. A failed or malformed response leaves the list empty with only a
 * stack trace.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerChildCalendarAdapter;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calendar tab of My trip: the user's trips in date order, each with its name, its dates and its
 * picture. Like ChildTimelineFragment it is never attached: setResource builds its list into the
 * host layout.
 */
public class ChildCalendarFragment extends CoreFragment {
    /**
     * Passed to the adapter at creation; new rows reach the screen only through
     * recyclerAdapter.addAll, not by editing this list here.
     */
    private ArrayList<HashMap<String, String>> arrItem = new ArrayList<>();
    private RecyclerChildCalendarAdapter recyclerAdapter;

    /**
     * Each call adds another list to the layout and sends another request, so calling it twice
     * shows two lists.
     */
    public void setResource(LinearLayout layout, String title, FragmentActivity activity) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        list.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(list));
        recyclerAdapter = new RecyclerChildCalendarAdapter(activity, arrItem, R.layout.item_traveguid);
        list.setAdapter(recyclerAdapter);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Called last because the callback writes into recyclerAdapter, which must already exist.
        callApi(activity);
    }

    /**
     * The same trip list as MytripFragment's plan tab, rows keyed as RecyclerChildCalendarAdapter
     * reads them: "views" carries the trip's dates.
     */
    private void callApi(FragmentActivity activity) {
        // Profile starts with an empty user id, so before sign-in the request goes out with
        // user_id empty.
        String strApi = "https://api.travel-app.example/mytrip/api/mytrip/getMyTrip?user_id="
                + Profile.getInstance().getUserId() + "&format=json";
        new AQuery(activity).ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // AQuery passes null when the request or its parsing fails; the list then stays
                // empty and nothing tells the user.
                if (json == null) {
                    return;
                }
                try {
                    // Rows are built into a local list and added only after the loop, so one trip
                    // missing a key drops the whole batch, not just that row.
                    JSONArray items = json.getJSONObject("data").getJSONArray("items");
                    ArrayList<HashMap<String, String>> trips = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject trip = items.getJSONObject(i);
                        HashMap<String, String> h = new HashMap<>();
                        h.put("title", trip.getString("trip_name"));
                        // The start and end dates joined by " - " become the row's views value and
                        // also the sort key.
                        h.put("views", trip.getString("start_date") + " - " + trip.getString("end_date"));
                        h.put("thumbnail", trip.getString("thumbnail"));
                        trips.add(h);
                    }
                    // Dates are yyyy-MM-dd, so text order is date order.
                    Collections.sort(trips, new Comparator<HashMap<String, String>>() {
                        @Override
                        public int compare(HashMap<String, String> a, HashMap<String, String> b) {
                            // Because the end date follows the start in the same text, trips with
                            // equal start dates are ordered by end date.
                            return a.get("views").compareTo(b.get("views"));
                        }
                    });
                    recyclerAdapter.addAll(trips);
                } catch (JSONException e) {
                    // Any missing or mistyped key lands here, after which no row from this
                    // response is shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
