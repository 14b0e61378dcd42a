/*
 * Parses a JSON text's "content" array into RegionEntry items with id, title, description,
 * province id, thumbnail, links and geo id. The list is created once per parser and cleared on
 * every getData call, so each call returns the same list object.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.RegionEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionParser {
	private JSONObject jObject;
	private String TAG = "HTravel";
	private ArrayList<RegionEntry> arr;
	public RegionParser(){
		arr = new ArrayList<RegionEntry>();
	}
	public ArrayList<RegionEntry> getData(String json){
		arr.clear();
		try {
			Log.d("HTravel", "json: " + json); 
			jObject			= new JSONObject(json);
			JSONArray jArray	= jObject.getJSONArray("content");
			Log.d("HTravel", "jArray : " + jArray.length()); 
			for(int i =0 ; i < jArray.length(); i++){
				RegionEntry item = new RegionEntry();
				jObject 			= jArray.getJSONObject(i);
				// id and geo_id use the strict getInt, so a missing or non-integer value ends
				// parsing with the entries built so far, while the other fields fall back to "".
				item.setId(jObject.getInt("id"));
				item.setTitle(getString("title"));
				Log.d("HTravel", "titel " + getString("title")); 
				item.setDesc(getString("description"));
				item.setProvinceId(getString("provinceid_mapadm"));
				item.setThumb(getString("thumbnail"));
				item.setUrl3G(getString("url_3g"));  
				item.setGeo_id(jObject.getInt("geo_id"));
				item.setUrl(getString("link")); 
				arr.add(item); 
			}//end for
		} catch (JSONException e) {
			Log.e(TAG, "Error ",e); 
		}////end try json
		return arr;
	}
	private String getString(String tag){
		String data = "";
		try {
			data = jObject.getString(tag);
		} catch (Exception e) {
			data = "";
		}
		return data;
	}
}
