/*
 * Parses a ranking response into CampaignListEntry rows carrying rank number, province, vote count
 * and an is_me marker, returning an empty list for an error status.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignRankParser {

    CampaignListEntry item;
    private JSONObject jObject;
    /**
     * The same list is cleared and refilled on each call and returned as the same instance.
     */
    private ArrayList<CampaignListEntry> arr = new ArrayList<CampaignListEntry>();

    public CampaignRankParser() {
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
                jObject = contentjsonArray.getJSONObject(i);
                item.setContent_id(jObject.getString("content_id"));
                // The thumbnail field receives the image_profile value here, not a content
                // thumbnail.
                item.setThumbnail(jObject.getString("image_profile"));
                item.setDisplay_name(jObject.getString("display_name"));
                item.setNo(jObject.getString("no"));
                item.setProvince_name(jObject.getString("province_name"));
                item.setVote(jObject.getString("vote"));
                item.setIs_me(jObject.getString("is_me"));
                arr.add(item);
            }

        } catch (JSONException e) {
            // Logged under the CampaignListParser tag. Rows parsed before the failure remain in
            // the list.
            Log.e("CampaignListParser", "Error ", e);
        }

        return arr;
    }
}
