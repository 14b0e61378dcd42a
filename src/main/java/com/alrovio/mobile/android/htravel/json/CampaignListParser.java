/*
 * Reads each element of a campaign list response's content array into a CampaignListEntry,
 * returning an empty list for an error status.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser {

    CampaignListEntry item;
    private JSONObject jObject;
    /**
     * One list per parser. getData clears and refills it and returns the same instance, so a
     * caller still holding an earlier result sees it replaced on the next call.
     */
    private ArrayList<CampaignListEntry> arr = new ArrayList<CampaignListEntry>();

    public CampaignListParser() {
    }

    public ArrayList<CampaignListEntry> getData(JSONObject pObject) {
        arr.clear();

        try {
            jObject = pObject;

            if (jObject.getString("status_txt").equalsIgnoreCase("error")) {
                return arr;
            }


            JSONArray contentjsonArray = jObject.getJSONArray("content");
            for (int i = 0; i < contentjsonArray.length(); i++) {

                item = new CampaignListEntry();
                // jObject is reassigned to each element, so after the loop it no longer refers to
                // the whole response.
                jObject = contentjsonArray.getJSONObject(i);
                item.setContent_id(jObject.getString("content_id"));
                item.setThumbnail(jObject.getString("thumbnail"));
                item.setDescription(jObject.getString("description"));
                item.setDisplay_name(jObject.getString("display_name"));
                item.setVote(jObject.getString("vote"));
                arr.add(item);
            }

        } catch (JSONException e) {
            // A missing key stops the loop, and the entries added before it stay in the returned
            // list.
            Log.e("CampaignListParser", "Error ", e);
        }

        return arr;
    }
}
