/*
 * Parses a campaign profile response into a CampaignProfileEntry holding display name, profile
 * image, picture count and max vote, plus one CampaignListEntry per element of the content array.
 * An error status returns a bare entry, and an empty content value returns the entry with its
 * header fields but no list attached.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Dataset.CampaignProfileEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignProfileParser {

    private JSONObject jObject;
    private CampaignProfileEntry campaignProfileEntry;
    /**
     * The same list object is used on every call; it is cleared at the start of getData before
     * being refilled.
     */
    private ArrayList<CampaignListEntry> campaignListEntries = new ArrayList<CampaignListEntry>();

    public CampaignProfileParser() {
    }

    public CampaignProfileEntry getData(JSONObject jObject) {

        try {
            this.jObject = jObject;
            campaignListEntries.clear();
            campaignProfileEntry = new CampaignProfileEntry();

            if (this.jObject.getString("status_txt").equalsIgnoreCase("error")) {
                return campaignProfileEntry;
            }

            campaignProfileEntry.setDisplay_name(this.jObject.getString("display_name"));
            campaignProfileEntry.setImage_profile(this.jObject.getString("image_profile"));
            campaignProfileEntry.setNum_pic(this.jObject.getString("num_pic"));
            campaignProfileEntry.setMax_vote(this.jObject.getString("max_vote"));

            // Content may be an empty string instead of an array. That case returns here, before
            // getJSONArray would throw on it. An empty JSON array gives "[]", so it passes this
            // test and the loop simply runs zero times.
            if (this.jObject.get("content").toString().isEmpty()) {
                return campaignProfileEntry;
            }

            JSONArray contentjsonArray = this.jObject.getJSONArray("content");
            for (int i = 0; i < contentjsonArray.length(); i++) {

                CampaignListEntry item = new CampaignListEntry();
                // The field is overwritten with each element, so after the loop it no longer holds
                // the response.
                this.jObject = contentjsonArray.getJSONObject(i);
                item.setContent_id(this.jObject.getString("content_id"));
                item.setThumbnail(this.jObject.getString("thumbnail"));
                item.setDescription(this.jObject.getString("description"));
                item.setVote(this.jObject.getString("vote"));
                campaignListEntries.add(item);
            }
            // Reached only when every element parses. On an exception the list is never attached
            // to the entry.
            campaignProfileEntry.setCampaignListEntries(campaignListEntries);

        } catch (JSONException e) {
            Log.e("CampaignProfileParser", "Error ", e);
        }

        return campaignProfileEntry;
    }


}
