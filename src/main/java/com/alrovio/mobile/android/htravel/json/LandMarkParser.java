/*
 * Builds LocationContentEntry items from each object in a JSON object's "content" array, reading
 * the id, title, coordinates, thumbnail, place type and door.
 */
package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.LocationContentEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandMarkParser {
	private ArrayList<LocationContentEntry> items;
	private JSONObject jObject;
	public ArrayList<LocationContentEntry> getData(JSONObject json){

		items			= new ArrayList<LocationContentEntry>();


		try {
			jObject			= json;

			JSONArray jArray	= jObject.getJSONArray("content");

			for(int i =0 ; i < jArray.length(); i++){

				LocationContentEntry item = new LocationContentEntry();

				jObject 			= jArray.getJSONObject(i);

				// Every field uses the strict getters, so a missing key or a non-numeric lat, lon
				// or door ends parsing; entries already added are still returned.
				item.setId(jObject.getString("id"));
				item.setTitle(jObject.getString("title"));
				item.setLat(jObject.getDouble("lat"));
				item.setLon(jObject.getDouble("lon"));
				item.setThumbnail(jObject.getString("thumbnail"));
				item.setPlace_type(jObject.getString("place_type"));
				item.setPlace_type_id(jObject.getString("place_type_id"));
				item.setDoor(jObject.getInt("door"));


				items.add(item);

			}//end for

		} catch (JSONException e) {
			e.printStackTrace();
		}////end try json
		return items;
	}/////end getData
}
