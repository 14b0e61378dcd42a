/*
 * Sets the same last-known location on both the GPS and network providers, enabling each one.
 * Tests call it before opening a screen that reads the device position.
 */
package com.alrovio.mobile.android.htravel.jobs.city;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

/** The device's last fix, for GPS and network alike, set before a screen asks for it. */
final class Gps {

    private Gps() {}

    static void at(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            // The fix is stamped with the current time.
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
    }
}
