/*
 * Checks that getDistance takes each point as latitude then longitude and returns metres, within
 * 50 of the expected value.
 */
package com.alrovio.mobile.android.htravel.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    @Test
    public void distanceIsInMetresWithLatitudeFirst() {
        // One degree of latitude at 13.5°N is 110.63 km on the WGS84 ellipsoid.
        assertEquals(110635f, MapUtils.getDistance(13.0, 100.5, 14.0, 100.5), 50f);
    }
}
