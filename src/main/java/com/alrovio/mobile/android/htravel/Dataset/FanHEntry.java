/*
 * Holds one FanH place: title, three thumbnail values, tag, address, phone, coordinates, and text
 * lists for show_card, privileges, ussd, sms and couponGrade. Every member is a plain getter and
 * setter pair that stores or returns the value as given. Only couponGrade, distance and extra have
 * starting values; the rest begin as null, or 0 for id.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class FanHEntry {

    private int id;
    private String title;
    private String thumbnail4;
    private String thumbnail2;
    private String thumbnail_hilight;
    private String tag;
    private String displayed_address;
    private String tel_no;
    /**
     * Coordinates stay as text; nothing here parses them, so a caller needing numbers must convert
     * them and handle null or empty values itself.
     */
    private String lat;
    private String lon;
    /**
     * These four arrays are null until set, and each getter returns the stored array itself, so a
     * caller's change to its elements changes this entry.
     */
    private String[] show_card;
    private String[] privileges;
    private String[] ussd;
    private String[] sms;
    /**
     * An empty array rather than null, so a loop over getCouponGrade sees zero items until one is
     * set; setCouponGrade can still store null.
     */
    private String[] couponGrade = new String[0];
    /**
     * Both start as "" so their getters return empty text, not null, until a setter replaces them.
     */
    private String distance = "";
    private String extra = "";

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

    public String getThumbnail4() {
        return thumbnail4;
    }

    public void setThumbnail4(String thumbnail4) {
        this.thumbnail4 = thumbnail4;
    }

    public String getThumbnail2() {
        return thumbnail2;
    }

    public void setThumbnail2(String thumbnail2) {
        this.thumbnail2 = thumbnail2;
    }

    public String getThumbnail_hilight() {
        return thumbnail_hilight;
    }

    public void setThumbnail_hilight(String thumbnail_hilight) {
        this.thumbnail_hilight = thumbnail_hilight;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDisplayed_address() {
        return displayed_address;
    }

    public void setDisplayed_address(String displayed_address) {
        this.displayed_address = displayed_address;
    }

    public String getTel_no() {
        return tel_no;
    }

    public void setTel_no(String tel_no) {
        this.tel_no = tel_no;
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

    public String[] getShow_card() {
        return show_card;
    }

    public void setShow_card(String[] show_card) {
        this.show_card = show_card;
    }

    public String[] getPrivileges() {
        return privileges;
    }

    public void setPrivileges(String[] privileges) {
        this.privileges = privileges;
    }

    public String[] getUssd() {
        return ussd;
    }

    public void setUssd(String[] ussd) {
        this.ussd = ussd;
    }

    public String[] getSms() {
        return sms;
    }

    public void setSms(String[] sms) {
        this.sms = sms;
    }

    public String[] getCouponGrade() {
        return couponGrade;
    }

    public void setCouponGrade(String[] couponGrade) {
        this.couponGrade = couponGrade;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
