/*
 * Turns a feed JSON object into a list of TravelEntry items taken from its "content" array, or
 * from "posts" when "content" is absent. getData points the shared jObject field at each array
 * element in turn, and getString reads fields from whichever object that field holds at the time.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelParser {
	private String TAG = "HTravel";
	private JSONObject jObject;
	private ArrayList<TravelEntry> arr = new ArrayList<TravelEntry>();

	public ArrayList<TravelEntry> getData(JSONObject jObjectcontent) {
		// Every call returns this same list, so clearing it here also empties a list handed back
		// by an earlier call.
		arr.clear();
		try {
			jObject = jObjectcontent;
			JSONArray jArray;
			if (jObjectcontent.has("content"))
				jArray = jObject.getJSONArray("content");
			else
				jArray = jObject.getJSONArray("posts");

			for (int i = 0; i < jArray.length(); i++) {

				TravelEntry item = new TravelEntry();
				// Must come before the getString calls below, which read from this field.
				jObject = jArray.getJSONObject(i);
				item.setId(jObject.getInt("id"));
				item.setTitle(getString("title"));
				item.setDescript(getString("description"));

				item.setThumbnail(getString("thumbnail"));
				item.setAddress(getString("displayed_address"));
				item.setTell(getString("tel_no"));
				item.setCategories(getString("categories"));
				if (jObject.has("views"))
					item.setViews(String.valueOf(jObject.getInt("views")));
				if (jObject.has("likes"))
					item.setLikes(String.valueOf(jObject.getInt("likes")));
				if (jObject.has("shares"))
					item.setShares(String.valueOf(jObject.getInt("shares")));
				item.setLink(getString("link"));
				item.setDistance(getString("distance"));
				item.setSubType(getString("subtype"));
				// gmap
				if (jObject.has("map")) {
					JSONObject gmaps = (JSONObject) jObject.getJSONArray("map")
							.get(0);
					if (gmaps.getString("lat") != "") {
						item.setLat(gmaps.getString("lat"));
						item.setLon(gmaps.getString("lon"));
					}
				}
				if (jObject.has("custom_fields")) {
					JSONObject customFields = jObject
							.getJSONObject("custom_fields");
					// Set after the top-level "views", so this value wins when both are present.
					if (customFields.has("views"))
						item.setViews(customFields.getJSONArray("views")
								.getString(0));
				}

				arr.add(item);
			}
		} catch (JSONException e) {
			// A parse error ends the loop, and entries added before it are still returned.
			Log.e(TAG, "Error ", e);
		}

		return arr;
	}

	private String getString(String key) {
		String vale = "";
		try {
			vale = jObject.getString(key);
		} catch (Exception e) {
		}
		return vale;
	}
}
