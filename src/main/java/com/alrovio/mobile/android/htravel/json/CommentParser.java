/*
 * Parses a comment JSON string into DataCommentEntry objects, stored in a caller-supplied
 * SparseArray keyed by position in the data array.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.SparseArray;

import com.alrovio.mobile.android.htravel.Dataset.DataCommentEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser {

    SparseArray<DataCommentEntry> data;

    public CommentParser(SparseArray<DataCommentEntry> data) {
        // The array is owned by the caller and filled in place; getData returns this same
        // instance.
        this.data = data;
    }

    /**
     * JSON errors propagate instead of being caught, but entries put before the failure stay in
     * the array.
     */
    public SparseArray<DataCommentEntry> getData(String json) throws JSONException {

        JSONObject jobject = new JSONObject(json);

        JSONArray jarray = jobject.getJSONArray("data");

        for (int i = 0; i < jarray.length(); i++) {
            JSONObject object = jarray.getJSONObject(i);
            DataCommentEntry entry = new DataCommentEntry();

            entry.setId(object.getInt("id"));
            entry.setUser_id(object.getString("user_id"));
            entry.setName(object.getString("name"));
            entry.setDisplay_name(object.getString("display_name"));
            entry.setAvatar(object.getString("avatar"));
            entry.setMessage(object.getString("message"));
            entry.setLink(object.getString("link"));
            entry.setIs_like(object.getString("is_like"));
            entry.setCreated_time(object.getString("created_time"));
            // Keys run from 0 to n-1 for this response. Keys left from a longer earlier fill are
            // not removed: 5 old comments followed by 3 new ones leaves keys 3 and 4 from the old
            // set.
            data.put(i, entry);

        }

        return data;
    }
}
