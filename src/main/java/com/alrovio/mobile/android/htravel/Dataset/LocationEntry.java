/*
 * Wraps a list of LocationContentEntry items. getContent substitutes a new empty list for null
 * without storing it, so items added to that returned list are lost.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import java.util.ArrayList;
import java.util.List;

public class LocationEntry {
    public List<LocationContentEntry> content;

    public List<LocationContentEntry> getContent() {
        return content == null ? new ArrayList<>() : content;
    }

    public void setContent(List<LocationContentEntry> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Response [ hits=" + content + "]";
    }

}
