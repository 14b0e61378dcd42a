/*
 * Shows metro location entries of two kinds, MRT and BTS, on a map, in a list or in a web page,
 * with radio groups that switch the kind and the view. onActivityCreated wires the widgets and
 * either adds a MiniMapFragment, whose onMapReady leads to setUpMap, or takes the map straight
 * from an existing fragment. setUpMap requests the MRT entries, and that request's finally step
 * requests the BTS entries. Each entry gets a MapTarget that loads its icon through Picasso and
 * adds a marker whose snippet holds the entry's index. transitType then decides which marker set
 * is visible, which list fills arrPointContent for the adapter, and which list an info-window
 * click reads.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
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
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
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

import org.json.JSONObject;

/**
 * The fragment is its own listener for the spinner, the checkbox, both radio groups, the list,
 * info windows and map readiness, so the radio checks made in onActivityCreated already call back
 * into it.
 */
public class ChildMetroFragment extends CoreFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, GoogleMap.OnInfoWindowClickListener, MiniMapFragment.OnMapReadyListener {

    View view;
    private WebView webView;

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView mTitle;

    private AQuery aq;
    private String strApi;
    private ImageView imgView;
    private LocationManager locationManager;

    private FrameLayout mapContent;
    private ListView listView;

    /**
     * These are the values that setTransitType and onCheckedChanged pass to onTransitTypeChanged,
     * which compares them with the ChildTransitFragment constants.
     */
    public static int TYPE_BTS = 0;
    public static int TYPE_MRT = 1;

    private GoogleMap mMap;
    private CheckBox chkTraffic;

    private RadioGroup rdgTransit, rdgInfo;

    /**
     * Position passed to the action dialog: a default until the my-location layer reports a fix.
     */
    private LatLng latLng = new LatLng(13.70, 100.5);

    private Language lang;

