/*
 * Shows places near the device as a list and as map markers, fetched page by page from a JSON
 * endpoint. onViewCreated binds the views and sets up the list, and onActivityCreated starts in
 * list mode and adds a map fragment. onMapReady takes the map from that fragment and calls
 * setUpMap, which registers two location listeners. The first fix from either listener, gated by
 * callPosition, stores mylat and mylon and calls callFirstApi, which replaces travelEntries,
 * re-adds markers and builds a new adapter. Scrolling to the last row calls ApiGetAddData, which
 * appends, and an action-sheet choice sets lastCategoty and reloads from offset 0.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerNearMeAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActionSheet;
import com.alrovio.mobile.android.htravel.Util.ActivityHelper;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.MiniMapFragment;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.TravelParser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fragment is its own listener for scrolling, pull-to-refresh, GPS updates, action-sheet
 * choices and map readiness, so every callback reads and writes the same fields below.
 */
public class PageNearMeFragment extends CoreFragment implements RecyclerScrollListener, SwipeRefreshLayout.OnRefreshListener,
        LocationListener, ActionSheet.ActionSheetListener, MiniMapFragment.OnMapReadyListener {

    /**
     * Created in onViewCreated; it builds both the near-me request URL and the ads URL.
     */
    public API api;
    public Language language;
    /**
     * Set in onCreateView, given this fragment as listener in setUpMap, and unregistered in
     * onDestroyView.
     */
    public LocationManager locationManager;
    ////////////////////////////////////////////////////////////
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.imgRight)
    ImageView mImgRight;

    /* Toggle */
    @InjectView(R.id.btnListView)
    Button mBtnListView;
    @InjectView(R.id.btnMapView)
    Button mBtnMapView;

    /* Map Layout */
    @InjectView(R.id.layoutMap)
    LinearLayout mLayoutMap;
    @InjectView(R.id.layoutList)
    LinearLayout mLayoutList;

    /* GridView */
    @InjectView(R.id.gridview)
    RecyclerView mGridview;

    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;
    /**
     * Either the fragment already registered under mapNearMe in the activity's manager, or a new
     * MiniMapFragment added through the child manager; onDestroyView removes it.
     */
    private SupportMapFragment mMapFragment;
    /**
     * Recreated on every successful first load; ApiGetAddData only notifies whichever instance is
     * current.
     */
    RecyclerNearMeAdapter recyclerNearMeAdapter;

    private AQuery aq;
    private GridLayoutManager gridLayoutManager;

    private String TAG = PageNearMeFragment.class.getSimpleName();
    /**
     * Starts at a fixed point and is overwritten with each GPS fix in onLocationChanged.
     */
    public LatLng latLng = new LatLng(13.7, 100.5);

    /**
     * Turns one JSON response into the TravelEntry list that both loaders append.
     */
    private TravelParser travelParser = new TravelParser();
    public GoogleMap mMap;
    public Handler handler = new Handler();
    Handler h = new Handler();
    /**
     * callFirstApi resets offset to 0, and each ApiGetAddData adds 10 before building its URL, so
     * successive pages ask for offsets 0, 10, 20 and so on.
     */
    int offset = 0,
            limit = 20;

    //////////////// Location
    private String provider;
    /**
     * mylat and mylon stay null until setUpMap finds a last known GPS fix or a listener reports
     * one; they are passed to every near-me URL.
     */
    private Double lat, lon, mylat, mylon;
    private TextView detail;
    private ImageView search;
    private String strApi;
    /**
     * Holds only the most recently added marker; each entry keeps its own through setMarker.
     */
    private Marker pinMark;
    /**
     * Index into itemsIndex, reused by refresh and load-more. The default 0 selects the combined
     * first entry.
     */
    private int lastCategoty = 0;
    /**
     * True until the first fix arrives. Both location listeners clear it, so only one of them
     * triggers the initial load and camera move.
     */
    private boolean callPosition = true;
    /**
     * Kept across onCreateView calls so that a previously inflated view can be detached and
     * replaced.
     */
    public View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.checkGooglePlayServicesAvailable(getActivity());
    }
    /**
     * A view left over from an earlier call is removed from its parent first, because a view that
     * still has a parent cannot be attached again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        language = new Language(getActivity());

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, view keeps its previous value, which is null on
        // the first call, and that value is returned.
        try {
            view = inflater.inflate(R.layout.fragment_nearme, container, false);
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
            e.printStackTrace();
        }

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only a Crouton alert is shown here; GPS updates are still requested later in setUpMap.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Crouton.makeText(getActivity(), "Would you like to enable GPS?", Style.ALERT).show();
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any injected field is used; it also attaches the click listeners that
        // call pressToggle, pressCategory, pressShowList and pressShowMap.
        ButterKnife.inject(this, view);
        aq = new AQuery(getActivity());
        api = new API(getActivity());

        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // Requires the fragment's arguments to carry a "title" string; with no arguments bundle
        // this line throws.
        mTitle.setText(getArguments().getString("title"));

        mImgRight.setImageResource(android.R.drawable.ic_menu_more);
        mImgRight.setVisibility(View.VISIBLE);

        mBtnListView.setTypeface(Util.getTBoldFont(getActivity()));
        mBtnMapView.setTypeface(Util.getTBoldFont(getActivity()));
        mBtnListView.setTextSize(20);
        mBtnMapView.setTextSize(20);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        ////////////////////////////////////////////////////////////////////////////////////////////
        gridLayoutManager = new GridLayoutManager(getActivity());
        // One column in vertical orientation makes the grid a plain scrolling list.
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.scrollToPosition(0);
        mGridview.setHasFixedSize(true);
        // The Relay is given this fragment, whose onScrolled toggles pull-to-refresh and triggers
        // load-more.
        mGridview.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(mGridview));

        /* ADS */
        WebView ads = (WebView) view.findViewById(R.id.ads);
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {


            }

            // Returning true keeps the WebView from navigating itself, so every link in the ad
            // page is handed to an ACTION_VIEW intent instead.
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
        });
        // The ad page URL comes from api and is loaded once per created view.
        ads.loadUrl(api.getAds2());
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        // toggleLeftMenu is inherited from CoreFragment.
        toggleLeftMenu();
    }

    @OnClick(R.id.imgRight)
    public void pressCategory() {
        // The chosen sheet button comes back through onOtherButtonClick.
        showActionSheet();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the injected listener exists and this click calls
        // pressShowList, making list mode the starting state.
        mBtnListView.performClick();

        // The lookup uses the activity's manager but the new fragment goes into the child manager.
        // Whatever is found under mapNearMe is cast to SupportMapFragment.
        mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapNearMe);
        if (mMapFragment == null) {
            mMapFragment = MiniMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.mapNearMe, mMapFragment).commit();
        }

    }

    @OnClick(R.id.btnListView)
    public void pressShowList() {

        // Records a page view under a fixed name each time list mode is shown.
        GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Neaeme_Program_All");

        // Selected state marks the active toggle; the hidden layout is set to GONE so it takes no
        // space.
        mBtnListView.setSelected(true);
        mBtnMapView.setSelected(false);

        mLayoutList.setVisibility(View.VISIBLE);
        mLayoutMap.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnMapView)
    public void pressShowMap() {

        // Records a separate page view name for map mode.
        GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Nearme_Map_All");

        mBtnListView.setSelected(false);
        mBtnMapView.setSelected(true);

        mLayoutList.setVisibility(View.GONE);
        mLayoutMap.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a fresh load at offset 0 for the given category and the stored coordinates. On a
     * non-null response it clears the map and the list, parses the entries, and adds one marker
     * for each entry. It then sets a new adapter whose item clicks open PagelvDActivity. Example:
     * lastCategory 2 requests with itemsIndex[2].
     */
    private void callFirstApi(int lastCategory){
        try {
            offset = 0;
            strApi = api.ApiNearMe(getActivity(), itemsIndex[lastCategory], offset, mylat, mylon);

            mGoogleProgress.setVisibility(View.VISIBLE);

            /** Get Data */
            aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    try {
                        // A null JSON result is only logged to Crashlytics, and the current list
                        // and markers stay as they were.
                        if (json != null) {

                            // Setting loaded again lets feedBottomReached arm the next load-more.
                            loaded = true;
                            // The markers are cleared together with the list so that the map only
                            // shows the new results. If mMap is still null, this throws, the catch
                            // below logs it, and only the finally block runs.
                            mMap.clear();
                            travelEntries.clear();
                            travelEntries.addAll(travelParser.getData(json));

                            for (int i = 0; i < travelEntries.size(); i++) {

                                // Every marker starts with the active icon and draggable on.
                                TravelEntry e = travelEntries.get(i);
                                /** NearMe Adder position marker */
                                pinMark = mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(e.getLat(), e.getLon()))
                                                .title(e.getTitle())
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_active))
                                                .draggable(true)
                                );

                                // The subtype is compared case-insensitively against four fixed
                                // strings in turn; the first match swaps the icon, and no match
                                // keeps the active icon.
                                if (e.getSubType().equalsIgnoreCase("\u0e0a\u0e4a\u0e2d\u0e1b\u0e1b\u0e34\u0e49\u0e07")){
                                    pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_shopping));
                                }else  if (e.getSubType().equalsIgnoreCase("ร้านอาหาร")){
                                    pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_food));
                                }else if(e.getSubType().equalsIgnoreCase("โรงแรม/ที่พัก")){
                                    pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_hotel));
                                }else if(e.getSubType().equalsIgnoreCase("ท่องเที่ยว")){
                                    pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_travel));
                                }

                                // Ties each entry to its own pin so that the entry can reach its
                                // marker later.
                                travelEntries.get(i).setMarker(pinMark);
                            }

                            //////////////////////////////////////////////////////////////////////////////////////////////
                            recyclerNearMeAdapter = new RecyclerNearMeAdapter(getActivity(), travelEntries , R.layout.item_traveguid);
                            recyclerNearMeAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<TravelEntry>() {

                                @Override
                                public void onItemClick(View view, TravelEntry t) {
                                    // The detail screen receives the thumbnail, title, content id
                                    // and an analytics prefix; NEW_TASK is added to the intent.
                                    Intent i = new Intent(getActivity(), PagelvDActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("thumbnail", t.getThumbnail());
                                    i.putExtra("title", t.getTitle());
                                    i.putExtra("contentID", t.getId());
                                    i.putExtra("analytic" , "Htravel_TH_App_Android_Menu_Place_");
                                    startActivity(i);
                                    // The transition override is called right after startActivity,
                                    // so it applies to this launch.
                                    getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                }
                            });

                            // Setting a new adapter, rather than reusing the old one, drops any
                            // rows from the previous category.
                            mGridview.setAdapter(recyclerNearMeAdapter);
                            recyclerNearMeAdapter.notifyDataSetChanged();

                            mGoogleProgress.setVisibility(View.GONE);

                        } else {
                            Crashlytics.log("Load getApiTravelGuide error");
                        }
                        //////////////////////////////////////////////////////////////////////////////////////////////

                        mGoogleProgress.setVisibility(View.GONE);

                    } catch (Exception e)   {
                        e.printStackTrace();
                    }finally {
                        // Runs on success, on a null result and on an exception alike. It shows
                        // the grid again if onRefresh hid it, then scrolls back to the top.
                        if (!mGridview.isShown()) {
                            mGridview.setVisibility(View.VISIBLE);
                        }
                        mGridview.smoothScrollToPosition(0);
                    }
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The offset is increased by 10 inside the argument list, so the first load-more after a fresh
     * load asks for offset 10. Parsed entries are appended, markers are added only for the new
     * entries, and the existing adapter is notified.
     */
    private void ApiGetAddData(int lastCategory) {
        strApi = api.ApiNearMe(getActivity(), itemsIndex[ lastCategory], offset += 10, mylat, mylon );

        mGoogleProgress.setVisibility(View.VISIBLE);
        /** Get Data */
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        loaded = true;
                        // first is the size before appending, so the loop only covers new entries.
                        // Example: 20 existing entries and 10 parsed ones give i from 20 to 29.
                        int first = travelEntries.size();
                        travelEntries.addAll(travelParser.getData(json));

                        for (int i = first; i < travelEntries.size(); i++) {

                            TravelEntry e = travelEntries.get(i);
                            pinMark = mMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(e.getLat(), e.getLon()))
                                            .title(e.getTitle())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_active))
                                            .draggable(true)
                            );

                            if (e.getSubType().equalsIgnoreCase("\u0e0a\u0e4a\u0e2d\u0e1b\u0e1b\u0e34\u0e49\u0e07")){
                                pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_shopping));
                            }else  if (e.getSubType().equalsIgnoreCase("ร้านอาหาร")){
                                pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_food));
                            }else if(e.getSubType().equalsIgnoreCase("โรงแรม/ที่พัก")){
                                pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_hotel));
                            }else if(e.getSubType().equalsIgnoreCase("ท่องเที่ยว")){
                                pinMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_travel));
                            }

                            travelEntries.get(i).setMarker(pinMark);
                        }

                        recyclerNearMeAdapter.notifyDataSetChanged();
                    } else {
                        Crashlytics.log("LoadMore getApiTravelGuide error");
                    }
                } catch ( Exception e) {

                    // The exception message goes to Crashlytics before the stack trace is printed.
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {

                    // The progress bar is hidden in every outcome. loaded stays false after a null
                    // result or an exception, so no further load-more starts until a later request
                    // succeeds.
                    mGoogleProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears AQuery's cache in the background, stops GPS updates and removes the map fragment from
     * the child manager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AQUtility.cleanCacheAsync(getActivity());
        Log.d(TAG, "AQUtility cleanCacheAsync");
        // setUpMap asks for them once the map of this view is ready.
        locationManager.removeUpdates(this);
        // Removal is skipped while the activity is finishing.
        if (mMapFragment != null && !getActivity().isFinishing()) {

            // The child manager counts its state as saved once this fragment stops.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(mMapFragment);
            ft.commitAllowingStateLoss();

            Log.d(TAG, "NearMe mMapFragment clear");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops AQuery's in-memory bitmap cache when the system reports low memory.
        BitmapAjaxCallback.clearCache();
        Log.d(TAG, "AQUtility BitmapAjaxCallback clearCache");
    }

    /**
     * Only overrides the activity's pending transition with slide animations; nothing here
     * finishes the activity.
     */
    public void closePage() {
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapNearMe))
                    .getMap();

            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    private void setUpMap() {

        // Requires mMap to be set, which onMapReady does just before calling this. A last known
        // GPS fix only seeds mylat and mylon; the first load waits for a listener that sees
        // callPosition still true.
        mMap.setMyLocationEnabled(true); // true : enable mark ตำแหน่ง หรือ false
        mMap.setIndoorEnabled(true);

        /** Location */
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {

            mylon = location.getLongitude();
            mylat = location.getLatitude();

        }
        // Asks for GPS updates with at least 20000 ms between them and no minimum distance,
        // delivered to onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, this);

        // The map's own location listener can also trigger the first load; whichever listener
        // fires first clears callPosition.
        mMap.setOnMyLocationChangeListener(myLocationChangeListener);
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Entries are matched to the tapped info window by title, ignoring case, rather
                // than through the marker stored on each entry. Each entry whose title matches
                // starts PagelvDActivity.
                for (TravelEntry e : travelEntries){
                        if(marker.getTitle().equalsIgnoreCase(e.getTitle())){
                        Intent intent = new Intent(getActivity(), PagelvDActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Thumbnail", e.getThumbnail());
                        intent.putExtra("title", e.getTitle());
                        intent.putExtra("contentID", e.getId());
                        intent.putExtra("analytic" , "Htravel_TH_App_Android_Menu_Place_");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                    }
                }
            }
        });

    }//End Mapp
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onPause() {
        super.onPause();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    public ArrayList<TravelEntry> travelEntries = new ArrayList<>();
    /**
     * loaded is false while a load-more request is pending; flag_loading is set by
     * feedBottomReached and consumed in onScrolled.
     */
    boolean loaded = true ,flag_loading;

    @Override
    public void onScrollStateChanged(int newState) {}

    /**
     * Pull-to-refresh is enabled only while the first attached row's top is at or below the list's
     * top edge. For example, a top of -35 disables it and a top of 0 enables it. The bottom check
     * then runs on every scroll event.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        int topRowVerticalPosition =
                (mGridview == null || mGridview.getChildCount() == 0) ?
                        0 : mGridview.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

        feedBottomReached();
        if(flag_loading){
            // Clearing loaded before the request stops later scroll events from starting a second
            // one until the callback sets loaded again.
            loaded = false;
            flag_loading = false;
            ApiGetAddData(lastCategoty);
        }
    }

    @Override
    public void onRefresh() {
        // The grid is hidden, and after 5000 ms the first page of the current category is reloaded
        // and the spinner stopped. callFirstApi's finally block makes the grid visible again.
        mGridview.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callFirstApi(lastCategoty);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);
    }

    /**
     * Expects each row's tag to be the TravelEntry it shows. Load-more is armed only when the last
     * attached row holds the same object, by reference, as the last entry in the list and no
     * request is pending. With no attached rows the flag is cleared.
     */
    private void feedBottomReached() {

        View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
        if (bottomChildView == null) {
            flag_loading = false;
        } else {
            TravelEntry currentBottomStatus = (TravelEntry) bottomChildView.getTag();
            TravelEntry lastStatus = travelEntries.get(travelEntries.size() - 1);

            if (currentBottomStatus == lastStatus && loaded) {
                flag_loading = true;
            }
        }
    }


    /**
     * Uses the same first-fix logic as onLocationChanged, centring the camera at zoom 13, but it
     * does not update latLng.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {

            if (location != null) {
                if (callPosition){
                    callPosition = false;
                    mylat = location.getLatitude();
                    mylon = location.getLongitude();
                    callFirstApi(lastCategoty);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude())
                            , 13)); //level zoom
                }
            }
        }
    };

    /**
     * Entry 0 joins the other four ids with '|', and entries 1 to 4 each hold one id. Valid
     * category indexes are therefore 0 to 4, matching the action-sheet cases.
     */
    private String[] itemsIndex = {"706550|706551|706545|706597","706550" , "706551" , "706545" , "706597"};

    /**
     * The first fix, while callPosition is true, stores the coordinates, loads the first page and
     * centres the camera. Every fix then updates latLng.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {

            if (callPosition){
                callPosition = false;
                mylat = location.getLatitude();
                mylon = location.getLongitude();
                callFirstApi(lastCategoty);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude())
                        , 13)); //level zoom
            }
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * The buttons come from R.array.cat_type, and each button's position is the index passed to
     * onOtherButtonClick.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setOtherButtonTitles(getResources().getStringArray(R.array.cat_type))
                .setCancelButtonTitle("Cancel")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * The index is stored before the switch, so refresh and load-more reuse it. Indexes 0 to 4
     * reload at once; for example, the third button gives 2 and loads itemsIndex[2]. Any other
     * index is stored but loads nothing here.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        lastCategoty = index;
        switch (index){
            case 0 :
                callFirstApi(0);
                break;

            case 1:
                callFirstApi(1);
                break;

            case 2:
                callFirstApi(2);
                break;

            case 3:
                callFirstApi(3);
                break;

            case 4:
                callFirstApi(4);
                break;

            default:
                break;
        }
    }

    /**
     * Takes the map from the fragment added in onActivityCreated and then registers the location
     * listeners through setUpMap.
     */
    @Override
    public void onMapReady() {
        mMap = mMapFragment.getMap();
        setUpMap();
    }
}
