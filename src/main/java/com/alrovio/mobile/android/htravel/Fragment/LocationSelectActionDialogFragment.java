/*
 * Shows a small untitled dialog for one location: its icon, name, distance from the user, and
 * buttons to get directions or, for thumbnail locations, to open a landmark screen. The caller
 * must call init with the location, the user's position and a LocationManager before the dialog is
 * shown, because onCreateView reads all of them and they are not kept across recreation.
 * pin_resource chooses the mode: zero loads the location's thumbnail and offers the landmark
 * button, while any other value shows that drawable and hides the button.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Activity.LandmarkActivity;
import com.alrovio.mobile.android.htravel.Dataset.LocationContentEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.MapUtils;

public class LocationSelectActionDialogFragment extends DialogFragment {

	private LocationManager locationManager;
	private LatLng current;

	private int pin_resource = 0;
	private LocationContentEntry metroContent;

	public void init(int pin_resource, LocationContentEntry metroContent, LatLng current, LocationManager locationManager) {
		this.pin_resource = pin_resource;
		this.locationManager = locationManager;
		this.metroContent = metroContent;
		this.current = current;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the system (e.g. on rotation) without init, there is nothing to show, so
		// it closes without a dialog.
		if (metroContent == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}
		View v = inflater.inflate(R.layout.dialog_location_seletion_action, container, false);

		ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
		if (pin_resource == 0) {
			Picasso.with(getActivity()).load(metroContent.getThumbnail()).into(imgIcon);
		} else {
			try {
				imgIcon.setImageResource(pin_resource);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		TextView txtLocationName = (TextView) v.findViewById(R.id.txtLocationName);
		txtLocationName.setText(metroContent.getTitle());

		// The distance is labelled as metres unless it is above 1000, where it is scaled to
		// kilometres: 2345 becomes "2.35 km", 850 stays "850.00 m" and exactly 1000 stays "1000.00
		// m".
		float dist = MapUtils.getDistance(current.latitude, current.longitude, metroContent.getLat(), metroContent.getLon());

		String unit = "m";

		if (dist > 1000) {
			dist /= 1000f;
			unit = "km";
		}

		LinearLayout distanceLayout = (LinearLayout) v.findViewById(R.id.distanceLayout);
		// With the GPS provider off the distance row is hidden, though the value is still computed
		// and set.
		boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gpsStatus) {
			distanceLayout.setVisibility(View.GONE);
		} else {
			distanceLayout.setVisibility(View.VISIBLE);
		}

		TextView txtDist = (TextView) v.findViewById(R.id.txtDist);
		txtDist.setText(String.format("%.2f %s", dist, unit));

		Button btnDirection = (Button) v.findViewById(R.id.btnDirection);
		btnDirection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String daddr = metroContent.getLat() + "," + metroContent.getLon();
				String saddr = current.latitude + "," + current.longitude;

				try {
					// First targets the maps app's activity explicitly; if that start throws, for
					// instance because the app is absent, the catch sends the same directions URI
					// without a class so any handler can open it.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + saddr + "&daddr=" + daddr));
					intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				} catch (Exception e) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + saddr + "&daddr=" + daddr));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				// Dismisses after either path, so the dialog closes once directions are launched.
				dismiss();
			}
		});

		Button btnLandmark = (Button) v.findViewById(R.id.btnLandmark);
		if (pin_resource != 0) {
			btnLandmark.setVisibility(View.GONE);
		} else {
			btnLandmark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), LandmarkActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("title", metroContent.getTitle());
					intent.putExtra("locationId", metroContent.getId());
					intent.putExtra("lat", metroContent.getLat());
					intent.putExtra("lng", metroContent.getLon());
					startActivity(intent);
					// Swaps the default activity transition for the app's enter and leave
					// animations; unlike the directions button, this one leaves the dialog open.
					getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
				}
			});
		}

		return v;
	}
}
