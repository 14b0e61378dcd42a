/*
 * Wraps Location.distanceBetween so callers get the distance as a plain float.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.location.Location;

/**
 * Map helpers.
 */
public class MapUtils {

    /**
     * Distance in metres between two points given in degrees.
     */
    public static float getDistance(double lat1, double lon1, double lat2, double lon2) {
        // A one-element array receives only the distance; a longer array would also receive the
        // bearings.
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
