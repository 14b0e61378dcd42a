/*
 * Shows one place on a Google map, taking its title, coordinates and subtype from the launching
 * intent's extras. The subtype picks the marker icon, and tapping that marker offers to open
 * directions from the device's last known position to the place in a maps app. After the map is
 * set up, the activity registers for network location updates. Each update stores the device
 * position and moves the camera back to the place at zoom 15. The updates are removed in
 * onDestroy.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

public class ReadMapActivity extends CoreFragmentActivity implements View.OnClickListener,LocationListener {
	private Handler handler = new Handler();
	private Bundle b;
	/**
	 * These starting values are replaced in onCreate by the parsed "lat" and "lon" extras;
	 * onLocationChanged reuses the same two numbers as the device position when it gets a null
	 * location.
	 */
	double lat = 13.7,lon = 100.5;
	MaterialMenuView btnToggle;
	TextView title;
	private GoogleMap mMap;
	private CameraPosition cameraPosition ;
    private LatLng latLng;
    private Marker pinMark;
    private SupportMapFragment mMapFragment;
    /**
     * Device position from the latest fix, used only as the start point (saddr) of the directions
     * URL built when the pin is tapped.
     */
    double latLocation,lonLocation;
    private LocationManager locationManager;
    private String provider;
    private String subtype;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readmap);
		b = getIntent().getExtras();
		
		btnToggle = (MaterialMenuView) findViewById(R.id.action_bar_menu);
		btnToggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
		btnToggle.setColor(getResources().getColor(R.color.orange));
		btnToggle.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setTextColor(Color.BLACK);
		title.setTypeface(Util.getTBoldFont(this));
		title.setText(b.getString("title"));
		title.setMaxEms(15);
		// Double.parseDouble throws NullPointerException when the extra is missing and
		// NumberFormatException when it is not a number, so both extras must be present and
		// numeric.
		lat = Double.parseDouble(b.getString("lat"));
		lon = Double.parseDouble(b.getString("lon"));
		subtype = b.getString("subtype");
		this.mMapFragment = (SupportMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.map);
		// On first creation the map fragment is retained. On recreation its map still holds the
		// old activity's pin and click listener, so it is cleared here and setUpMapIfNeeded sets
		// both up again for this activity.
		mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);		if (savedInstanceState == null)
		{
		    mMapFragment.setRetainInstance(true);
		} else if (mMapFragment.getMap() != null)
		{
		    mMapFragment.getMap().clear();
		}
		// Built once from the place's coordinates; every location update animates to this same
		// position, so the camera stays on the place, not on the device.
		latLng = new LatLng(lat,lon);
		cameraPosition = new CameraPosition.Builder().target(latLng)
		        .zoom(15).build();
	   
	    // The map must be set up first, because setUpFindCurrentLocation reads the last known
	    // location only when mMap is already non-null.
	    setUpMapIfNeeded();
	    setUpFindCurrentLocation();

		
	}

	@Override
	public void onClick(View v)
	{
		if ( v == btnToggle )
		{
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the updates registered in setUpFindCurrentLocation, so this destroyed activity
		// stops receiving location callbacks.
		locationManager.removeUpdates(this);
	}

	public void setUpFindCurrentLocation()
	{
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();
	    // Passing false lets getBestProvider return a disabled provider too; this provider is used
	    // only for the last known location, while live updates come from the network provider
	    // below.
	    provider = locationManager.getBestProvider(criteria, false);
	    // Updates arrive at most every 300000 ms (five minutes), and only after a move of 300
	    // metres.
	    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 300, this);
		if(mMap!=null)
	    {
	        // getLastKnownLocation can return null when the provider has no fix; onLocationChanged
	        // then uses the fallback coordinates.
	        Location location = locationManager.getLastKnownLocation(provider);
	        onLocationChanged(location);
	    }
	}

	 private void setUpMapIfNeeded()
	 {
	        if (mMap == null)
	        {
	            // getMap can return null when the map is not available yet; then setUpMap is
	            // skipped, mMap stays null and checkReady later shows the not-ready toast.
	            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	            if (mMap != null)
	            {
	                setUpMap();
	            }
	        }
	 }

	private void setUpMap()
	  {
	        mMap.setMyLocationEnabled(true);
	        MarkerOptions marker = new MarkerOptions();
	        marker.position(latLng);
	        // The subtype is matched against four string resources, ignoring case; an unmatched or
	        // null subtype gets the travel icon.
	        if(subtype!=null)
	        {
	        	if (subtype.equalsIgnoreCase(getResources().getString(R.string.fixpin_travel)))
	        	{
	        		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_travel));//travel
	        	}
	        	else if(subtype.equalsIgnoreCase(getResources().getString(R.string.fixpin_hotel)))
	        	{
	        		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_hotel));//hotel
	        	}
	        	else if(subtype.equalsIgnoreCase(getResources().getString(R.string.fixpin_food)))
	        	{
	        		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_food));//food
	        	}
	        	else if (subtype.equalsIgnoreCase(getResources().getString(R.string.fixpin_shopping)))
	        	{
	        		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_shopping));//shopping
	        	}
	        	else
	        	{
	        		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_travel));
	        	}
	        }
	       	else
	       	{
        		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_check_in_travel));
			}
	        // The added marker is kept so the click listener can tell this pin apart from any
	        // other marker.
	        pinMark = mMap.addMarker(marker);
	        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
			{
				@Override
				public boolean onMarkerClick(Marker marker)
				{
					if (marker.equals(pinMark))
					{
						new AlertDialog.Builder(ReadMapActivity.this)
				        .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				        .setTitle("H travel")
				        .setMessage("Open in maps applicaiton ?")
				        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	// Both ends are written as "lat,lon"; for example, a device at
				            	// 13.75, 100.49 gives saddr=13.75,100.49.
				            	String daddr = lat+","+lon;
				            	String saddr = latLocation+","+lonLocation;
				                // Launch the Google Maps application with directions
				                try {

				                    // First tries the Maps activity by its explicit class name; if
				                    // startActivity throws, the catch block sends the same URL
				                    // without a class so any app that handles it can open it.
				                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+saddr+"&daddr="+daddr));
				                                      i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				                                      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				                                      startActivity(i);

				                } catch (Exception e) {

				                                      Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+saddr+"&daddr="+daddr));
				                                      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				                                      startActivity(i);

				                                  }

				            
				            }
				        })
				        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {

				            }
				        })
				        .show();
					}
					// Returning false lets the map's default marker-click behaviour run as well as
					// the dialog.
					return false;
				}
			});
	  }

	private boolean checkReady() {
	        // Guards each camera change, so a location update that arrives while the map is
	        // unavailable only shows a toast.
	        if (mMap == null) {
	            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
	            return false;
	        }
	        return true;
	 }
	 private void changeCamera(final CameraUpdate update, final GoogleMap.CancelableCallback callback) {
	            // Posting to the handler runs the camera change on a later pass of the main looper
	            // instead of inside the location callback.
	            handler.post(new Runnable()
	            {

	                @Override
	                public void run()
	                {
	                    final boolean animated = true;
	                    if (animated)
	                    {
	                        mMap.animateCamera(update, callback);
	                    }
	                    else
	                    {
	                        mMap.moveCamera(update);
	                    }
	                }
	            });
	    }

	@Override
	public void onLocationChanged(Location location) {
		if(location!=null)
	  	{
	    	latLocation = location.getLatitude();
			lonLocation = location.getLongitude();
	  	}
	  	else
	  	{
	  		// These are the same numbers as the field defaults of lat and lon, used when no fix is
	  		// available.
	  		latLocation = 13.7;
			lonLocation = 100.5;
	  	}
		if (checkReady())
		{
            changeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),null);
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
		// Only a disabled GPS provider opens the location settings screen; every disabled provider
		// is logged.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		}
		Log.i("lm_disabled", provider);
	}
}
