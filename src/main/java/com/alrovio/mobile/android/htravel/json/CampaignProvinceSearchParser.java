/*
 * Parses a province search response into a CampaignProvinceEntry that holds picture and vote
 * counts plus one CampaignListEntry per content element.
 */
package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Dataset.CampaignProvinceEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignProvinceSearchParser {

    private CampaignProvinceEntry content;

    public CampaignProvinceEntry getContent(JSONObject json) {

        // A new entry is built on each call, so results from different calls do not share state.
        content = new CampaignProvinceEntry();
        try {
            if (json.getString("status_txt").equalsIgnoreCase("error")) {
                return content;
            }
            // getInt accepts JSON numbers and numeric strings. Any other value throws, which ends
            // parsing at this point.
            content.setNum_pic(json.getInt("num_pic"));
            content.setNum_vote(json.getInt("num_vote"));
            JSONArray jArr = json.getJSONArray("content");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jsonObject = jArr.getJSONObject(i);
                CampaignListEntry c = new CampaignListEntry();
                c.setContent_id(jsonObject.getString("content_id"));
                c.setThumbnail(jsonObject.getString("thumbnail"));
                c.setDescription(jsonObject.getString("description"));
                c.setDisplay_name(jsonObject.getString("display_name"));
                c.setVote(jsonObject.getString("vote"));
                // Items are appended in array order through addContent.
                content.addContent(c);
            }

        } catch (JSONException e) {
            // On a failure the entry keeps whatever was set or added before it and is still
            // returned.
            e.printStackTrace();
        }

        return content;
    }

}
