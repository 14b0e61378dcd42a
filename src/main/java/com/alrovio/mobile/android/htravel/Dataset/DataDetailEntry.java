/*
 * Holds the detail of one item: text fields, a picture array, suggested related items keyed by int
 * in a SparseArray, and optional audio data. Most string getters pass the stored value through
 * Util.isNotNullNotEmptyNotWhiteSpace, and lat and lon go through its Locate variant. title,
 * picture, suggestions, audioData and id are returned as stored. The setters store their input
 * unchanged, so whatever the helpers do happens only on read.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import android.util.SparseArray;

import com.alrovio.mobile.android.htravel.Util.Util;

public class DataDetailEntry {
    private int id;
    /**
     * lat and lon are kept as strings here, unlike the Double coordinates in CampaignListEntry.
     */
    private String title, description, thumbnail, subtype, views, likes, shares, lat, lon, website_url, tel_no, displayed_address;
    /**
     * Starts as an empty array, so getPicture returns a non-null array until a constructor
     * argument or setPicture replaces it, possibly with null.
     */
    private String[] picture = new String[]{};
    /**
     * SparseArray maps int keys to SuggestionsEntry objects without boxing the keys; it stays null
     * unless it is set.
     */
    private SparseArray<SuggestionsEntry> suggestions;
    /**
     * Not part of the full constructor; only setAudioData fills it, so it is null after
     * construction.
     */
    private AudioEntry audioData;

    public DataDetailEntry() {
    }

    public DataDetailEntry(int id, String title, String description, String thumbnail, String subtype, String views, String likes, String shares, String lat, String lon, String website_url, String tel_no, String displayed_address, String[] picture, SparseArray<SuggestionsEntry> suggestions) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.subtype = subtype;
        this.views = views;
        this.likes = likes;
        this.shares = shares;
        this.lat = lat;
        this.lon = lon;
        this.website_url = website_url;
        this.tel_no = tel_no;
        this.displayed_address = displayed_address;
        this.picture = picture;
        this.suggestions = suggestions;
    }

    public AudioEntry getAudioData() {
        return audioData;
    }

    public void setAudioData(AudioEntry audioData) {
        this.audioData = audioData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        // title is the only text field returned without passing through a Util helper.
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return Util.isNotNullNotEmptyNotWhiteSpace(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return Util.isNotNullNotEmptyNotWhiteSpace(thumbnail);
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getsubtype() {
        return Util.isNotNullNotEmptyNotWhiteSpace(subtype);
    }

    public void setsubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getViews() {
        return Util.isNotNullNotEmptyNotWhiteSpace(views);
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return Util.isNotNullNotEmptyNotWhiteSpace(likes);
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getShares() {
        return Util.isNotNullNotEmptyNotWhiteSpace(shares);
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getLat() {
        // Coordinates use isNotNullNotEmptyNotWhiteSpaceLocate instead of the general helper used
        // by the other text getters.
        return Util.isNotNullNotEmptyNotWhiteSpaceLocate(lat);
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return Util.isNotNullNotEmptyNotWhiteSpaceLocate(lon);
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getWebsite_url() {
        return Util.isNotNullNotEmptyNotWhiteSpace(website_url);
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getTel_no() {
        return Util.isNotNullNotEmptyNotWhiteSpace(tel_no);
    }

    public void setTel_no(String tel_no) {
        this.tel_no = tel_no;
    }

    public String getDisplayed_address() {
        return Util.isNotNullNotEmptyNotWhiteSpace(displayed_address);
    }

    public void setDisplayed_address(String displayed_address) {
        this.displayed_address = displayed_address;
    }

    /**
     * Returns the array itself, not a copy, so changes to its elements show up in this entry.
     */
    public String[] getPicture() {
        return picture;
    }

    public void setPicture(String[] picture) {
        this.picture = picture;
    }

    public SparseArray<SuggestionsEntry> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(SparseArray<SuggestionsEntry> map) {
        this.suggestions = map;
    }
}
