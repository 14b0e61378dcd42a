/*
 * Parses three JSON layouts into TravelEntry items: a flat "content" list with full details, a
 * "data.items" list of selectable content, and a "data" object split into travel, accommodation
 * and restaurant lists. getData and getData2 clear and refill one shared list, so a result from
 * either is replaced by the next call on the same parser, while getData3 builds new lists on each
 * call. Every method repoints jObject at the current element so getString reads from it. A parse
 * failure returns whatever was collected before it.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelJson {
	private JSONObject jObject;
	private String TAG = "HTravel";
	private ArrayList<TravelEntry> arr;
	public TravelJson(){
		arr = new ArrayList<TravelEntry>();
	}
	
	public ArrayList<TravelEntry> getData(String json){
		arr.clear();
		try {
			jObject			= new JSONObject(json);
			JSONArray jArray	= jObject.getJSONArray("content");
			for(int i =0 ; i < jArray.length(); i++){
				TravelEntry item = new TravelEntry();
				jObject 			= jArray.getJSONObject(i);
				item.setId(jObject.getInt("id"));
				item.setTitle(getString("title"));
				item.setDescript(getString("description"));
				item.setThumbnail(getString("thumbnail"));
				item.setAddress(getString("displayed_address"));
				item.setTell(getString("tel_no")); 
				item.setCategories(getString("categories"));  
				// views, likes and shares must be integers; a missing or non-integer value ends
				// parsing with the entries built so far.
				item.setViews(String.valueOf(jObject.getInt("views"))); 
				item.setLikes(String.valueOf(jObject.getInt("likes")));
				item.setShares(String.valueOf(jObject.getInt("shares")));
				item.setLink(getString("link"));
				item.setDistance(getString("distance")); 
				item.setSubType(getString("subtype"));
			  
				// jObject moves to the first map point here, so every entry field must be read
				// before this line; an empty map array ends parsing.
				jObject = (JSONObject)jObject.getJSONArray("map").get(0); 
				item.setLat(jObject.getString("lat")); 
				item.setLon(jObject.getString("lon"));
				 
				arr.add(item);
			}//end for

		} catch (JSONException e) {
			Log.e(TAG, "Error ",e); 
		}
		return arr;
	}
	public ArrayList<TravelEntry> getData2(String json){
		arr.clear();
		try {
			jObject			= new JSONObject(json);
			JSONArray jArray= jObject.getJSONObject("data").getJSONArray("items");
			for(int i =0 ; i < jArray.length(); i++){
				TravelEntry item = new TravelEntry();
				jObject 			= jArray.getJSONObject(i);
				// getData2 takes ids from content_id rather than id, and a missing or non-integer
				// one ends parsing.
				item.setId(jObject.getInt("content_id"));
				item.setTitle(getString("title"));		 
				item.setThumbnail(getString("thumbnail")); 
				item.setCategories(getString("category"));    
				// Here views is kept as the raw string, with "" when it is absent.
				item.setViews(getString("views")); 
				item.setIs_select(getString("is_selected")); 
				arr.add(item); 
			}//end for

		} catch (JSONException e) {
			Log.e(TAG, "Error ",e); 
		}
		return arr;
	}
	public ArrayList<ArrayList<TravelEntry>> getData3(String json){
		ArrayList<ArrayList<TravelEntry>> categoryLists = new ArrayList<ArrayList<TravelEntry>>();
		ArrayList<TravelEntry> travelEntries;
		ArrayList<TravelEntry> accommodationEntries;
		ArrayList<TravelEntry> restaurantEntries;

		try {
			jObject	= new JSONObject(json);
			JSONObject jsonObject = jObject.getJSONObject("data");
			// //////////////////////////////// FOR TRAVEL CATEGORY //////////////////////////////////////// 
			JSONArray travel = jsonObject.getJSONArray("travel");
			JSONArray accommodation= jsonObject.getJSONArray("accommodation");
			JSONArray restaurant= jsonObject.getJSONArray("restaurant");
			travelEntries = new ArrayList<TravelEntry>();
			for(int i =0 ; i < travel.length(); i++){
				TravelEntry item = new TravelEntry();
				jObject 			= travel.getJSONObject(i);
				item.setId(jObject.getInt("content_id"));
				item.setTitle(getString("title"));
				item.setThumbnail(getString("thumbnail"));
				// The category, views and selection flag are fixed for each array rather than read
				// from the entry.
				item.setCategories("travel");
				item.setViews("0");
				item.setIs_select("yes");
				item.setCustom_place(getString("custom_place"));
				JSONObject map = jObject.getJSONObject("map");
				item.setLat(map.getString("lat"));
				item.setLon(map.getString("lon"));
				travelEntries.add(item);
			}
			// Empty categories are skipped, so positions are not fixed: with no travel entries,
			// index 0 holds accommodation.
			if(travelEntries.size() > 0 ){
				categoryLists.add(travelEntries);
			}// //////////////////////////////// FOR ACCOMMODATION CATEGORY ////////////////////////////////////////// 
			accommodationEntries = new ArrayList<TravelEntry>();
			for(int i =0 ; i < accommodation.length(); i++){
				TravelEntry item = new TravelEntry();
				jObject 			= accommodation.getJSONObject(i);
				item.setId(jObject.getInt("content_id"));
				item.setTitle(getString("title"));		 
				item.setThumbnail(getString("thumbnail"));
				item.setCategories("accommodation");
				item.setViews("0"); 
				item.setIs_select("yes");
				item.setCustom_place(getString("custom_place"));
				JSONObject map = jObject.getJSONObject("map");
				item.setLat(map.getString("lat"));
				item.setLon(map.getString("lon"));				
				accommodationEntries.add(item); 
			} 
			// A failure inside a later loop still returns the lists already added; for example,
			// only travel is returned if an accommodation entry lacks map.
			if(accommodationEntries.size() > 0 ){
				categoryLists.add(accommodationEntries);
			}// //////////////////////////////// FOR RESTAURANT CATEGORY ////////////////////////////////////////// 
			restaurantEntries = new ArrayList<TravelEntry>();
			for(int i =0 ; i < restaurant.length(); i++){
				TravelEntry item = new TravelEntry();
				jObject 			= restaurant.getJSONObject(i);
				item.setId(jObject.getInt("content_id"));
				item.setTitle(getString("title"));		 
				item.setThumbnail(getString("thumbnail"));
				item.setCategories("restaurant");
				item.setViews("0");
				item.setIs_select("yes");
				item.setCustom_place(getString("custom_place"));
				JSONObject map = jObject.getJSONObject("map");
				item.setLat(map.getString("lat"));
				item.setLon(map.getString("lon"));
				restaurantEntries.add(item);
			}
			if(restaurantEntries.size() > 0 ){
				categoryLists.add(restaurantEntries);
			}

		} catch (JSONException e) {
			Log.e(TAG, "Error ",e); 
		}

		return categoryLists;
	}
	/**
	 * Any failed lookup, including a missing key, yields "".
	 */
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
