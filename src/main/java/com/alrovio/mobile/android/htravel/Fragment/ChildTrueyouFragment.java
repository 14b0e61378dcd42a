/*
 * Shows a one-column list of FanHEntry items fetched for the device's location, with
 * pull-to-refresh and paging as the user scrolls to the bottom. Each location fix resets offset to
 * 0 and calls loadData in refresh mode. Scrolling calls feedBottomReached, which raises
 * flag_loading when the last laid-out row is the last loaded item and no page is pending.
 * onScrolled then requests the next page of 20. loadData's callback clears the pending state,
 * hides the progress bar and replaces or appends items in arrItemHome, the same list the adapter
 * shows. Tapping an item opens TrueyouActivity with that entry's fields as extras.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.TrueyouActivity;
import com.alrovio.mobile.android.htravel.Adapter.TrueyouAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.FanHEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActivityHelper;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.json.FanHJsonParser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ChildTrueyouFragment extends CoreFragment implements LocationListener,
        RecyclerScrollListener, OnRecyclerViewItemClickListener<FanHEntry>
        , SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.gridview)
    RecyclerView mGridview;
    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;
    private String TAG = ChildTrueyouFragment.class.getSimpleName();
    private View mView;
    private TrueyouAdapter fanHAdapter;
    /**
     * The adapter holds this same list object, so loadData changes it in place and then notifies
     * the adapter; it is never reassigned.
     */
    private ArrayList<FanHEntry> arrItemHome = new ArrayList<FanHEntry>();

    API api;
    AQuery aq;
    private int count = 0;
    /**
     * Fallback coordinates, used until a fix arrives and again whenever onLocationChanged gets a
     * null location.
     */
    public Double lat = 13.7, lon = 100.5;

    private LocationManager locationManager;
    private String provider;
    /**
     * Set by feedBottomReached and cleared by onScrolled as soon as it starts the next page
     * request.
     */
    boolean flag_loading;
    com.antonioleiva.recyclerviewextensions.GridLayoutManager layoutManager;
    FanHJsonParser fanHJsonParser = new FanHJsonParser();
    /**
     * Start index of the next page request: 0 after a location change or refresh, and 20 higher
     * for each page loaded by scrolling.
     */
    int offset = 0;
    /**
     * While false, a page is in flight and feedBottomReached does not set flag_loading.
     */
    boolean loaded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.checkGooglePlayServicesAvailable(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_trueyou, container, false);
        // Injection must come before init, because init uses mGridview, mSwipeRefreshLayout and
        // the other injected fields.
        ButterKnife.inject(this, mView);
        init();
        return mView;
    }

    public void init() {
        api = new API(getActivity());
        aq = new AQuery(getActivity());

        layoutManager = new com.antonioleiva.recyclerviewextensions.GridLayoutManager(getActivity());
        layoutManager.setColumns(1);
        // 1 = vertical orientation
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        mGridview.setHasFixedSize(true);
        // Registers this fragment, wrapped in a Relay, as the scroll listener, so onScrolled
        // drives the swipe-enable state and paging.
        mGridview.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        mGridview.setLayoutManager(layoutManager);
        mGridview.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(mGridview));

        // The adapter gets arrItemHome itself, so later clear and addAll calls in loadData change
        // what it displays.
        fanHAdapter = new TrueyouAdapter(getActivity(), arrItemHome);
        fanHAdapter.setOnItemClickListener(this);
        mGridview.setAdapter(fanHAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Calls onLocationChanged with the last known fix, which issues the first (refresh) load.
        setUpFindCurrentLocation();

        //check for gps availability
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // locationManager is set by this point because setUpFindCurrentLocation assigns it
            // first.
            Crouton.makeText(getActivity(), "Would you like to enable GPS?", Style.ALERT).show();
        }
    }

    /**
     * Shows the progress bar and requests one page starting at offset for the given coordinates.
     * With refresh true the callback replaces the list; with false it appends to it. If data is
     * null, the callback still hides the progress bar, shows the list and sets loaded, so
     * scrolling can try the page again, but it leaves the list untouched.
     */
    public void loadData(int offset, double lat, double lon, final boolean refresh) {
        mGoogleProgress.setVisibility(View.VISIBLE);

        aq.ajax(api.getTrueyou(offset, lat, lon), String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                super.callback(url, data, status);
                Log.d("trueu", "url " + url);
                mGoogleProgress.setVisibility(View.GONE);
                mGridview.setVisibility(View.VISIBLE);
                // The page is answered, so scrolling may ask for the next one again.
                loaded = true;
                // request failed, nothing to parse
                if (data == null) {
                    return;
                }
                // Turns % and + into placeholder words and back before parsing. Text that contains
                // neither placeholder word comes out exactly as it went in.
                String s = data.replaceAll("%", "perc").replaceAll("\\+", "plusc").replaceAll("perc", "%").replaceAll("plusc", "\\+");
                // Clearing only on refresh lets a refresh or location change replace the list,
                // while scroll pages add to its end.
                if (refresh) {
                    arrItemHome.clear();
                }
                arrItemHome.addAll(fanHJsonParser.getData(s));
                // Needed because the adapter reads the same list and is not told about the changes
                // otherwise.
                fanHAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the network provider for updates at most every 300000 ms (1000 * 60 * 5, five
        // minutes) and only after 300 m of movement.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 5, 300, this);
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume asks for the updates again when the screen comes back.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looks up the location service again and registers for updates again. The best provider
        // found here is only used by the model check below.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        provider = locationManager.getBestProvider(criteria, false);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 5, 300, this);

        final String encodedModel = URLEncoder.encode(android.os.Build.MODEL);
        // Only on this one device model does it feed the last known fix from the best provider
        // into onLocationChanged, which triggers another refresh load.
        if (encodedModel.equalsIgnoreCase("GT-I9300")) {
            Location location = locationManager.getLastKnownLocation(provider);
            onLocationChanged(location);
        }
        // Shown here as well; the loadData callback hides it again.
        mGoogleProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationChanged(Location location) {
        // getLastKnownLocation can return null, and in that case the default coordinates are
        // restored.
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        } else {
            lat = 13.7;
            lon = 100.5;
        }

        // Restarting at offset 0 together with refresh mode means the new location's first page
        // replaces the old list.
        offset = 0;
        // Loads only while the fragment is attached to an activity, because location callbacks can
        // still arrive after it detaches.
        if (getActivity() != null) {
            loadData(offset, lat, lon, true);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only a disabled GPS provider opens the system location settings screen; every provider
        // change is logged.
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        Log.i("lm_disabled", provider);
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the AQuery cache once the view is gone.
        AQUtility.cleanCacheAsync(getActivity());
        Log.i(TAG, "AQUtility cleanCacheAsync");
        System.gc();
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onScrolled(int dx, int dy) {

        // Uses the top edge of the first laid-out child. It is negative once that row is partly
        // scrolled off the top, for example -40, and then pull-to-refresh is disabled. With no
        // children the value is 0, so refresh stays enabled.
        int topRowVerticalPosition = (mGridview == null || mGridview.getChildCount() == 0) ? 0 : mGridview.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

        // feedBottomReached may set flag_loading. loaded goes false before the request, so further
        // scroll events do not start the same page twice while it is in flight.
        feedBottomReached();
        if (flag_loading) {
            loaded = false;
            flag_loading = false;
            // Advances offset by 20 and appends that page.
            loadData(offset += 20, lat, lon, false);
        }
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        toggleLeftMenu();
    }


    @Override
    public void onItemClick(View view, FanHEntry fanHEntry) {
        // Starts the detail screen with a new-task flag.
        Intent i = new Intent(getActivity(), TrueyouActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra keys are case-sensitive strings, for example "Lat" and "Distance" with
        // capitals and "tel" in lower case.
        i.putExtra("title", fanHEntry.getTitle());
        i.putExtra("tags", fanHEntry.getTag());
        i.putExtra("id", fanHEntry.getId());
        i.putExtra("address", fanHEntry.getDisplayed_address());
        i.putExtra("tel", fanHEntry.getTel_no());
        i.putExtra("ussd", fanHEntry.getUssd());
        i.putExtra("sms", fanHEntry.getSms());
        i.putExtra("CouponGrade", fanHEntry.getCouponGrade());
        i.putExtra("Distance", fanHEntry.getDistance());
        i.putExtra("heart", fanHEntry.getExtra());
        i.putExtra("Lat", fanHEntry.getLat());
        i.putExtra("Lon", fanHEntry.getLon());
        i.putExtra("show_card", fanHEntry.getShow_card());
        i.putExtra("Privileges", fanHEntry.getPrivileges());
        i.putExtra("Thumbnail_hilight", fanHEntry.getThumbnail_hilight());
        i.putExtra("thumbnail2", fanHEntry.getThumbnail2());
        getActivity().startActivity(i);
        // Replaces the default transition for the activity just started.
        getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public void onRefresh() {
        // Hides the list until the reload's callback makes it visible again.
        mGridview.setVisibility(View.INVISIBLE);
        // Waits 5000 ms, then reloads the first page in refresh mode. The spinner stops when the
        // request is sent, not when it answers.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                offset = 0;
                loadData(offset, lat, lon, true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);
    }

    private void feedBottomReached() {
        // The last laid-out child. getChildAt returns null when there are no children (index -1),
        // and then no page is requested.
        View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
        if (bottomChildView == null) {
            flag_loading = false;
            return;
        }
        // The row's tag is compared by identity with the last item in arrItemHome, so it has to be
        // that same object, not an equal copy.
        FanHEntry currentBottomStatus = (FanHEntry) bottomChildView.getTag();
        if (arrItemHome.size() > 0) {
            FanHEntry lastStatus = arrItemHome.get(arrItemHome.size() - 1);
            // Example: 20 items are loaded, the last visible row is tagged with item 19 and loaded
            // is true, so flag_loading is set and onScrolled requests offset 20.
            if (currentBottomStatus == lastStatus && loaded) {
                flag_loading = true;
            }
        }
    }


    /**
     * Registers for network updates, then reports the last known fix from the best provider
     * straight away. That report resets offset and starts the first load. The local provider
     * variable hides the field of the same name.
     */
    public void setUpFindCurrentLocation() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Define the criteria how to select the location provider -> use
        // default
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, false);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 5, 300, this);
        Location location = locationManager.getLastKnownLocation(provider);
        onLocationChanged(location);

    }


}
