/*
 * Holds one region item: numeric id, title, description, province id, thumbnail, two URL values
 * and a geo_id, all stored exactly as passed.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class RegionEntry {

    private int id;
    private String title;
    private String desc;
    /**
     * Kept as text, unlike the int id, so comparing it with a numeric id needs a conversion first.
     */
    private String provinceId;
    private String thumb;
    private String url3G;
    /**
     * Starts at 0 like id; desc and geo_id can be set but not read back through this class.
     */
    private int geo_id;
    private String url;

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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl3G() {
        return url3G;
    }

    public void setUrl3G(String url3G) {
        this.url3G = url3G;
    }

    public void setGeo_id(int geo_id) {
        this.geo_id = geo_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