    private Handler handler = new Handler();
    /**
     * True until the first non-null location fix has moved the camera.
     */
    private boolean callPosition = true;

    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            if (location != null) {
		// Every fix overwrites latLng, not only the first, so the dialog opened from an info
		// window gets the latest position.
		latLng = new LatLng(location.getLatitude(), location.getLongitude());
		// Only the first non-null fix centres the camera at zoom 13. The flag is never set back
		// to true, so later fixes do nothing here.
		if(callPosition) {
				callPosition = false;
			
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13));
			}
            }
        }
	
    };

    private SupportMapFragment mMapFragment;

    private List<LocationContentEntry> arrPointContent = new ArrayList<LocationContentEntry>();
    private List<LocationContentEntry> locationMRTEntries = new ArrayList<LocationContentEntry>();
    private List<LocationContentEntry> locationBTSEntries = new ArrayList<LocationContentEntry>();

    private API api = new API(getActivity());
    private LocationPointAdapter locationPointAdapter;

    /**
     * Replaced by whatever onTransitTypeChanged receives; setMRTMarker, setBTSMarker and
     * initMetroArrayData read it to choose visibility and list contents.
     */
    private int transitType = ChildTransitFragment.TYPE_MRT;
    private MetroParser metroParser;
    /**
     * Overwritten from R.integer.pin_size in onActivityCreated.
     */
    private int pinSize = 70;
    /**
     * Picasso holds its targets only weakly, so each MapTarget is kept here until its icon arrives.
     */
    private List<MapTarget> mapTargets = new ArrayList<MapTarget>();

    private String TAG = "Child_MetroFragment";
    /**
     * Set to "th" or "en" before each page load and sent as the ln query parameter.
     */
    private String lan = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the view is created again, the previous root is detached from its old parent before
        // a fresh one is inflated to replace it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // Inflated without a root, so the returned view is attached by the fragment machinery
            // and not here.
            view = inflater.inflate(R.layout.feagment_childmetro, null, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        // The layout's own header is hidden in every instance.
        view.findViewById(R.id.headerLayout).setVisibility(View.GONE);

        return view;
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle(){
        toggleLeftMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.checkGooglePlayServicesAvailable(getActivity());
        // One AQuery, bound to the activity, serves both metro requests.
        aq = new AQuery(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public String click = "";
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView has set view; mTitle and mActionBarMenu stay null until this
        // injection.
        ButterKnife.inject(this, view);

        pinSize = getResources().getInteger(R.integer.pin_size);
        // getArguments() must be non-null and carry "title". Without "click" (the menu route) the
        // default "" stays, which selects MRT.
        click = getArguments().getString("click", click);

        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        mTitle.setText(getArguments().getString("title"));

        webView = (WebView) view.findViewById(R.id.mainView);
        webView.clearHistory();
        // The web view starts at 0x0 and gone; only the third info button shows it.
        showWebview(false);

        //Initialize the list view and adapter
        locationPointAdapter = new LocationPointAdapter(getActivity(), arrPointContent);
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter shares the arrPointContent list object, so initMetroArrayData refreshes the
        // rows by clearing and refilling that list and notifying, without a new adapter.
        listView.setAdapter(locationPointAdapter);
        listView.setOnItemClickListener(ChildMetroFragment.this);

        // setUp UI
        mapContent = (FrameLayout) view.findViewById(R.id.mapContent);
        chkTraffic = (CheckBox) view.findViewById(R.id.traffic);
        chkTraffic.setOnClickListener(this);

        rdgInfo = (RadioGroup) view.findViewById(R.id.rdgInto);
        rdgInfo.setOnCheckedChangeListener(this);
        // No button is checked yet, so this check fires onCheckedChanged at once, which shows the
        // map and calls initMetroArrayData. That is why webView, listView, mapContent and the
        // adapter are set above this line.
        rdgInfo.check(rdgInfo.getChildAt(0).getId());

        rdgTransit = (RadioGroup) view.findViewById(R.id.rdgTransit);
        rdgTransit.setOnCheckedChangeListener(this);
        // "bts" selects the second button; any other value selects MRT.
        if(click.equals(("bts"))) {
            // This check fires onTransitTypeChanged, which only posts runnables; they run on the
            // main thread after this method returns. lang is still null here, so that method
            // creates its own Language.
            rdgTransit.check(rdgTransit.getChildAt(1).getId());
        } else {
            rdgTransit.check(rdgTransit.getChildAt(0).getId());
        }

        Spinner spnLayers = (Spinner) view.findViewById(R.id.layers_spinner);
        // If the spinner's first selection arrives before mMap is set, checkReady shows a toast
        // and no layer is applied.
        spnLayers.setOnItemSelectedListener(this);


        lang = new Language(getActivity());

        // If the activity already holds the map fragment, the map is taken at once. Otherwise a
        // new MiniMapFragment is added through the child manager, and its onMapReady callback
        // later calls setUpMap.
        mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapMetro);
        if(mMapFragment == null) {
            mMapFragment = MiniMapFragment.newInstance();
            getChildFragmentManager()
            .beginTransaction()
            .replace(R.id.mapMetro, mMapFragment)
            .commit();
        } else {
            setUpMapIfNeeded();
        }
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, and the user just sees an alert.
        if(	!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            Crouton.makeText(getActivity(), "Would you like to enable GPS?", Style.ALERT).show();
        }
    }
    /***
     * Sets up map if needed.
     * <p/>
     * Obtains the GoogleMap instance from the map fragment
     * and sets it up once it is available.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if(mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
	    mMap = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapMetro)).getMap();
	    // Check if we were successful in obtaining the map.
	    if (mMap != null) {
                // When getMap returns null, setUpMap is not called from this method.
                setUpMap();
            }
        }
    }

    private void callgetMrtMetro() {
        strApi = api.getMrtMetro(getActivity());
        // The third argument is the AQuery cache expiry in milliseconds, so a response up to 36000
        // ms (36 s) old can be served from the cache.
        aq.ajax(strApi, JSONObject.class, 36000L, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        metroParser = new MetroParser();
                        // The list is replaced, not appended to. The adapter reads
                        // arrPointContent, which takes these entries only when initMetroArrayData
                        // next runs.
                        locationMRTEntries.clear();
                        locationMRTEntries.addAll(metroParser.getData(json));
				locationPointAdapter.notifyDataSetChanged();
				for (int i=0; i<locationMRTEntries.size(); i++) {
				    LocationContentEntry locationEntry = locationMRTEntries.get(i);
				    // The loop index becomes the marker's snippet, and onInfoWindowClick parses it
				    // back to find this entry, so it must match this list's order.
				    addMRTMarker(locationEntry.getThumbnail(), locationEntry.getTitle(), locationEntry.getLat(), locationEntry.getLon(), i);
			    }
                    } else {
                        Crashlytics.log("Load callgetMrtMetro error");
                    }
                } catch (Exception e) { e.printStackTrace(); }
                finally {
                    // Because this is in finally, the BTS request is sent even when the MRT
                    // response is null or parsing throws; the two requests run one after the
                    // other.
                    callgetBtsMetro();
                }
            }
        });
    }

    private void callgetBtsMetro() {
        strApi = api.getBtsMetro(getActivity());
        aq.ajax(strApi, JSONObject.class, 36000L, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        metroParser = new MetroParser();
                        locationBTSEntries.clear();
                        locationBTSEntries.addAll(metroParser.getData(json));
				locationPointAdapter.notifyDataSetChanged();

				for (int i=0; i<locationBTSEntries.size(); i++) {
				    LocationContentEntry locationEntry = locationBTSEntries.get(i);
				    // As for MRT, the index i ties the marker back to its place in
				    // locationBTSEntries.
				    addBTSMarker(locationEntry.getThumbnail(), locationEntry.getTitle(), locationEntry.getLat(), locationEntry.getLon(), i);
			    }
                    } else {
                        Crashlytics.log("Load callgetBtsMetro error");
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }
    /**
     * Once the map is there, the station data is requested first, with or without a location fix
     * or the permission for one.
     */
    private void setUpMap() {
	callgetMrtMetro();
        // Enable MyLocation Button in the Map
	mMap.setMyLocationEnabled(true);
	mMap.setIndoorEnabled(true);
        mMap.setOnMyLocationChangeListener(myLocationChangeListener);
        // The adapter renders only the marker title, in black.
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
	mMap.setOnInfoWindowClickListener(this);
    }

    private boolean checkReady() {
	// Guards the layer and traffic controls, which the user can reach before the map exists.
	if (mMap == null) {
	    Toast.makeText(getActivity(), R.string.map_not_ready, Toast.LENGTH_SHORT).show();
	    return false;
	}
	return true;
    }

    public void addMRTMarker(String img, String title, double lat, double lng, int pos) {
	// The "mrt" type string tells MapTarget which list receives the finished marker.
	MapTarget mapTarget = new MapTarget(title, lat, lng, pos, "mrt");
	mapTargets.add(mapTarget);
	Picasso.with(getActivity())
	    .load(img)
	    .resize(64, 64)
	    .error(R.drawable.pin_other)
	    .into(mapTarget);
    }

    private void setMRTMarker(int position, Marker marker) {
	// The marker is stored on the entry at position. Its visibility follows the current
	// transitType, so an icon that arrives after a switch gets the right state; for example, MRT
	// markers added while BTS is selected stay hidden.
	locationMRTEntries.get(position).setMarker(marker);
	locationMRTEntries.get(position).setMarker(locationMRTEntries.get(position).getMarker());
	locationMRTEntries.get(position).getMarker().setVisible(transitType == ChildTransitFragment.TYPE_MRT);
    }

    private void setBTSMarker(int position, Marker marker) {
	locationBTSEntries.get(position).setMarker(marker);
	locationBTSEntries.get(position).setMarker(locationBTSEntries.get(position).getMarker());
	locationBTSEntries.get(position).getMarker().setVisible(transitType == ChildTransitFragment.TYPE_BTS);
    }

    public void addBTSMarker(String img, String title, double lat, double lng, int pos) {
	MapTarget mapTarget = new MapTarget(title, lat, lng, pos, "bts");
	mapTargets.add(mapTarget);
	Picasso.with(getActivity())
	    .load(img)
	    .resize(64, 64)
	    .error(R.drawable.pin_other)
	    .into(mapTarget);
    }

    private void setLayer(String layerName) {
	// The spinner text is compared with the localized layer names; any other name is logged and
	// leaves the map type unchanged.
	if (layerName.equals(getString(R.string.normal)))
	    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	else if (layerName.equals(getString(R.string.hybrid)))
	    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	else if (layerName.equals(getString(R.string.satellite)))
	    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	else if (layerName.equals(getString(R.string.terrain)))
	    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
	else
	    Log.i("LDA", "Error setting layer with name " + layerName);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	if (checkReady()) {
	    // The spinner's items are cast to String here and in the next line.
	    Log.i("LDA", "item selected at position " + pos + " with string " + (String)parent.getItemAtPosition(pos));
	    setLayer((String)parent.getItemAtPosition(pos));
	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onClick(View view) {
	// Only the traffic checkbox registers this listener; clicks from other views do nothing.
	if (view == chkTraffic) {
	    if (checkReady())
		mMap.setTrafficEnabled(((CheckBox)view).isChecked());
	}
    }

    public void onTransitTypeChanged(int tyepIndex) {

	// lang can still be null when this is reached from the transit check in onActivityCreated,
	// which runs before lang is assigned there.
	if (lang == null) {
	    lang = new Language(getActivity());
	}
	if (lang.isTH()) {
	    lan = "th";
	} else
	    lan = "en";

	// Set at once, before any posted runnable runs, so initMetroArrayData and later marker
	// callbacks already see the new type.
	transitType = tyepIndex;
	if (tyepIndex == ChildTransitFragment.TYPE_MRT) {
	    // Three runnables are posted to the main handler and run in order: load the page, refill
	    // the list and show this set's markers, then hide the other set's markers.
	    handler.post(new Runnable() {
		@Override
		    public void run() {
		    try {
			webView.clearHistory();
			// The language code from lan selects the page's language.
			webView.loadUrl("http://metro.example/content/mrt/2747025?ln=" + lan);
		    } catch (Exception e) {}
		}
	    });

	    handler.post(new Runnable() {
		@Override
		    public void run() {
		    // Refills arrPointContent from the chosen set before the markers are toggled.
		    initMetroArrayData();
		    for (int i=0; i<locationMRTEntries.size(); i++) {
			try {
			    // The catch is per entry, so one entry that fails does not stop the loop over the
			    // rest.
			    locationMRTEntries.get(i).getMarker().setVisible(true);
			} catch (Exception e) {e.printStackTrace();}
		    }
		}
	    });

	    handler.post(new Runnable() {
		@Override
		    public void run() {
		    for (int i=0; i<locationBTSEntries.size(); i++) {
			try {
			    locationBTSEntries.get(i).getMarker().setVisible(false);
			} catch (Exception e) {e.printStackTrace();}
		    }
		}
	    });

	} else if (tyepIndex == ChildTransitFragment.TYPE_BTS) {
	    handler.post(new Runnable() {
		@Override
		    public void run() {
		    try {
			webView.clearHistory();
			webView.loadUrl("http://metro.example/content/bts/2745689?ln=" + lan);
		    } catch (Exception e) {}
		}
	    });

	    handler.post(new Runnable() {
		@Override
		    public void run() {
		    for (int i=0; i<locationMRTEntries.size(); i++) {
			try {
			    locationMRTEntries.get(i).getMarker().setVisible(false);
			} catch (Exception e) {e.printStackTrace();}
		    }
		}
	    });

	    handler.post(new Runnable() {
		@Override
		    public void run() {
		    initMetroArrayData();
		    for (int i=0; i<locationBTSEntries.size(); i++) {
			try {
			    locationBTSEntries.get(i).getMarker().setVisible(true);
			} catch (Exception e) {e.printStackTrace();}
		    }
		}
	    });
	}
    }

    /**
     * arrPointContent is the adapter's own list. It takes the MRT entries when transitType equals
     * ChildTransitFragment.TYPE_MRT and the BTS entries otherwise, and the list view then scrolls
     * back to the top.
     */
    private void initMetroArrayData() {
	arrPointContent.clear();

	if (transitType == ChildTransitFragment.TYPE_MRT) {
	    arrPointContent.addAll(locationMRTEntries);
	} else {
	    arrPointContent.addAll(locationBTSEntries);
	}

	Log.d("HTravel", "initMetroArrayData");

	locationPointAdapter.notifyDataSetChanged();
	listView.smoothScrollToPosition(0);

    }

    public void setTransitType(int index) {
	// Index 0 selects MRT; any other index selects BTS.
	if (index == 0)
	    onTransitTypeChanged(TYPE_MRT);
	else
	    onTransitTypeChanged(TYPE_BTS);
    }

    @Override
    public void onCheckedChanged(RadioGroup rdg, int checkedId) {
	// idx is the checked button's place in its group. For example, checking the third info button
	// gives 2, which leaves only the web view showing.
	int idx = rdg.indexOfChild(rdg.findViewById(checkedId));
	if (rdg == rdgInfo) {
	    if (idx == 0) {
		listView.setVisibility(View.GONE);
		mapContent.setVisibility(View.VISIBLE);
		showWebview(false);
	    } else if (idx == 1) {
		listView.setVisibility(View.VISIBLE);
		mapContent.setVisibility(View.GONE);
		showWebview(false);
	    } else {
		listView.setVisibility(View.GONE);
		mapContent.setVisibility(View.GONE);
		showWebview(true);
	    }

	} else if (rdg == rdgTransit) {
	    if (idx == 0) {
		onTransitTypeChanged(TYPE_MRT);
	    } else {
		onTransitTypeChanged(TYPE_BTS);
	    }
	}
	// Runs for both groups. After a transit change it runs now, before the posted runnables, and
	// again inside one of them.
	initMetroArrayData();
    }

    private void showWebview(boolean isShow) {
	if (isShow) {
	    // Visibility alone is not enough here: the view is also sized to fill its parent when
	    // shown and to 0x0 when hidden.
	    webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	    webView.setVisibility(View.VISIBLE);
	} else {
	    webView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
	    webView.setVisibility(View.GONE);
	}
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

	Intent intent = new Intent(getActivity(), LandmarkActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	// position indexes arrPointContent, which is the list behind the adapter's rows.
	intent.putExtra("title", arrPointContent.get(position).getTitle());
	intent.putExtra("locationId", arrPointContent.get(position).getId());
	intent.putExtra("lat", arrPointContent.get(position).getLat());
	intent.putExtra("lng", arrPointContent.get(position).getLon());
	startActivity(intent);
	getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

    }

    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	/**
	 * Both views are inflated once and reused for every marker. getInfoWindow returns a non-null
	 * view, so the maps API uses it and does not ask for getInfoContents.
	 */
	private final View mWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);
	private final View mContents = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);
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
	private void render(Marker marker, View view) {
	    String title = marker.getTitle();
	    TextView titleUi = ((TextView)view.findViewById(R.id.title));
	    if (title != null) {
		SpannableString titleText = new SpannableString(title);
		titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), 0);
		titleUi.setText(titleText);
	    } else {
		titleUi.setText("");
	    }
	}
    }

    @Override
	public void onInfoWindowClick(Marker marker) {
	try {
	    // The snippet holds the list index set by MapTarget. A non-numeric snippet or an index out
	    // of range throws, and the catch below only prints it.
	    final int id = Integer.valueOf(marker.getSnippet());
	    LocationContentEntry metroContent;
	    // The entry is read from the MRT list when transitType equals this class's TYPE_MRT, and
	    // from the BTS list otherwise.
	    if (transitType == TYPE_MRT)
		metroContent = locationMRTEntries.get(id);
	    else
		metroContent = locationBTSEntries.get(id);

	    LocationSelectActionDialogFragment dialog = new LocationSelectActionDialogFragment();
	    // The dialog gets latLng, which is the last fix or the default position.
	    dialog.init(0, metroContent, latLng, locationManager);
	    dialog.show(getFragmentManager(), "LocationDiglog");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
	public void onDestroyView() {
	super.onDestroyView();
	// The map fragment is removed from the activity's manager unless the activity is finishing
	// or being destroyed (as when the screen turns), when that manager takes no more changes.
	if (mMapFragment != null && !getActivity().isFinishing() && !getActivity().getSupportFragmentManager().isDestroyed()) {
	    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	    ft.remove(mMapFragment);
	    ft.commit();
	    Log.e(TAG, "mMapFragment clear");
	}
    }

    /**
     * A Picasso target that remembers one entry's title, position, index and type. When its load
     * ends, whether the icon arrived or failed, it adds the marker and hands it to setMRTMarker or
     * setBTSMarker.
     */
    class MapTarget implements Target {
	String title;
	double lat;
	double lon;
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
            Log.d("MapTarget.onBitmapLoaded", "-" + "\nTitle : " + title + "\nType : " + type + "\nlat : " + lat + ", lon : " + lon + "\n------------");
            // Removing the target from mapTargets drops its strong reference once the icon has
            // been delivered.
            mapTargets.remove(this);
            Marker pinMark;
	    // A null bitmap falls back to the pin_other icon.
	    if (bitmap != null) {
		pinMark = mMap.addMarker(new MarkerOptions()
					 .position(new LatLng(lat, lon))
					 .title(title)
					 .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
					 .snippet(String.valueOf(pos))
					 );
	    } else {
		pinMark = mMap.addMarker(new MarkerOptions()
					 .position(new LatLng(lat, lon))
					 .title(title)
					 .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_other))
					 .snippet(String.valueOf(pos))
					 );
	    }

	    // Any type other than "mrt" goes to the BTS list.
	    if (type.equals("mrt")) {
		setMRTMarker(pos, pinMark);
	    } else {
		setBTSMarker(pos, pinMark);
	    }
        }
        @Override
	    public void onBitmapFailed(Drawable errorDrawable) {
	    Log.d("MapTarget.onBitmapFailed", "-" + "\nTitle : " + title + "\nType : " + type + "\nlat : " + lat + ", lon : " + lon + "\n------------");
	    // On failure, too, the reference is dropped and a pin_other marker takes its place, so the
	    // entry still gets a marker.
	    mapTargets.remove(this);
            Marker pinMark;
	    pinMark = mMap.addMarker(new MarkerOptions()
		    .position(new LatLng(lat, lon))
		    .title(title)
		    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_other))
		    .snippet(String.valueOf(pos))
				     );

	    if (type.equals("mrt")) {
		setMRTMarker(pos, pinMark);
	    } else {
		setBTSMarker(pos, pinMark);
	    }
        }
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.d("MapTarget.onPrepareLoad", "-" + "\nTitle : " + title + "\nType : " + type + "\nlat : " + lat + ", lon : " + lon + "\n------------");
        }
    }

    @Override
	public void onMapReady() {
	// Reached when the MiniMapFragment added in onActivityCreated is ready; the map is taken from
	// that fragment directly and not looked up in the activity's manager.
	mMap = mMapFragment.getMap();
	setUpMap();
    }
}
