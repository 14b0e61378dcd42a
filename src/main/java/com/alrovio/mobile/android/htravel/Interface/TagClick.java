/*
 * Callback that receives the tag string a user clicked.
 */
package com.alrovio.mobile.android.htravel.Interface;

public interface TagClick {
    void clickedTag(String tag);
}
