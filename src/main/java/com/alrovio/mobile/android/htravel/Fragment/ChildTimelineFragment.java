/*
 * Shows the timeline posts for the user id held by Profile in a one-column scrolling list, built
 * into a host LinearLayout rather than into the fragment's own view. setResource is the entry
 * point: it inflates the views, starts network location updates and requests the first page.
 * Further pages of 20 are requested as scrolling reaches the last post, and pull-to-refresh
 * reloads from the start. addPosts flattens every page into arrItem, the list shared with the
 * adapter, while the flags loaded and flag_loading allow only one page request at a time. Tapping
 * a post opens it in its own screen, and the bottom bar opens the post editor.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.PostActivity;
import com.alrovio.mobile.android.htravel.Activity.ShowTimelineActivity;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerChildTimelineAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildTimelineFragment extends CoreFragment implements LocationListener, RecyclerScrollListener,
        SwipeRefreshLayout.OnRefreshListener {
    Spinner dropdown;
    /**
     * Set by feedBottomReached when the last post is on screen, and read straight away by
     * onScrolled, which clears it and asks for the next page.
     */
    boolean flag_loading;
    private LinearLayout layout = null;
    private AQuery aq;
    private API api;
    private GoogleProgressBar mProgressBar;
    private LocationManager locationManager;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView gridView;
    private RecyclerChildTimelineAdapter recyclerAdapter;
    /**
     * Posts as string maps in server order, shared with the adapter. It is cleared on each first
     * load and grown by addPosts, and adapter positions index straight into it.
     */
    private ArrayList<HashMap<String, String>> arrItem = new ArrayList<>();
    private Language language;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    Button bottomBtn;
    Button bottomBtn2;
    LinearLayout bottomBtnLayout;

    private Context context;

    /**################ API ################**/
    public String strApi;
    /**
     * Offset of the last page requested: 0 after callFirstApi, then raised by 20 for each extra
     * page.
     */
    public int offset = 0;
    /**
     * Default position, kept until onLocationChanged receives a non-null location.
     */
    public LatLng latLng = new LatLng(13.7, 100.5);
    String title;
    /**
     * Cleared just before a further page is requested, and set again once that request is
     * answered, with or without JSON.
     */
    boolean loaded = true;

    /**
     * Takes the same path as a pull-to-refresh gesture, for callers outside the list.
     */
    public void refresh() {

        onRefresh();
    }

    /**
     * Must be called before any other method here, since every view and helper is created in it.
     * context and layout are set first because init inflates with the context and adds its view to
     * layout, and location setup reads layout too. The first page is requested only once the views
     * exist.
     */
    public void setResource(LinearLayout layout, String title) {
        this.context = layout.getContext();
        this.layout = layout;
        this.title = title;
        init();
        language = new Language(context);
        aq = new AQuery(context);
        api = new API(context);
        setUpFindCurrentLocation();
        callFirstApi();
    }

    private void init() {
        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and appended to the host layout at the end of init, so every
        // view lookup below searches this new tree.
        final View view = infalInflater.inflate(R.layout.fragment_recycle2, null);

        /**################ ProgressBar ################**/
        mProgressBar = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        mProgressBar.setVisibility(View.VISIBLE);

        /**################ SwipeRefreshLayout ################**/
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        /**################ RecyclerView ################**/
        gridView = (RecyclerView) view.findViewById(R.id.gridview);

        // One column in vertical orientation makes the grid act as a plain list.
        gridLayoutManager = new GridLayoutManager(getActivity());
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.scrollToPosition(0);

        gridView.setHasFixedSize(true);
        // Scroll events come back through RecyclerScrollListener.Relay, which is given this
        // object, so onScrolled below drives both paging and the refresh gesture.
        gridView.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(gridView));

        api = new API(context);
        aq = new AQuery(context);

        /**################ Dropdown ################**/
        dropdown = (Spinner) view.findViewById(R.id.spinner1);
        dropdown.setVisibility(View.GONE);

        /**################ Bottom buttons ################**/
        bottomBtn = (Button) view.findViewById(R.id.bottomBtn);
        bottomBtn2 = (Button) view.findViewById(R.id.bottomBtn2);
        bottomBtnLayout = (LinearLayout) view.findViewById(R.id.bottomBtnLayout);
        // bottomBtn stays hidden, yet its listener still runs through performClick. The visible
        // bar and the second button therefore share one action: opening PostActivity with a title
        // extra.
        bottomBtn.setVisibility(View.GONE);
        bottomBtnLayout.setVisibility(View.VISIBLE);
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("bottomBtn", "addFragmentToStack");
                Intent i;
                i = new Intent(context, PostActivity.class);
                i.putExtra("title", "สร้างสถานะของคุณ");
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
            }
        });

        bottomBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomBtn.performClick();
            }
        });
        bottomBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomBtn.performClick();
            }
        });

        layout.addView(view);
    }

    private void callFirstApi() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Resetting the offset here makes the next extra page ask for offset 20 again after a
        // refresh; this first request sends no offset at all.
        offset = 0;
        strApi = "http://api.example/mytrip/api/mytrip/getTimeline";
        strApi = strApi + "?user_id=" + Profile.getInstance().getUserId();
        strApi = strApi + "&format=json";
        Log.e("strApi", strApi);
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                try {
                    if (json != null) {

                        // The list is rebuilt from scratch and a new adapter wraps the same
                        // arrItem, so earlier pages are dropped on every first load.
                        arrItem.clear();
                        recyclerAdapter = new RecyclerChildTimelineAdapter(context, arrItem, R.layout.item_timeline);
                        addPosts(json);
                        recyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<HashMap<String, String>>() {
                            @Override
                            public void onItemClick(View view, HashMap<String, String> stringStringHashMap) {
                                Intent i;
                                i = new Intent(context, ShowTimelineActivity.class);
                                i.putExtra("title", "My Trip");
                                // Extras are copied from the tapped post's map; a key missing from
                                // the server data gives a null extra.
                                i.putExtra("timeline_id", stringStringHashMap.get("timeline_id"));
                                i.putExtra("user_id", stringStringHashMap.get("user_id"));
                                i.putExtra("display_name", stringStringHashMap.get("display_name"));
                                i.putExtra("user_image", stringStringHashMap.get("user_image"));
                                i.putExtra("datetime", stringStringHashMap.get("datetime"));
                                i.putExtra("caption", stringStringHashMap.get("caption"));
                                i.putExtra("image", stringStringHashMap.get("image"));
                                i.putExtra("status", stringStringHashMap.get("status"));

                                context.startActivity(i);
                                ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                            }
                        });

                        gridView.setAdapter(recyclerAdapter);
                        recyclerAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        // A missing or failed answer empties the list instead of keeping the old
                        // posts.
                        arrItem.clear();
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                        Crashlytics.log("Load getApiTravelGuide error");
                    }
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    arrItem.clear();
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    e.printStackTrace();
                } finally {
                    // isShown is false while the list or a parent is hidden, as after onRefresh.
                    // In that case the list is shown again and scrolled back to the top.
                    if (!gridView.isShown()) {
                        gridView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        gridView.smoothScrollToPosition(0);
                    }
                }

            }
        });


    }

    private void ApiGetAddData() {
        // The offset rises before the URL is built, so the first extra request asks for offset 20,
        // the next for 40. A page that fails steps it back, so it is asked for again.
        offset += 20;
        strApi = "http://api.example/mytrip/api/mytrip/getTimeline";
        strApi = strApi + "?user_id=" + Profile.getInstance().getUserId();
        strApi = strApi + "&format=json";
        strApi = strApi + "&offset=" + offset;

        mProgressBar.setVisibility(View.VISIBLE);
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("", "Travel url : " + url);
                try {
                    if (json != null) {
                        // The next page's posts join the list.
                        addPosts(json);
                        // Only the adapter is told, because it already holds arrItem, so the new
                        // posts appear after the old ones.
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        offset -= 20;
                        Crashlytics.log("LoadMore getTravelContentData error");
                    }
                } catch (Exception e) {
                    offset -= 20;
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {
                    mProgressBar.setVisibility(View.GONE);
                    // Answered or not, the request is over, so scrolling may request a page again.
                    loaded = true;
                }
            }
        });

    }

    public void setUpFindCurrentLocation() {
        locationManager = (LocationManager) layout.getContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // The provider is chosen from all providers, enabled or not, and is used only for the last
        // known location. Updates themselves come from the network provider, no more often than
        // every 300000 ms (five minutes) and 300 m.
        String provider = locationManager.getBestProvider(criteria, false);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000L, 300.0f, this);
        // Once the layout holding this list leaves the window (its screen is closed or recreated),
        // the updates stop, so they no longer keep this list and its activity.
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                locationManager.removeUpdates(ChildTimelineFragment.this);
            }
        });
        // The cached fix seeds latLng at once. If the provider has none, null is passed and
        // onLocationChanged keeps the current position.
        Location location = locationManager.getLastKnownLocation(provider);
        onLocationChanged(location);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored, so a missing fix never replaces the current position.
        if (location != null) {
            this.latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onRefresh() {
        // The list hides and the progress bar shows at once, while the reload itself starts 5000
        // ms later through a Handler on the calling thread. The swipe spinner stops as soon as
        // that request is sent, not when it is answered, and callFirstApi's finally block shows
        // the list again.
        gridView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callFirstApi();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    /**
     * Each post is flattened into a string map, with non-string JSON values stored in their text
     * form. A post with no fields makes names() return null, and the caller's catch takes over (on
     * the first load it clears the whole list).
     */
    private void addPosts(JSONObject json) throws JSONException {
        JSONArray items = json.getJSONArray("data");
        for (int i = 0; i < items.length(); i++) {
            HashMap<String, String> h = new HashMap<>();
            JSONObject jsonObject = items.getJSONObject(i);
            for (int j = 0; j < jsonObject.names().length(); j++) {
                h.put(jsonObject.names().getString(j), jsonObject.getString(jsonObject.names().getString(j)));
            }
            arrItem.add(h);
        }
    }

    /**
     * Sets flag_loading when the last attached child shows the last post and no page request is
     * pending; with no child, it is cleared so no page request follows.
     */
    private void feedBottomReached() {
        // Example: with 20 posts and rows for positions 15 to 19 attached, the last child is at
        // position 19, which is size − 1. A page is then requested if none is pending.
        View bottomChildView = gridView.getChildAt(gridView.getChildCount() - 1);
        if (bottomChildView == null) {
            flag_loading = false;
        } else if (loaded && gridView.getChildAdapterPosition(bottomChildView) == arrItem.size() - 1) {
            flag_loading = true;
        }
    }

    @Override
    public void onScrolled(int x, int y) {

        // Pull-to-refresh is allowed only while the first attached row's top is at or below the
        // list's top. For example, top 0 enables it and top −40 after scrolling down disables it;
        // an empty list counts as top 0.
        int topRowVerticalPosition = (gridView == null || gridView.getChildCount() == 0) ?
                0 : gridView.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

        feedBottomReached();

        if (flag_loading) {
            // loaded is cleared before the request, so later scroll events cannot start a second
            // request until ApiGetAddData's callback sets it again.
            loaded = false;
            flag_loading = false;
            ApiGetAddData();
        }
    }
}
