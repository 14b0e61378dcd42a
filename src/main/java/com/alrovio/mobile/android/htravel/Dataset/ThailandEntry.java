/*
 * Holds one place record for a list: a numeric id, a title and an English title, a thumbnail and
 * two link fields, a province name and id, a geo id and a latitude/longitude pair, all filled
 * through setters. The coordinate setters take text and parse it to float. A heading letter and a
 * first-of-group flag let a list decide where to show a letter header above an entry.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class ThailandEntry {
    private int id;
    private String title;
    private String thumbnail;
    private String url;
    private String url3G;
    private String province;
    private String province_id;
    private float lat;
    private float lon;
    private String title_en;
    private int geo_id;

    public String getProvince() {
        return province;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProvince(String province) {
        this.province = province;
    }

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public int getGeo_id() {
        return geo_id;
    }

    public void setGeo_id(int geo_id) {
        this.geo_id = geo_id;
    }

    public String getUrl3G() {
        return url3G;
    }

    public void setUrl3G(String url3G) {
        this.url3G = url3G;
    }

    public float getLat() {
        return lat;
    }

    /**
     * Float.valueOf parses the text, e.g. "13.75" gives 13.75f. Null throws NullPointerException
     * and non-numeric text throws NumberFormatException, leaving the old value.
     */
    public void setLat(String lat) {
        this.lat = Float.valueOf(lat);
    }

    public float getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = Float.valueOf(lon);
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    /**
     * Stays '-' until setCharStart is called.
     */
    private char charStart = '-';   //สำหรับ เอาตัวอักษรมาขึ้นต้น ที่หัวข้อ
    /**
     * Defaults to false, so an entry only counts as a group start after setIsStart(true).
     */
    private boolean isStrat = false; //สำหรับ บอกว่าตัวแรกใช่ ตัวที่ต้องแสดงตัวอักษรภาษาไหม
    public void setCharStart(char charStart){
        this.charStart = charStart;
    }
    public void setIsStart(boolean isStart){
        this.isStrat = isStart;
    }
    /**
     * Concatenating with "" turns the char into a one-character String, e.g. 'K' becomes "K".
     */
    public String getCharStart(){
        return charStart+"";
    }
    public boolean isStrat(){
        return isStrat;
    }

}
