// Stand-in for Google Maps v2's GoogleMap (the Maps library and its renderer are not available here):
// it keeps markers, camera, map type, layers and listeners and draws nothing. Its my-location layer
// hands the device's last known fix (LocationManager) to the my-location listener once.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final Fragment owner;
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled, indoorEnabled = true, trafficEnabled, locationHandedOn;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    GoogleMap(Fragment owner) {
        this.owner = owner;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.build();
        markers.add(marker);
        return marker;
    }

    public void clear() { markers.clear(); }

    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }

    public void moveCamera(CameraUpdate update) { camera = update.applyTo(camera); }

    /** Moves at once (nothing is drawn), then tells the callback it finished. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() { return camera; }

    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return trafficEnabled; }

    /** Returns whether indoor maps were enabled before. */
    public boolean setIndoorEnabled(boolean enabled) {
        // The library instead returns whether indoor maps could be enabled, since they show on
        // only one map at a time.
        boolean was = indoorEnabled;
        indoorEnabled = enabled;
        return was;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { onInfoWindowClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        handOnLocation();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
        handOnLocation();
    }

    /** A tap on a marker: the marker listener first; unless it consumed the tap, the info window is built. */
    public View clickMarker(Marker marker) {
        // A tap the listener leaves unconsumed does not move the camera here, whereas the
        // library's default moves the camera to the marker and opens its info window.
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return null;
        // Without an adapter this gives null, whereas the library shows its default window with
        // the marker's title and snippet.
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    /** A tap on a marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    /** Once the layer is on and a listener is set, posts the last known fix of GPS, else network. */
    private void handOnLocation() {
        if (!myLocationEnabled || onMyLocationChangeListener == null || locationHandedOn) return;
        // Only one fix is ever handed on, even after the layer is toggled or the listener is
        // replaced, whereas the library reports each location change.
        locationHandedOn = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = owner.getActivity();
                if (context == null || onMyLocationChangeListener == null) return;
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (fix != null) onMyLocationChangeListener.onMyLocationChange(fix);
            }
        });
    }
}
