/*
 * Parses a JSON text down the path response.data.item into ProvinceEntry items holding the place
 * id, Thai and English titles, and coordinates as strings. jObject is overwritten at each step of
 * that path and then with each item, and the getString and getInt helpers read from it.
 */
package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.ProvinceEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceParser {

	private JSONObject jObject;

	private ArrayList<ProvinceEntry> items;
	public ArrayList<ProvinceEntry> getData(String jString){
		items = new ArrayList<ProvinceEntry>();
		try {
			jObject = new JSONObject(jString);
			// Each of these lookups throws if its key is absent, and in that case an empty list is
			// returned.
			jObject = jObject.getJSONObject("response");
			jObject = jObject.getJSONObject("data");
			JSONArray jArray	= jObject.getJSONArray("item");

			System.out.println("jArray : " + jArray.length());
			//entry
			for(int i =0 ; i < jArray.length(); i++){

				ProvinceEntry item = new ProvinceEntry();

				jObject 			= jArray.getJSONObject(i);

				// Getting Data Location

				item.setPlace_id(getInt("place_id"));
				item.setTitle(getString("title"));
				item.setTitle_en(getString("title_en"));
				item.setLat(getString("lat"));
				item.setLon(getString("lon"));

				items.add(item);

			}//end for

		} catch (JSONException e) {
			e.printStackTrace();
		}////end try json
		return items;
	}/////end getData
	private String getString(String tag){
		String data = "";
		try {
			data = jObject.getString(tag);
		} catch (Exception e) {
			data = "";
		}
		return data;
	}
	/**
	 * A missing or non-integer value becomes 0, so a place_id of 0 can mean either case.
	 */
	private int getInt(String tag){
		int data = 0;
		try {
			data = jObject.getInt(tag);
		} catch (Exception e) {
			data = 0 ;
		}
		return data;
	}
}
