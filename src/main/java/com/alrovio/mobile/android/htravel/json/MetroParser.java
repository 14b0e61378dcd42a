package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.LocationContentEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetroParser {
	private ArrayList<LocationContentEntry> items;
	private JSONObject jObject;
	public ArrayList<LocationContentEntry> getData(JSONObject json){

		items			= new ArrayList<LocationContentEntry>();


		try {
			jObject			= json;

			JSONArray jArray	= jObject.getJSONArray("posts");

			for(int i =0 ; i < jArray.length(); i++){

				LocationContentEntry item = new LocationContentEntry();

				// Any missing field, or a lat or lon that is not a number, ends parsing, and the
				// entries before it are kept.
				jObject 			= jArray.getJSONObject(i);

				// The numeric id is stored as text.
				item.setId(String.valueOf(jObject.getInt("id")));
				item.setThumbnail(jObject.getString("thumbnail"));
				JSONObject custom_fields = jObject.getJSONObject("custom_fields");
				// Titles and coordinates are the first element of single-value arrays under
				// custom_fields. lat and lon arrive as strings and are converted to double.
				item.setTitle(custom_fields.getJSONArray("title_th").getString(0));
				item.setTitle_en(custom_fields.getJSONArray("title_en").getString(0));
				item.setLat(Double.valueOf(custom_fields.getJSONArray("lat").getString(0)));
				item.setLon(Double.valueOf(custom_fields.getJSONArray("lon").getString(0)));

				items.add(item);

			}//end for

		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}////end try json
		return items;
	}/////end getData
}
