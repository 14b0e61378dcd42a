/*
 * One EMC list row with a numeric id, a title and an English title, and a phone number, each with
 * a plain getter and setter.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class EMCEntry {

    private int id;
    private String title;
    private String title_en;
    /**
     * Starts as "" so getTel_no gives an empty string until a number is set; a setter call with
     * null still stores null.
     */
    private String tel_no = "";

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

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTel_no() {
        return tel_no;
    }

    public void setTel_no(String tel_no) {
        this.tel_no = tel_no;
    }
}
