/*
 * Shows a location's landmarks as pins on a Google map. onCreate reads a location id and a
 * reference point from the intent extras, sets up the map fragment and requests the landmark list.
 * The AQuery callback parses the JSON, adds one marker per entry and moves the camera to the
 * middle entry. If the list is empty it shows a no-data dialog instead. Each marker's snippet
 * holds its index in locationContentEntries, and onInfoWindowClick uses that index to open the
 * action dialog for the entry. Camera changes are posted to a main-thread handler so that they run
 * after setup.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.LocationContentEntry;
import com.alrovio.mobile.android.htravel.Dataset.LocationEntry;
import com.alrovio.mobile.android.htravel.Fragment.LocationSelectActionDialogFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.LandMarkParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class LandmarkActivity extends CoreFragmentActivity implements
		AdapterView.OnItemSelectedListener, GoogleMap.OnInfoWindowClickListener {
	private String TAG=LandmarkActivity.class.getSimpleName();
	private LandMarkParser landMarkParser = new LandMarkParser();

	private GoogleMap mMap;

	private SupportMapFragment mMapFragment;

	/**
	 * Default camera target, used with zoom 5 until landmark data moves the camera.
	 */
	private LatLng latLng = new LatLng(13.5, 100.5);
	/**
	 * Reference point from the "lat"/"lng" extras, passed to the action dialog when an info window
	 * is clicked.
	 */
	private LatLng centerMark;
	LocationManager locationManager;
	private CameraPosition mPoint = new CameraPosition.Builder().target(latLng)
			.zoom(5).build();

	private LocationEntry mrtEntry = new LocationEntry();
	/**
	 * Landmarks from the latest response. A marker's snippet is its index in this list, so the
	 * list must not be reordered once markers exist.
	 */
	private ArrayList<LocationContentEntry> locationContentEntries = new ArrayList<LocationContentEntry>();

	private API api = new API(this);

	private String locationId = "";
	Bundle bundle;
    AQuery aq;
    private String strApi;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    /**
     * Created while the activity is constructed on the main thread, so posted camera updates run
     * on that thread after the current work finishes.
     */
    private Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landmark);
        ButterKnife.inject(this);
		aq = new AQuery(this);
		bundle = getIntent().getExtras();
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));
        mTitle.setTypeface(Util.getTBoldFont(LandmarkActivity.this));
        mTitle.setText(bundle.getString("title"));
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Missing extras, or an exception while reading them, finish the activity. The map setup
		// and the API call after this block still run in this same call.
		if (bundle != null) {
			try {
				locationId = bundle.getString("locationId");
				centerMark = new LatLng(bundle.getDouble("lat"), bundle
						.getDouble("lng"));
				// The camera keeps the default target and zoom 5 until the landmark response moves
				// it.
				mPoint = new CameraPosition.Builder().target(latLng).zoom(5)
						.build();

			} catch (Exception e) {
				finish();
				closePage();
			}

		} else {
			finish();
			closePage();
		}

		mActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                closePage();
            }
        });
		// The map is set up before the request is sent, so markers can be placed on it when the
		// response arrives.
		setMapContent();
		callgetAPILandMark(locationId);
	}

	private void callgetAPILandMark(String locationId) {
		  strApi = api.getLandmark(this, locationId);
		     aq.ajax(strApi, JSONObject.class,
		      new AjaxCallback<JSONObject>() {
		       @Override
		       public void callback(String url, JSONObject json,
		         AjaxStatus status) {
		        try {
			        	// A null json is only logged to Crashlytics. The user sees no dialog, and
			        	// the map keeps its default view.
			        	if(json!=null){
				           // Clearing first keeps each index in line with the marker added for it,
				           // because addMRTMarker stores the index as the marker's snippet.
				           locationContentEntries.clear();
				           locationContentEntries.addAll(landMarkParser.getData(json));
				           if (locationContentEntries.size() > 0) {
				            for (int i = 0; i < locationContentEntries.size(); i++) {
				     	           LocationContentEntry locationContentEntry = locationContentEntries.get(i);
				     	           addMRTMarker(locationContentEntry.getPinResource(),locationContentEntry.getTitle(),locationContentEntry.getLat(), locationContentEntry.getLon(), i);
				     	          }
				             // The camera centers on the middle entry in list order. For example,
				             // 5 entries give index 2 and 4 entries also give index 2. Zoom 13
				             // replaces the initial zoom of 5.
				             int pointCenter = locationContentEntries.size() / 2;
				             LocationContentEntry locationContentEntry = locationContentEntries.get(pointCenter);

					         mPoint = new CameraPosition.Builder()
								.target(new LatLng(locationContentEntry.getLat(), locationContentEntry.getLon())).zoom(13)
								.build();
					         changeCamera(CameraUpdateFactory.newCameraPosition(mPoint), null);
					         
					         
					         } else {
					            showAlertNoDataDialog();
					           }
	
	        			}else{
	        				Crashlytics.log("Load "+"callgetAPILandMark"+" error");
	        			}

		        } catch (Exception e) {
		         e.printStackTrace();
		        }
		       }

		  });

	}
    
    
    

	/**
	 * Attaches the layer spinner, then finds the map fragment by the tag "map" or adds one under
	 * that tag. Reusing the tag lets a restored fragment be found again instead of a second one
	 * being added. The map is configured only if it is already available.
	 */
	private void setMapContent() {
		Spinner spinner = (Spinner) findViewById(R.id.layers_spinner);
		spinner.setOnItemSelectedListener(this);

		mMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentByTag("map");

		if (mMapFragment == null) {
			mMapFragment = new SupportMapFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.content, mMapFragment, "map");
			// commit() is asynchronous. On first creation the fragment may not have its map yet,
			// getMap() can return null, and the setup in the if-block is then left to the camera
			// change posted below.
			fragmentTransaction.commit();
		}

		mMap = mMapFragment.getMap();
		// The info-window adapter and the click listener are attached only on a pass where the map
		// is non-null.
		if (mMap != null) {
			mMap.setMyLocationEnabled(true);
			mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
			mMap.setOnInfoWindowClickListener(this);
			setUpMap();

		}
		changeCamera(CameraUpdateFactory.newCameraPosition(mPoint), null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a map, checkReady shows a toast and the chosen layer is dropped.
		if (checkReady()) {
			setLayer((String) parent.getItemAtPosition(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	/**
	 * Compares the spinner text with localized string resources, so the spinner entries must use
	 * those exact strings. Any other name is only logged.
	 */
	private void setLayer(String layerName) {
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

/**
 * Only swaps in the slide transition. Callers call finish themselves before calling this.
 */
public void closePage() {
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

	/**
	 * Jumps to mPoint without animation, using its value at the moment the map first becomes
	 * available.
	 */
	private void setUpMap() {
		mMap.setMyLocationEnabled(true);
		mMap.moveCamera(CameraUpdateFactory.newCameraPosition(mPoint));

	}

@Override
public void onBackPressed() {
    super.onBackPressed();
    finish();
    closePage();
}
	/**
	 * Returns whether the map exists, and shows a short toast when it does not.
	 */
	private boolean checkReady() {
		if (mMap == null) {
			Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	private void changeCamera(final CameraUpdate update,
                              final GoogleMap.CancelableCallback callback) {

		// Fixed to true, so every update from here is animated and the callback, which may be
		// null, goes to animateCamera.
		final boolean animated = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// On first creation setMapContent ran before the fragment had its map; it runs
				// again now that the map exists, and the camera change it posts follows.
				if (mMap == null) {
					if (mMapFragment.getMap() != null) setMapContent();
					return;
				}
				if (animated) {
					mMap.animateCamera(update, callback);
				} else {
					mMap.moveCamera(update);
				}
			}
		});

	}

	/**
	 * A custom {@link GoogleMap.InfoWindowAdapter} which renders the marker
	 * title in black.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		/**
		 * Both views are inflated once and reused for every marker, so each render overwrites the
		 * title left by the previous marker.
		 */
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);

		private final View mContents = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);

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
			TextView titleUi = ((TextView) view.findViewById(R.id.title));

			// A null title clears the text so that a reused view does not show the previous
			// marker's title.
			if (title != null) {
				SpannableString titleText = new SpannableString(title);
				titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						titleText.length(), 0);
				titleUi.setText(titleText);
			} else {
				titleUi.setText("");
			}

		}
	}

	/**
	 * Stores pos as the snippet text so that onInfoWindowClick can map the marker back to its
	 * entry, and saves the marker on that entry. pos must be a valid index into
	 * locationContentEntries. Any failure is printed, and that entry is left without a marker.
	 */
	public void addMRTMarker(int resource, String name, double lat,
			double lng, int pos) {
		try {
			Marker marker = mMap.addMarker(new MarkerOptions()
					.position(new LatLng(lat, lng))
					.title(name)
					.snippet(String.valueOf(pos))
					.icon(BitmapDescriptorFactory.fromResource(resource)));
			locationContentEntries.get(pos).setMarker(marker);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		try {
			// Turns the snippet back into the list index. A snippet that is not a number, or an
			// index out of range, throws, and the click then does nothing.
			int pos = Integer.valueOf(marker.getSnippet());
			LocationSelectActionDialogFragment alert = new LocationSelectActionDialogFragment();
			alert.init(locationContentEntries.get(pos).getPinResource(),
					locationContentEntries.get(pos), centerMark, locationManager);

			alert.show(getSupportFragmentManager(), "LocationDiglog");
		} catch (Exception e) {
		}

	}

	/**
	 * Titled with the intent's "title" extra; pressing OK finishes the activity.
	 */
	private void showAlertNoDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(bundle.getString("title"));
		builder.setMessage(getString(R.string.no_data_result));
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		builder.show();

	}

}
