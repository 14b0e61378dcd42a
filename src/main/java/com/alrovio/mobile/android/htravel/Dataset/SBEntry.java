/*
 * One SB item with a template value and a title in two forms, each through a plain getter and
 * setter.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class SBEntry {

    /**
     * Starts as "" so getTemplate returns empty text, not null, unless null is set.
     */
    private String template = "";
    private String title;
    private String title_en;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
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
}
