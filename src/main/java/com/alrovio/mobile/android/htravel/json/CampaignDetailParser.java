/*
 * Turns a campaign detail response into one CampaignGetDetailEntry, reading content_id from the
 * content object and every other field from content.data.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.CampaignGetDetailEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDetailParser {

    CampaignGetDetailEntry item;
    private JSONObject jObject;

    public CampaignDetailParser() {
    }

    public CampaignGetDetailEntry getData(JSONObject pObject) {

        try {
            jObject = pObject;
            item = new CampaignGetDetailEntry();

            // An error status returns a fresh, empty entry. A missing status_txt throws and is
            // caught below, which also returns that entry.
            if (jObject.getString("status_txt").equalsIgnoreCase("error")) {
                return item;
            }

            JSONObject contentObj = jObject.getJSONObject("content");
            item.setContent_id(contentObj.getString("content_id"));

            JSONObject dataObj = contentObj.getJSONObject("data");
            item.setOwner_name(dataObj.getString("owner_name"));
            item.setOwner_image(dataObj.getString("owner_image"));
            item.setThumbnail(dataObj.getString("thumbnail"));
            item.setDescription(dataObj.getString("description"));
            item.setTime_relative(dataObj.getString("time_relative"));
            item.setPlace(dataObj.getString("place"));
            item.setVote(dataObj.getString("vote"));
            item.setIs_vote(dataObj.getString("is_vote"));
            // The share URL is taken from the share_android key.
            item.setShare_url(dataObj.getString("share_android"));

        } catch (JSONException e) {
            // Fields are set in order, so a missing key leaves every later field unset while
            // earlier ones keep their values, and the partly filled entry is still returned.
            Log.e("CampaignDetailParser", "Error ", e);
        }


        return item;
    }
}
