/*
 * Turns the "content" array of a JSON reply into SBEntry rows and publishes the list to the
 * SpringBoard singleton. The singleton is updated even when parsing stops early.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.Singleton.SpringBoard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpringBoardParser {

    public SpringBoardParser() {
    }

    /**
     * Reads the "content" array of menu rows. Never returns null: on an error the rows parsed so
     * far are returned. The list is also kept in SpringBoard for the screens that read it there.
     */
    public ArrayList<SBEntry> getData(JSONObject json) {
        ArrayList<SBEntry> arr = new ArrayList<SBEntry>();
        try {
            JSONArray jArray = json.getJSONArray("content");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                SBEntry item = new SBEntry();
                // template is required: a missing one throws and ends the loop, keeping the rows
                // parsed before it. title and title_en fall back to "" through optString.
                item.setTemplate(jObject.getString("template"));
                item.setTitle(jObject.optString("title"));
                item.setTitle_en(jObject.optString("title_en"));
                arr.add(item);
            }
        } catch (JSONException e) {
            Log.e("SpringBoardParser", "Error ", e);
        }
        // Runs after the catch, so a reply without "content" stores an empty list.
        SpringBoard.getInstance().setSbEntries(arr);
        return arr;
    }
}
