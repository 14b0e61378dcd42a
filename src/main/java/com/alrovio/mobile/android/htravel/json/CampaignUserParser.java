/*
 * Reads user_id, display name and profile image from each element of the content array into
 * CampaignUserEntry items.
 */
package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.CampaignUserEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignUserParser {

    /**
     * Never cleared, so each getData call appends to what earlier calls added. A new parser per
     * response yields only that response's users.
     */
    ArrayList<CampaignUserEntry> users = new ArrayList<CampaignUserEntry>();

    public CampaignUserParser() {
    }

    public ArrayList<CampaignUserEntry> getData(JSONObject json) {

        try {
            // There is no status_txt check. A response without a content array throws here, and
            // the list is returned unchanged.
            JSONArray jArr = json.getJSONArray("content");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jsonObject = jArr.getJSONObject(i);
                CampaignUserEntry c = new CampaignUserEntry();
                c.setUser_id(jsonObject.getString("user_id"));
                c.setDisplay_name(jsonObject.getString("display_name"));
                c.setImage_profile(jsonObject.getString("image_profile"));
                users.add(c);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

}
