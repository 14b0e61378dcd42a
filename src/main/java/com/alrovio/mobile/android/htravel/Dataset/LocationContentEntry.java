/*
 * Holds one map place: id, titles, thumbnail, numeric coordinates, place_type, place_type_id, an
 * int door and the map Marker tied to it. getPinResource turns the stored place_type into a
 * drawable id for its pin, so setPlace_type must run before the pin is chosen.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import com.alrovio.mobile.android.htravel.R;
import com.google.android.gms.maps.model.Marker;

public class LocationContentEntry {

    private String id;
    private String title;
    private String title_en;
    private String thumbnail;
    /**
     * Unlike the text coordinates in other entries, lat and lon are doubles and read 0.0 until
     * set.
     */
    private double lat;
    private double lon;
    private String place_type;
    private String place_type_id;
    private int door;
    /**
     * Null until setMarker; this class only stores the Marker and never adds it to or removes it
     * from a map.
     */
    private Marker marker;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPlace_type(String place_type) {
        this.place_type = place_type;
    }

    public void setPlace_type_id(String place_type_id) {
        this.place_type_id = place_type_id;
    }

    public void setDoor(int door) {
        this.door = door;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * The drawable for a landmark's map pin, chosen from place_type with the sub type names the
     * near-me map uses. Stations have no place_type and give 0: no pin, the thumbnail is shown.
     */
    public int getPinResource() {
        // Checked first so the equalsIgnoreCase calls below never run on null.
        if (place_type == null || place_type.isEmpty()) {
            return 0;
        }
        // Each branch compares the whole place_type, case ignored, with one fixed name; the first
        // equal one picks the drawable.
        if (place_type.equalsIgnoreCase("\u0e0a\u0e4a\u0e2d\u0e1b\u0e1b\u0e34\u0e49\u0e07")) {
            return R.drawable.icon_check_in_shopping;
        } else if (place_type.equalsIgnoreCase("ร้านอาหาร")) {
            return R.drawable.icon_check_in_food;
        } else if (place_type.equalsIgnoreCase("โรงแรม/ที่พัก")) {
            return R.drawable.icon_check_in_hotel;
        } else if (place_type.equalsIgnoreCase("ท่องเที่ยว")) {
            return R.drawable.icon_check_in_travel;
        }
        // Any other non-empty place_type, including a known name with extra spaces around it, gets
        // this generic pin rather than 0.
        return R.drawable.pin_other;
    }
}
