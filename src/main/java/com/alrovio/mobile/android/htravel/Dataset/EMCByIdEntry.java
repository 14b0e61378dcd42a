/*
 * Holds one EMC record fetched by id: id, title, description, thumbnail and phone number, all as
 * text stored exactly as set.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class EMCByIdEntry {

    /**
     * Only title and telNo can be read back through this class; every field is null until its
     * setter runs.
     */
    private String id;
    private String title;
    private String desc;
    private String thumb;
    private String telNo;

    public void setId(String id) {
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

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }
}
