/*
 * Shows a one-column list of travel entries, paged from the server, inside a LinearLayout that the
 * caller passes in, not through the fragment's own view lifecycle. setResource must be called
 * first: it stores the context and layout, builds the views, starts location updates and requests
 * page 1. Each scroll event goes through onScrolled to feedBottomReached; when the last entry is
 * on screen and no request is running, ApiGetAddData appends the next page. The fields loaded and
 * flag_loading keep paging to one request at a time. Pull-to-refresh reloads page 1 after a delay,
 * and location fixes overwrite latLng, which starts at a fixed default.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerChildTravelAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.json.TravelParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChildHotHitTravelFragment extends CoreFragment implements LocationListener, RecyclerScrollListener, SwipeRefreshLayout.OnRefreshListener {


    public String catagory;
    public String strApi;
    String title;
    /**
     * Number of the last page asked for. callFirstApi resets it to 1 and ApiGetAddData moves it
     * forward.
     */
    public int offset;
    public LatLng latLng;
    /**
     * True while no next-page request is running. Only then may feedBottomReached raise
     * flag_loading.
     */
    boolean loaded;
    /**
     * Set by feedBottomReached when the bottom entry is on screen. onScrolled clears it as soon as
     * it starts a request.
     */
    boolean flag_loading;
    private Context context;
    private AQuery aq;
    private API api;
    private Language language;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView gridView;
    private GoogleProgressBar mProgressBar;
    private GridLayoutManager gridLayoutManager;
    private RecyclerChildTravelAdapter recyclerAdapter;
    private TravelParser travelParser = new TravelParser();
    private LinearLayout layout = null;

    private ArrayList<TravelEntry> arrItem = new ArrayList<>();
    private LocationManager locationManager;


    /**
     * loaded starts true so that the first time the bottom is reached, a page can be requested.
     */
    public ChildHotHitTravelFragment() {
        offset = 1;
        loaded = true;
        latLng = new LatLng(13.7, 100.5);

    }

    /**
     * Call this before anything else; layout must not be null. init needs context and layout to
     * inflate and attach the views. callFirstApi needs language, api, aq and the grid, so it runs
     * last.
     */
    public void setResource(String cat, LinearLayout layout, String title) {
        this.context = layout.getContext();
        this.layout = layout;
        catagory = cat;
        this.title = title;

        init();
        language = new Language(context);
        aq = new AQuery(context);
        api = new API(context); // load API
        setUpFindCurrentLocation();
        callFirstApi();
    }


    /**
     * Inflates fragment_recycle with no parent and then adds its root to the supplied layout. This
     * layout, not onCreateView, is where the list appears.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.fragment_recycle, null);

        mProgressBar = (GoogleProgressBar) root.findViewById(R.id.google_progress);
        mProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        gridView = (RecyclerView) root.findViewById(R.id.gridview);
        // A grid with one vertical column, so it acts as a plain list.
        gridLayoutManager = new GridLayoutManager(getActivity());
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.scrollToPosition(0);
        gridView.setHasFixedSize(true);
        // Scroll events go through RecyclerScrollListener.Relay to this class's onScrolled, and
        // that drives both paging and pull-to-refresh.
        gridView.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(gridView));
        api = new API(context); // load API
        aq = new AQuery(context);
        layout.addView(root);
    }


    /**
     * Loads page 1 and replaces everything shown. On a response it clears arrItem, builds a new
     * adapter with a click handler, fills the list and sets the adapter. A null response is only
     * logged, so the old list stays. Both the first load and every refresh use this method.
     */
    private void callFirstApi() {
        offset = 1;
        strApi = api.getHotHitTravelContentData(getActivity(), language, offset);
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        // Clearing first means a refresh replaces the entries instead of adding
                        // page 1 after them.
                        arrItem.clear();
                        recyclerAdapter = new RecyclerChildTravelAdapter(context, arrItem, R.layout.item_traveguid, catagory);
                        recyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<TravelEntry>() {
                            @Override
                            public void onItemClick(View view, TravelEntry travelEntry) {
                                // header is filled only for Thai; in other languages it is the
                                // empty string.
                                Intent i = null;
                                String header = "";
                                if (language.isTH()) {
                                    header = "\u0e2e\u0e2d\u0e15\u0e2e\u0e34\u0e15\u0e40\u0e17\u0e35\u0e48\u0e22\u0e27";
                                }
                                // The UnseenHilight and RouteReview categories open
                                // PagelvD2Activity, which also gets the description. Every other
                                // category opens PagelvDActivity. Both branches cast context to
                                // Activity, so the layout must belong to an Activity. Here each
                                // value is joined to "", which turns a null into the text "null";
                                // the other branch passes title and thumbnail as they are.
                                if (context.getString(R.string.UnseenHilight).equals(catagory) || context.getString(R.string.RouteReview).equals(catagory)) {
                                    i = new Intent(context, PagelvD2Activity.class);
                                    i.putExtra("contentID", "" + travelEntry.getId());
                                    i.putExtra("title", "" + travelEntry.getTitle());
                                    i.putExtra("header", header);
                                    i.putExtra("analytic", "Htravel_TH_App_android_Menu_Detail_");
                                    i.putExtra("description", "" + travelEntry.getDescript());
                                    i.putExtra("thumbnail", "" + travelEntry.getThumbnail());
                                    context.startActivity(i);
                                    ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                } else {
                                    i = new Intent(context, PagelvDActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("thumbnail", travelEntry.getThumbnail());
                                    i.putExtra("title", travelEntry.getTitle());
                                    i.putExtra("contentID", "" + travelEntry.getId());
                                    i.putExtra("header", header);
                                    i.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
                                    context.startActivity(i);
                                    ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                }
                            }
                        });
                        // Entries are added after the adapter is built, and notifyDataSetChanged
                        // then tells the adapter to redraw.
                        arrItem.addAll(travelParser.getData(json));
                        gridView.setAdapter(recyclerAdapter);
                        recyclerAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        Crashlytics.log("Load getApiTravelGuide error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on success, on a null response and on an exception alike. When the
                    // grid is hidden, as onRefresh leaves it, it is shown again and scrolled to
                    // the top.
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
        // Pre-increment: after the first load offset is 1, so the first call requests page 2, the
        // next page 3, and so on. A page that fails steps it back, so it is asked for again.
        strApi = api.getHotHitTravelContentData(getActivity(), language, ++offset);
        // Hidden again in finally, whatever the result.
        mProgressBar.setVisibility(View.VISIBLE);
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("", "Travel url : " + url);
                try {
                    if (json != null) {
                        // Appends to the same list and only calls notify. The adapter built by
                        // callFirstApi is reused, so page 1 must have loaded before this.
                        arrItem.addAll(travelParser.getData(json));
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        offset--;
                        Crashlytics.log("LoadMore getTravelContentData error");
                    }
                } catch (Exception e) {
                    offset--;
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

    /**
     * The last known fix comes from the best provider, and getBestProvider with false may return a
     * disabled one. Later updates come only from the network provider. They arrive at most every
     * 1000*60*5 = 300000 ms (5 minutes) and after 300 m of movement.
     */
    public void setUpFindCurrentLocation() {
        locationManager = (LocationManager) layout.getContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String bestProvider = locationManager.getBestProvider(criteria, false);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 5, 300, this);
        // Once the layout holding this list leaves the window (its screen is closed or recreated),
        // the updates stop, so they no longer keep this list and its activity.
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                locationManager.removeUpdates(ChildHotHitTravelFragment.this);
            }
        });
        Location location = locationManager.getLastKnownLocation(bestProvider);
        // Applies the last known fix at once instead of waiting up to five minutes for the first
        // update. A null here leaves latLng unchanged.
        onLocationChanged(location);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, so latLng keeps its last value or the default set in the
        // constructor.
        if (location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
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


    /**
     * Hides the grid and shows progress, then reloads page 1 after 5000 ms. The spinner stops when
     * the request is sent, not when it is answered, and callFirstApi's finally shows the grid
     * again.
     */
    @Override
    public void onRefresh() {
        gridView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callFirstApi();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);
    }

    /**
     * Compares the last view on screen with the last entry in arrItem. This relies on each item
     * view's tag holding its TravelEntry. flag_loading is raised only when loaded says no request
     * is running.
     */
    private void feedBottomReached() {
        View bottomChildView = gridView.getChildAt(gridView.getChildCount() - 1);

        // With no children laid out there is no bottom to check, so any pending load request is
        // dropped.
        if (bottomChildView == null) {
            flag_loading = false;
            return;
        }
        TravelEntry currentBottomStatus = (TravelEntry) bottomChildView.getTag();
        TravelEntry lastStatus = arrItem.get(arrItem.size() - 1);

        // Uses reference equality, so it matches only the same object as the list's last entry,
        // not an equal copy.
        if (currentBottomStatus == lastStatus) {
            if (loaded)
                flag_loading = true;
        }
    }


    @Override
    public void onScrollStateChanged(int i) {

    }

    /**
     * A list whose first child's top is at 0 or below it (top >= 0) is scrolled to the top, and
     * only then is pull-to-refresh allowed. For example, a top of -40 disables it. An empty list
     * counts as 0, so refresh stays enabled.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        int topRowVerticalPosition =
                (gridView == null || gridView.getChildCount() == 0) ? 0 : gridView.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
        feedBottomReached();
        // Both flags are cleared before the request, so scroll events during it cannot start
        // another. ApiGetAddData's finally sets loaded back to true.
        if (flag_loading) {
            loaded = false;
            flag_loading = false;
            ApiGetAddData();
        }
    }
}
