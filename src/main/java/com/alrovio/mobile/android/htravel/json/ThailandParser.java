/*
 * Parses a JSON object's "content" array into ThailandEntry items and marks where each run of
 * titles sharing a first character begins. extractData fills a list that getDataEntry then
 * returns. The list is cleared on each extract, so extractData must be called first.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.ThailandEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThailandParser {
	private JSONObject jObject;
	private String TAG = "HTravel";
	private ArrayList<ThailandEntry> arr;
	private ArrayList<ThailandEntry> arrEn;
	public ThailandParser(){
		arr = new ArrayList<ThailandEntry>();
	}
	public void extractData(JSONObject json){
		arr.clear();
		try {
			jObject			= json;
			JSONArray jArray	= jObject.getJSONArray("content");
			System.out.println("jArray : " + jArray.length());
			// Holds the first character of the current run; it begins as '-' so that the first
			// non-empty title starts a run.
			char start_th = '-';
			for(int i =0 ; i < jArray.length(); i++){
				ThailandEntry item = new ThailandEntry();
				jObject 			= jArray.getJSONObject(i);
				// id and geo_id must be integers, otherwise parsing ends with the entries built so
				// far.
				item.setId(jObject.getInt("id"));
				item.setTitle(getString("title"));
				item.setTitle_en(getString("title_en"));
				item.setThumbnail(getString("thumbnail"));
				item.setProvince_id(getString("provinceid_mapadm"));
				item.setGeo_id(jObject.getInt("geo_id"));
				item.setUrl3G(getString("url_3g")); 
				item.setUrl(getString("link"));
				item.setLat(getString("lat")); 
				item.setLon(getString("lon"));
				//Char Sort
				item.setProvince(getString("title"));
				// an empty title keeps the current header character
				char header_th = getString("title").length() > 0 ? getString("title").charAt(0) : start_th ;
				// For example, the titles "Ang", "Ayu", "Bang" mark starts at "Ang" and "Bang",
				// while "Ayu" gets 'A' without being marked as a start.
				if(header_th != start_th && getString("title").length() > 0){
					item.setCharStart(header_th); 
					start_th = header_th ;
					item.setIsStart(true);
				}else{
					item.setCharStart(header_th); 
				}
				arr.add(item);
			}//end for

		} catch (JSONException e) {
			Log.e(TAG, "Error ",e); 
		}////end try json
	}

	public ArrayList<ThailandEntry> getDataEntry(){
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
