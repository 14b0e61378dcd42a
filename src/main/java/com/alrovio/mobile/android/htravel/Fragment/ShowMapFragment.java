/*
 * Shows a set of trip places or transit stations either as map markers, as a list, or as a web
 * page, with radio groups switching between these panels. onCreateView inflates the layout and
 * reuses the root across calls. onActivityCreated binds the views, picks the first tabs from the
 * "click" argument, and reuses or attaches the map fragment. Once a map is available, setUpMap
 * centres it on the middle place of arrItem and starts one Picasso load per place; each MapTarget
 * adds its marker when the image arrives or fails. A marker's snippet holds its list index, which
 * onInfoWindowClick parses back to find the entry behind a tapped info window.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.LandmarkActivity;
import com.alrovio.mobile.android.htravel.Adapter.LocationPointAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.LocationContentEntry;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActivityHelper;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.MiniMapFragment;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.MetroParser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ShowMapFragment extends CoreFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ListView.OnItemClickListener, GoogleMap.OnInfoWindowClickListener, MiniMapFragment.OnMapReadyListener {


    /**
     * Codes passed to onTransitTypeChanged by setTransitType and onCheckedChanged, which compares
     * them with ChildTransitFragment's TYPE_MRT and TYPE_BTS.
     */
    public static int TYPE_MRT = 1;
    public static int TYPE_BTS = 0;

    private WebView webView;
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    private FrameLayout mapContent;
    private ListView listView;
    /**
     * Fixed default position handed to the location dialog in onInfoWindowClick; nothing in this
     * class reassigns it.
     */
    private LatLng latLng = new LatLng(13.7, 100.5);
    /**
     * Bound to the looper of the thread that creates the fragment; onTransitTypeChanged queues
     * work here, so it runs after the current callback returns, in posting order.
     */
    private Handler handler = new Handler();

    private CheckBox chkTraffic;
    private RadioGroup rdgInfo, rdgTransit;
    private ImageView imgView;

    private boolean callPosition = true;

    /**
     * Backing list of locationPointAdapter; initMetroArrayData refills it in place so the adapter
     * keeps the same list, and onItemClick indexes it by row position.
     */
    private List<LocationContentEntry> arrPointContent = new ArrayList<LocationContentEntry>();
    /**
     * Station entries per transit type; onTransitTypeChanged shows or hides their markers, and
     * initMetroArrayData copies one of the two lists into arrPointContent.
     */
    private List<LocationContentEntry> locationMRTEntries = new ArrayList<LocationContentEntry>();
    private List<LocationContentEntry> locationBTSEntries = new ArrayList<LocationContentEntry>();
    // Picasso holds its targets weakly; these keep each marker's target until its bitmap comes.
    private List<MapTarget> mapTargets = new ArrayList<MapTarget>();
    private LocationPointAdapter locationPointAdapter;

    private LocationManager locationManager;
    private API api = new API(getActivity());
    /**
     * Chooses which station list initMetroArrayData shows, and which one onInfoWindowClick reads
     * when there are no trip places.
     */
    private int transitType = ChildTransitFragment.TYPE_MRT;
    private Language lang;
    private MetroParser metroParser;
    private String strApi;

    /**
     * Overwritten from the pin_size integer resource in onActivityCreated.
     */
    private int pinSize = 70;
    private AQuery aq;

    private String TAG = "Child_MetroFragment";
    private String lan = "";
    /**
     * Read from the "click" argument; "bts" selects the second transit tab, and any other value
     * selects the first.
     */
    public String click = "";
    /**
     * Trip places shown as markers; this must be set before the map is set up, or setUpMap adds no
     * markers; while null, info window clicks fall back to the station lists.
     */
    private ArrayList<TravelEntry> arrItem;
    public void setArrItem(ArrayList<TravelEntry> arr)
    {
       arrItem=arr;
    }

    /**
     * Root view kept across onCreateView calls and used by ButterKnife.inject and every
     * findViewById in onActivityCreated.
     */
    View view;

    /**
     * Filled by ButterKnife.inject in onActivityCreated, not by onCreateView.
     */
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;

    @InjectView(R.id.title)
    TextView mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Detach the retained root view from its previous parent before reusing it
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // The layout is inflated without a parent; the view is returned and attached by the
        // fragment manager. On InflateException the trace is printed, and the previous root, if
        // any, is used below.
        try {

            //Initial Layout
            view = inflater.inflate(R.layout.feagment_childmetro, null, false);


        } catch (InflateException e) {
            e.printStackTrace();
        }
        // The menu view is found inside headerLayout, shown as an arrow and tinted orange.
        toggle = (MaterialMenuView) view.findViewById(R.id.headerLayout).findViewById(R.id.action_bar_menu);
        toggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        toggle.setColor(getResources().getColor(R.color.orange));
        // ButterKnife.inject later sets its own click listener on this same view, calling
        // pressToggle; that listener and this one both pop the back stack.
        toggle.setOnClickListener(this);
        return view;
    }

    /**
     * Compared by identity in onClick to tell the back arrow apart from the traffic checkbox.
     */
    MaterialMenuView toggle;

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        // Returns to the fragment below this one on the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check Google PlayService for MAP
        ActivityHelper.checkGooglePlayServicesAvailable(getActivity());

        aq = new AQuery(getActivity());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run after onCreateView has set view; it binds mActionBarMenu and mTitle.
        ButterKnife.inject(this, view);

        pinSize = getResources().getInteger(R.integer.pin_size);

        // The arguments bundle and its "click" key are required: if either is missing, the equals
        // call below throws.
        click = getArguments().getString("click");

        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        mTitle.setText(getArguments().getString("title"));
        //webView
        webView = (WebView) view.findViewById(R.id.mainView);
        webView.clearHistory();
        // The web view starts collapsed and hidden; only the third info tab shows it.
        showWebview(false);


        //ListView
        locationPointAdapter = new LocationPointAdapter(getActivity(), arrPointContent);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(locationPointAdapter);
        listView.setOnItemClickListener(this);

        //MAP
        mapContent = (FrameLayout) view.findViewById(R.id.mapContent);
        chkTraffic = (CheckBox) view.findViewById(R.id.traffic);
        chkTraffic.setOnClickListener(this);

        rdgInfo = (RadioGroup) view.findViewById(R.id.rdgInto);
        rdgInfo.setOnCheckedChangeListener(this);
        // Checking the first child fires onCheckedChanged, which toggles listView and mapContent
        // and calls initMetroArrayData, so the adapter, list and map container must already be
        // assigned above.
        rdgInfo.check(rdgInfo.getChildAt(0).getId());

        rdgTransit = (RadioGroup) view.findViewById(R.id.rdgTransit);
        rdgTransit.setOnCheckedChangeListener(this);
        // This check also fires onCheckedChanged, which goes through onTransitTypeChanged; that
        // method creates lang itself if it is still null, and posts web view work that runs later.
        if (click.equals("bts"))
        {
            rdgTransit.check(rdgTransit.getChildAt(1).getId());
        } else
        {
            rdgTransit.check(rdgTransit.getChildAt(0).getId());
        }


        Spinner spinner = (Spinner) view.findViewById(R.id.layers_spinner);
        // Selections reach onItemSelected, which ignores them and shows a toast until mMap exists.
        spinner.setOnItemSelectedListener(this);

        lang = new Language(getActivity());


        // Reuse an existing map fragment, otherwise create one
        mMapFragment = (SupportMapFragment)
                getActivity().getSupportFragmentManager().findFragmentById(R.id.mapMetro);
        // setUpMapIfNeeded runs only when the lookup finds an existing fragment; a newly created
        // MiniMapFragment leaves map setup to onMapReady. The lookup uses the activity's fragment
        // manager, while a new fragment is added through the child manager.
        if (mMapFragment == null) {
            mMapFragment = MiniMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.mapMetro, mMapFragment).commit();
        } else {
            setUpMapIfNeeded();
        }


        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // A disabled GPS provider only shows an alert; the screen carries on regardless.
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Crouton.makeText(getActivity(), "Would you like to enable GPS?", Style.ALERT).show();
        }

    }


    /***** Sets up the map if it is possible to do so */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapMetro))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                // mMap is checked first, so repeated calls here do not configure the map twice.
                setUpMap();
            }
        }
    }


    /*****
     * Configures the map, centers the camera on the middle travel entry and adds a marker for each entry.
     */
    private void setUpMap() {
        Log.e("setUpMap", "moveCamera");

        // Turning on the my-location layer requires the app to hold location permission.
        mMap.setMyLocationEnabled(true);
        mMap.setIndoorEnabled(true);
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        mMap.setOnInfoWindowClickListener(this);

        if(arrItem!=null && !arrItem.isEmpty())
        {
            // The size is divided as integers before it becomes a double, so floor changes
            // nothing: 5 places give index 2, and 4 places give index 2 as well (the third place).
            // The camera opens at zoom 9 over that place.
            double middle=arrItem.size()/2;
            double pos =Math.floor(middle);
            TravelEntry middleEntry=arrItem.get((int) pos);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(middleEntry.getLat(),middleEntry.getLon()), 9));


            // Markers appear asynchronously, one per loaded image. Each marker's snippet is its
            // index i in arrItem.
            for (int i= 0 ;i<arrItem.size(); i++)
            {
                TravelEntry travelEntry = arrItem.get(i);
                addMRTMarker(travelEntry.getThumbnail(),travelEntry.getTitle(),travelEntry.getLat(),travelEntry.getLon(),i);
            }

        }

    }

    private boolean checkReady() {
        // Guards the map calls from the layer spinner and the traffic checkbox while the map is
        // not yet available.
        if (mMap == null) {
            Toast.makeText(getActivity(), R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Both views are inflated once and reused for every marker. Since getInfoWindow never returns
     * null, the Maps API uses mWindow as the whole window and does not consult getInfoContents.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View mWindow;
        private final View mContents;

        CustomInfoWindowAdapter() {
            mWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);
            mContents = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mWindow);
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            render(marker, mContents);
            return mContents;
        }

        /**
         * Only the title is drawn; the snippet, which holds the index, is not shown.
         */
        private void render(Marker marker, View view) {

            String title = marker.getTitle();
            TextView titleUi = ((TextView) view.findViewById(R.id.title));

            if (title != null) {
                // Spannable string allows us to edit the formatting of the text.
                SpannableString titleText = new SpannableString(title);
                titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), 0);
                titleUi.setText(titleText);
            } else {
                // The view is reused across markers, so a null title must clear the text left from
                // the previous marker.
                titleUi.setText("");
            }

        }
    }

    ;

    /**
     * The target is kept in mapTargets until Picasso calls it back. The image is resized to 64x64
     * px. If the load fails, Picasso passes the pin_other drawable to onBitmapFailed.
     */
    public void addMRTMarker(String thumbnail, String title, double lat, double lon, int pos) {
        MapTarget mapTarget = new MapTarget(title, lat, lon, pos, "mrt");
        mapTargets.add(mapTarget);
        Picasso.with(getActivity()).load(thumbnail).resize(64, 64).error(R.drawable.pin_other).into(mapTarget);
    }
    /**
     * Same as the String overload, but loads the thumbnail from a drawable resource id.
     */
    public void addMRTMarker(int thumbnail, String title, double lat, double lon, int pos) {
        MapTarget mapTarget = new MapTarget(title, lat, lon, pos, "mrt");
        mapTargets.add(mapTarget);
        Picasso.with(getActivity()).load(thumbnail).resize(64, 64).error(R.drawable.pin_other).into(mapTarget);
    }

    /**
     * Same flow as addMRTMarker; the "bts" type only appears in the onPrepareLoad log.
     */
    public void addBTSMarker(String thumbnail, String title, double lat, double lon, int pos) {
        MapTarget mapTarget = new MapTarget(title, lat, lon, pos, "bts");
        mapTargets.add(mapTarget);
        Picasso.with(getActivity()).load(thumbnail).resize(64, 64).error(R.drawable.pin_other).into(mapTarget);
    }

    /**
     * Holds one marker's title, position and index until Picasso delivers its bitmap. The
     * callbacks use mMap, which is set before setUpMap starts any loads.
     */
    class MapTarget implements Target {
        String title;
        double lat = 0.0, lon = 0.0;
        int pos;
        private String type;

        public MapTarget(String title, double lat, double lon, int pos, String type) {
            this.title = title;
            this.lat = lat;
            this.lon = lon;
            this.pos = pos;
            this.type = type;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // A null bitmap falls back to the pin_other resource, like a failed load.
            if (bitmap != null) {
                mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lat, lon))
                                .title(title)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .snippet(String.valueOf(pos))
                );

            } else {
                mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lat, lon))
                                .title(title)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_other))
                                .snippet(String.valueOf(pos))
                );
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // errorDrawable is not used; the marker always gets the pin_other resource as its
            // icon.
            mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lon))
                            .title(title)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_other))
                            .snippet(String.valueOf(pos))
            );
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Logging only; this is the only place type is read.
            Log.d("MapTarget.onPrepareLoad", "-\nTitle : " + title + "\nType : " + type +
                    "\nlat : " + lat + ", lon : " + lon + "\n------------");
        }
    }

    private void setLayer(String layerName) {
        // Matches against localized string resources, so the spinner entries must use the same
        // strings. A name that matches none of them only logs.
        if (layerName.equals(getString(R.string.normal))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (layerName.equals(getString(R.string.hybrid))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (layerName.equals(getString(R.string.satellite))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (layerName.equals(getString(R.string.terrain))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            Log.i("LDA", "Error setting layer with name " + layerName);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        if (checkReady()) {
            // Assumes the spinner's adapter items are Strings.
            Log.i("LDA", "item selected at position " + position +
                    " with string " + (String) parent.getItemAtPosition(position));

            setLayer((String) parent.getItemAtPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onClick(View view) {
        // The back arrow pops the back stack. The traffic checkbox applies its checked state only
        // when the map is ready; otherwise checkReady shows a toast.
        if (view == toggle) {

            getFragmentManager().popBackStack();

        } else if (view == chkTraffic && checkReady()) {
            mMap.setTrafficEnabled(((CheckBox) view).isChecked());


        }

    }


    public void onTransitTypeChanged(int tyepIndex) {

        // lang can still be null here, because the rdgTransit check in onActivityCreated fires
        // before lang is assigned.
        if (lang == null)
            lang = new Language(getActivity());

        // The language code is appended as the ln query value of the page URL: "th" for Thai,
        // otherwise "en".
        if (lang.isTH())
            lan = "th";
        else
            lan = "en";

        // Set before the runnables are posted, so initMetroArrayData inside them reads the new
        // type.
        transitType = tyepIndex;

        if (tyepIndex == ChildTransitFragment.TYPE_MRT) {

            // LOAD HTML
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.clearHistory();
                        webView.loadUrl("http://app.travel.example/apphtravel2/main/content_travel/mrt/2747025?ln=" + lan);
                    } catch (Exception e) {
                    }
                }
            });


            //Show Marker MRT
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Rebuilds the list for the new type before the MRT markers are shown;
                    // onCheckedChanged also calls initMetroArrayData directly.
                    initMetroArrayData();
                    for (int i = 0; i < locationMRTEntries.size(); i++) {
                        // Each entry has its own try, so one entry that throws is printed and the
                        // loop moves on to the rest.
                        try {
                            locationMRTEntries.get(i).getMarker().setVisible(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            //Hide Marker BTS
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < locationBTSEntries.size(); i++) {
                        try {
                            locationBTSEntries.get(i).getMarker().setVisible(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        } else if (tyepIndex == ChildTransitFragment.TYPE_BTS) {

            // LOAD HTML
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.clearHistory();
                        webView.loadUrl("http://app.travel.example/apphtravel2/main/content_travel/bts/2745689?ln=" + lan);
                    } catch (Exception e) {
                    }
                }
            });

            //Hide Marker MRT
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < locationMRTEntries.size(); i++) {
                        try {
                            locationMRTEntries.get(i).getMarker().setVisible(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            //Show Maker BTS
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initMetroArrayData();
                    for (int i = 0; i < locationBTSEntries.size(); i++) {
                        try {
                            locationBTSEntries.get(i).getMarker().setVisible(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }


    /***** fill the adapter with the entries of the current transit type */
    private void initMetroArrayData() {
        // Refills in place, then tells the adapter and scrolls back to the top.
        // locationPointAdapter and listView must be set; in onActivityCreated they are assigned
        // before the radio checks that lead here.
        arrPointContent.clear();
        if (transitType == ChildTransitFragment.TYPE_MRT)
            arrPointContent.addAll(locationMRTEntries);
        else
            arrPointContent.addAll(locationBTSEntries);

        Log.d("HTravel", "initMetroArrayData");

        locationPointAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }


    public void setTransitType(int index) {
        // Index 0 maps to TYPE_MRT (value 1) and any other index to TYPE_BTS (value 0), so
        // setTransitType(0) passes 1.
        if (index == 0)
            onTransitTypeChanged(TYPE_MRT);
        else
            onTransitTypeChanged(TYPE_BTS);

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // The checked button's position in its group picks the panel or transit type.
        View rb = radioGroup.findViewById(checkedId);
        int idx = radioGroup.indexOfChild(rb);

        if (radioGroup == rdgInfo) {

            // For the info group, 0 shows the map, 1 the list, and any other index the web page.
            if (idx == 0) {
                //MAP
                listView.setVisibility(View.GONE);
                mapContent.setVisibility(View.VISIBLE);
                showWebview(false);
            } else if (idx == 1) {
                //LIST
                listView.setVisibility(View.VISIBLE);
                mapContent.setVisibility(View.GONE);
                showWebview(false);
            } else {
                //INFO
                listView.setVisibility(View.GONE);
                mapContent.setVisibility(View.GONE);
                showWebview(true);

            }

        } else if (radioGroup == rdgTransit) {


            if (idx == 0) {
                onTransitTypeChanged(TYPE_MRT);
            } else {
                onTransitTypeChanged(TYPE_BTS);
            }
        }

        // Runs after a change in either group, so the list always matches transitType.
        initMetroArrayData();

    }

    private void showWebview(boolean isShow) {
        // Besides toggling visibility, the layout size switches between filling the parent and
        // 0x0.
        if (isShow) {
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            webView.setVisibility(View.GONE);
        }
    }


    /**
     * List View Item Listener
     */

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // position indexes arrPointContent, the adapter's own list, so the row and the entry
        // match.
        Intent intent = new Intent(getActivity(), LandmarkActivity.class);
        // NEW_TASK is added to the intent that starts LandmarkActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", arrPointContent.get(position).getTitle());
        intent.putExtra("locationId", arrPointContent.get(position).getId());
        intent.putExtra("lat", arrPointContent.get(position).getLat());
        intent.putExtra("lng", arrPointContent.get(position).getLon());

        startActivity(intent);

        // Must follow startActivity for the custom enter and leave animations to apply.
        getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        try {
            // The snippet is parsed back to the list index. A parse or index failure is caught
            // below, so the click then does nothing.
            int id = Integer.valueOf(marker.getSnippet());
            LocationContentEntry metroContent;
            if (arrItem != null) {
                // setUpMap's markers: the snippet indexes the trip's places.
                TravelEntry place = arrItem.get(id);
                metroContent = new LocationContentEntry();
                metroContent.setId(String.valueOf(place.getId()));
                metroContent.setTitle(place.getTitle());
                metroContent.setThumbnail(place.getThumbnail());
                metroContent.setLat(place.getLat());
                metroContent.setLon(place.getLon());
            } else if (transitType == TYPE_MRT) {
                metroContent = locationBTSEntries.get(id);
            } else {
                metroContent = locationMRTEntries.get(id);
            }

            LocationSelectActionDialogFragment locationSelectActionDialogFragment = new LocationSelectActionDialogFragment();
            // init must come before show; the dialog gets the entry, the fixed latLng and the
            // location manager.
            locationSelectActionDialogFragment.init(0, metroContent, latLng, locationManager);
            locationSelectActionDialogFragment.show(getFragmentManager(), "LocationDiglog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**** LISTENER MAP READY */
    @Override
    public void onMapReady() {
        // Called once the created MiniMapFragment has its map; setUpMap runs without a null check,
        // so the map must be non-null here.
        mMap = mMapFragment.getMap();
        setUpMap();
    }
}
