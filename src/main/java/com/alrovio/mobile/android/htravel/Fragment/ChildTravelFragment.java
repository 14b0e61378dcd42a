/*
 * Shows travel entries as a one-column scrolling list inside a LinearLayout the caller supplies.
 * setResource must be called first: it stores the context and layout, builds the views, starts
 * location updates and then loads the first page with an AQuery request. Scrolling to the last
 * entry loads more pages, and pulling down reloads from the start. Two categories, matched against
 * the UnseenHilight and RouteReview strings, use a different URL builder, step their page counter
 * by 1 instead of 20 and open PagelvD2Activity on tap. The other categories open PagelvDActivity.
 * The flags loaded and flag_loading let only one load-more request run at a time.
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

public class ChildTravelFragment extends CoreFragment implements LocationListener, RecyclerScrollListener,
        SwipeRefreshLayout.OnRefreshListener
{

    private API api;
    private AQuery aq;
    /**
     * Compared with two string resources to choose the URL builder, the page step and which detail
     * screen a tap opens.
     */
    public String catagory;
    private Context context;
    /**
     * Set to true by feedBottomReached when the last laid-out row is the last entry. onScrolled
     * reads it and clears it at once.
     */
    boolean flag_loading;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView gridView;
    private Language language;
    private LocationManager locationManager;
    private GoogleProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerChildTravelAdapter recyclerAdapter;
    /**
     * URL of the latest request. Each load overwrites it.
     */
    public String strApi;
    String title;
    private TravelParser travelParser = new TravelParser();

    private LinearLayout layout = null;
    /**
     * The same list object is handed to every adapter callFirstApi creates. The first load clears
     * and refills it, and load-more appends to it, so notifyDataSetChanged is enough to show the
     * change.
     */
    private ArrayList<TravelEntry> arrItem = new ArrayList<>();
    /**
     * Paging position sent with each request. callFirstApi resets it to 1. Load-more adds 1 for
     * the two special categories and 20 for the others, giving 1, 21, 41 and so on.
     */
    public int offset = 1;
    /**
     * Latitude and longitude sent with location-based requests until onLocationChanged replaces
     * them with a real fix.
     */
    public LatLng latLng = new LatLng(13.7, 100.5);

    /**
     * True while no load-more request is running. onScrolled clears it before calling
     * ApiGetAddData, so scroll events that arrive during the request start no second one.
     */
    boolean loaded = true;

    /**
     * Order matters here. init reads context and layout, setUpFindCurrentLocation needs the
     * layout, and callFirstApi needs api, aq and locationManager, so every one of them must be set
     * before the first request.
     */
    public void setResource(String CATEGORY, LinearLayout layout, String header) {
        this.context = layout.getContext();
        this.layout = layout;
        this.catagory = CATEGORY;
        this.title = header;
        init();

        language = new Language(context);
        aq = new AQuery(context);
        api = new API(context);
        setUpFindCurrentLocation();
        callFirstApi();
    }

    private void init() {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then attached to the caller's layout at the end of init.
        View v = mInflater.inflate(R.layout.fragment_recycle, null);

        mProgressBar = (GoogleProgressBar) v.findViewById(R.id.google_progress);
        // The spinner stays up until the first page arrives.
        mProgressBar.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        gridView = (RecyclerView) v.findViewById(R.id.gridview);

        gridLayoutManager = new GridLayoutManager(getActivity());
        // One column in vertical orientation, so the grid behaves as a plain list.
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.scrollToPosition(0);

        gridView.setHasFixedSize(true);
        // Registers this object as the list's scroll listener. onScrolled below is where
        // pull-to-refresh is enabled or disabled and where load-more starts.
        gridView.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(gridView));

        api = new API(context);
        aq = new AQuery(context);


        layout.addView(v);
    }


    /**
     * On a non-null response, this replaces the list with the first page, builds a fresh adapter
     * with its tap handler and sets it on the RecyclerView. A null response is only logged, and
     * the previous rows stay. In every case the finally block shows the list again if onRefresh
     * hid it.
     */
    private void callFirstApi() {
        offset = 1;
        if (context.getString(R.string.UnseenHilight).equals(catagory) || context.getString(R.string.RouteReview).equals(catagory)) {
            strApi = api.getTravelContentData2(layout.getContext(), catagory, offset);
        } else {
            // Passes whether the GPS provider is enabled, together with the current coordinates.
            // locationManager exists by now because setResource calls setUpFindCurrentLocation
            // first.
            strApi = api.getTravelContentData(layout.getContext(), catagory, offset,
                    locationManager.isProviderEnabled("gps"), latLng.latitude, latLng.longitude);
        }

        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        // Clearing first makes a refresh replace the rows instead of adding page
                        // one after the old ones.
                        arrItem.clear();
                        recyclerAdapter = new RecyclerChildTravelAdapter(context, arrItem, R.layout.item_traveguid, catagory);
                        recyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<TravelEntry>() {
                            @Override
                            public void onItemClick(View view, TravelEntry travelEntry) {
                                // Uses the same category test as the URL choice, so both special
                                // categories open the screen that also receives description and
                                // thumbnail extras.
                                if (context.getString(R.string.UnseenHilight).equals(catagory) || context.getString(R.string.RouteReview).equals(catagory)) {
                                    Intent intent = new Intent(context, PagelvD2Activity.class);
                                    intent.putExtra("contentID", "" + travelEntry.getId());
                                    intent.putExtra("title", travelEntry.getTitle());
                                    intent.putExtra("header", title);
                                    intent.putExtra("analytic", "Htravel_TH_App_android_Menu_Detail_");
                                    intent.putExtra("description", "" + travelEntry.getDescript());
                                    intent.putExtra("thumbnail", "" + travelEntry.getThumbnail());
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                } else {
                                    Intent i = new Intent(context, PagelvDActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("thumbnail", travelEntry.getThumbnail());
                                    i.putExtra("title", travelEntry.getTitle());
                                    i.putExtra("contentID", "" + travelEntry.getId());
                                    i.putExtra("header",title);
                                    i.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
                                    context.startActivity(i);
                                    ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                }
                            }
                        });
                        // Entries are added after the adapter is built. notifyDataSetChanged then
                        // makes it read the filled list.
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
                    // isShown is false while onRefresh has the list INVISIBLE, so this restores
                    // it, hides the spinner and scrolls to the top, even after a failure.
                    if (!gridView.isShown()) {
                        gridView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        gridView.smoothScrollToPosition(0);

                    }
                }

            }

        });
    }

    /**
     * Advances offset before building the URL, for example from 1 to 21 for a location-based
     * category or from 1 to 2 for a special one. The advanced value is kept whether or not the
     * request succeeds. Load-more only starts once a row is laid out, so callFirstApi has already
     * set recyclerAdapter.
     */
    private void ApiGetAddData() {

        if (context.getString(R.string.UnseenHilight).equals(catagory) || context.getString(R.string.RouteReview).equals(catagory)) {
            strApi = api.getTravelContentData2(layout.getContext(), catagory, ++offset);
        } else {
            strApi = api.getTravelContentData(layout.getContext(), catagory, offset += 20,
                    locationManager.isProviderEnabled("gps"), latLng.latitude, latLng.longitude);
        }

        mProgressBar.setVisibility(View.VISIBLE);

        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("", "Travel url : " + url);
                try {
                    if (json != null) {
                        // Appends to the list the adapter already holds. Earlier rows stay in
                        // place.
                        arrItem.addAll(travelParser.getData(json));
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        Crashlytics.log("LoadMore getTravelContentData error");
                    }

                } catch (Exception e) {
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
     * Seeds latLng from the last known fix and then keeps it updated from network positions.
     * getBestProvider with false may also return a disabled provider. That provider is used only
     * for the last known fix, while updates always come from the network provider.
     */
    public void setUpFindCurrentLocation() {
        // Get Current Location
        locationManager = (LocationManager) layout.getContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, false);
        // Updates arrive at most every 300000 ms, which is 5 minutes, and only after a move of at
        // least 300 metres.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 300, this);
        // Once the layout holding this list leaves the window (its screen is closed or recreated),
        // the updates stop, so they no longer keep this list and its activity.
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                locationManager.removeUpdates(ChildTravelFragment.this);
            }
        });
        // May be null when the provider has no fix. onLocationChanged then keeps the default
        // coordinates.
        Location location = locationManager.getLastKnownLocation(provider);

        onLocationChanged(location);

    }

    @Override
    public void onLocationChanged(Location location) {
        // Ignores null, so a missing fix never replaces the coordinates already stored.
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

    @Override
    public void onRefresh() {
        // Hides the list and shows the spinner at once. The reload starts on this thread after
        // 5000 ms. The refresh indicator stops as soon as the request is sent, not when it
        // returns. callFirstApi's finally block shows the list again.
        gridView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                callFirstApi();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);
    }


    @Override
    public void onScrollStateChanged(int newState) {
    }

    /**
     * Compares, by reference, the tag of the last laid-out child with the last entry in arrItem.
     * The cast takes that tag to be a TravelEntry. For example, with 20 entries, once the row for
     * entry 20 is laid out and loaded is true, the flag is set. The method never clears the flag
     * except when the list is empty.
     */
    private void feedBottomReached() {
        // check if the last visible item is the last item of the list
        final View lastItemView = gridView.getChildAt(gridView.getChildCount() - 1);
        if (null == lastItemView) {
            // bottom reached, but list view is empty
            flag_loading = false;
        } else {
            TravelEntry key = (TravelEntry) lastItemView.getTag();
            TravelEntry lastKey = arrItem.get(arrItem.size() - 1);
            // same key => bottom reached
            if (key == lastKey && loaded) {
                flag_loading = true;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Takes the top edge of the first laid-out child. A value of 0 or more, or an empty list,
        // means the list is at its top, so pull-to-refresh is allowed. A value such as -40 means
        // it is scrolled and pull-to-refresh is disabled.
        int topRowVerticalPosition = (gridView == null || gridView.getChildCount() == 0) ? 0 : gridView.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
        feedBottomReached();
        if (flag_loading) {
            // Both flags are cleared before the request, so only the finally block in
            // ApiGetAddData allows the next load-more.
            loaded = false;
            flag_loading = false;
            ApiGetAddData();
        }
    }

}
