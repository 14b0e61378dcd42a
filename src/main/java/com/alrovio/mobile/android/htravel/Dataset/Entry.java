/*
 * Represents a map place: string fields from the source data, an attached Google Maps Marker, and
 * getters that supply fallbacks. The title, English title, province and coordinate getters replace
 * a null or empty field with a default and store it, so later reads and toString see that default.
 * getThumbnail picks the first non-empty of three image names and builds an image request string
 * from it.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import com.google.android.gms.maps.model.Marker;

public class Entry {

    private String id, title, title_en, lat, lon, prov, thum, thumPIC, thum2U;

    /**
     * Holds the marker for this place; null until setMarker is called.
     */
    private Marker marker;

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Entry() {
    }

    public Entry(String _id, String _title, String _title_en, String _lat, String _lon, String _prov, String _thum, String _thum2U, String _thumPIC) {
        id = _id;
        title = _title;
        title_en = _title_en;
        lat = _lat;
        lon = _lon;
        prov = _prov;
        // Null image names become empty strings so getThumbnail can compare them with equals.
        thum = _thum == null ? "" : _thum;
        thumPIC = _thumPIC == null ? "" : _thumPIC;
        thum2U = _thum2U == null ? "" : _thum2U;
    }

    public Entry(String _id, String _name) {
        id = _id;
        title = _name;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        if (title == null || title.isEmpty()) {
            title = "untitle";
        }
        return title;
    }

    @Override
    public String toString() {
        if (title == null || title.isEmpty()) {
            title = "untitle";
        }
        return title;
    }

    public String getThumbnail() {
        // The priority is thum2U, then thum, then thumPIC; if all three are empty the result is an
        // empty string.
        if (!thum2U.equals("")) {
            return "http://images.example/file.php?size=300x300&image=" + thum2U;
        } else if (!thum.equals("")) {
            return "http://images.example/file.php?size=300x300&image=" + thum;
        } else if (!thumPIC.equals("")) {
            return "http://images.example/file.php?size=300x300&image=" + thumPIC;
        } else {
            return "";
        }
    }

    public String getProvID() {
        if (prov == null || prov.isEmpty()) {
            prov = "112161";
        }
        return prov;
    }

    public double getLon() {
        if (lon == null || lon.isEmpty()) {
            lon = "0.0";
        }
        // Double.valueOf throws NumberFormatException for non-numeric text, while a null or empty
        // value reads as 0.0.
        return Double.valueOf(lon);
    }

    public double getLat() {
        if (lat == null || lat.isEmpty()) {
            lat = "0.0";
        }
        return Double.valueOf(lat);
    }

    public String getTitleEN() {
        if (title_en == null || title_en.isEmpty()) {
            title_en = "untitle";
        }
        return title_en;
    }

    public void setTitleEN(String title_en) {
        this.title_en = title_en;
    }
}
