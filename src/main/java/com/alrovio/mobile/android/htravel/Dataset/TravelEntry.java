/*
 * Holds one travel place for lists and maps: text fields for title, description, thumbnail,
 * contact, views, likes, shares, link, distance, sub type, selection and sharing, plus coordinates
 * and a map Marker. Every text field starts as "" so its getter gives empty text instead of null
 * until set. Coordinates are stored as text and parsed to double on each getLat or getLon call.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import com.google.android.gms.maps.model.Marker;

public class TravelEntry {

    /**
     * The only number field; it reads 0 until setId runs.
     */
    private int id;
    private String title = "";
    private String descript = "";
    private String thumbnail = "";
    private String address = "";
    private String tell = "";
    private String categories = "";
    /**
     * Views, likes and shares are text, not numbers, so sorting or summing them needs a parse
     * first.
     */
    private String views = "";
    private String likes = "";
    private String shares = "";
    private String link = "";
    private String distance = "";
    private String subType = "";
    /**
     * Parsed anew by every getLat or getLon call; text that is not a number is accepted by the
     * setter and fails only when read.
     */
    private String lat = "";
    private String lon = "";
    private String is_select = "";
    private String custom_place = "";
    private String shareUrl = "";
    /**
     * The one field with no starting value: null until setMarker, and the class only stores it.
     */
    private Marker marker;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public String getCustom_place() {
        return custom_place;
    }

    public void setCustom_place(String custom_place) {
        this.custom_place = custom_place;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * The getter is named after the field: is_select(), not getIs_select().
     */
    public String is_select() {
        return is_select;
    }

    /**
     * Null or empty gives 0.0, as in Entry.
     */
    public double getLat() {
        if (lat == null || lat.isEmpty()) {
            return 0.0;
        }
        // Double.valueOf trims outer whitespace, so " 13.75 " gives 13.75, but a blank "   " is
        // not caught above and throws NumberFormatException, as does "13,75".
        return Double.valueOf(lat);
    }

    /**
     * Same rule as getLat: null or "" gives 0.0, any other text is parsed and throws if it is not
     * a number.
     */
    public double getLon() {
        if (lon == null || lon.isEmpty()) {
            return 0.0;
        }
        return Double.valueOf(lon);
    }
}
