/*
 * Holds one suggested item as an int id and four strings, all set through the constructor and
 * changeable through setters. The getters return the fields as stored, with no null handling.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class SuggestionsEntry {
    private int id;
    private String title, thumbnail, displayed_address;
    private String subtype;

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * This is the only constructor and it has no no-argument form, so every instance needs all
     * five values, though any of the strings may be null.
     */
    public SuggestionsEntry(int id, String title, String thumbnail, String displayed_address, String subtype) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.displayed_address = displayed_address;
        this.subtype = subtype;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    public String getDisplayed_address() {
        return displayed_address;
    }

    public void setDisplayed_address(String displayed_address) {
        this.displayed_address = displayed_address;
    }

    public String getsubtype() {
        return subtype;
    }

    public void setsubtype(String subtype) {
        this.subtype = subtype;
    }


}
