/*
 * One province with a numeric place id, a title, an English title and text coordinates, each kept
 * through a plain getter and setter.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class ProvinceEntry {

    private int place_id;
    private String title;
    private String title_en;
    /**
     * Coordinates are kept as the text passed in; nothing here parses them, so callers must
     * convert them and cope with null.
     */
    private String lat;
    private String lon;

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
