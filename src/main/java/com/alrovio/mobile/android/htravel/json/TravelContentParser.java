/*
 * Reads the "post" object of a JSON response into one TravelEntry with id, title, content and a
 * share link built from the id.
 */
package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelContentParser {

	public TravelContentParser(){

	}
	public TravelEntry getData(JSONObject json){
		TravelEntry travel = new TravelEntry() ; 
		try {
			JSONObject jsonObject = json.getJSONObject("post"); 
			travel.setId(jsonObject.getInt("id"));
			travel.setTitle(jsonObject.getString("title"));
			travel.setDescript(jsonObject.getString("content"));
			travel.setShareUrl("http://portal.example/detail/"+travel.getId());
		} catch (JSONException e) {
			// If a field is missing, the entry is still returned, with only the fields set before
			// the failure.
			e.printStackTrace();
		}
		
		return travel;
	}
}
