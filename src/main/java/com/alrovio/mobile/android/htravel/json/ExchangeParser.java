/*
 * Reads a "date" string and a "content" array of exchange/bath pairs from a JSON object, and
 * numbers each entry by its position in the array.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.ExchangeEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeParser {
	private JSONObject jObject;
	private String TAG = "HTravel";
	private String date = "";
	/**
	 * Every getData call clears and refills this same list, so a caller holding an earlier result
	 * sees it change.
	 */
	private ArrayList<ExchangeEntry> arr = new ArrayList<ExchangeEntry>();
	public String getDate(){
		return date ;
	}
	public ArrayList<ExchangeEntry> getData(JSONObject json){
		arr.clear();
		 
		try {
			jObject			= json;
			 
			// A missing "date" ends parsing before any entry is read, which leaves the list empty
			// and date unchanged from the previous call.
			date 			= jObject.getString("date");
			JSONArray jArray	= jObject.getJSONArray("content");
			for(int i =0 ; i < jArray.length(); i++){
				
				ExchangeEntry item = new ExchangeEntry();
				
				jObject 			= jArray.getJSONObject(i);
				
				item.setId(i);
				item.setExchange(getString("exchange"));
				item.setBath(getString("bath")); 
				arr.add(item); 
				
			}//end for
			
		} catch (JSONException e) {
			Log.e(TAG, "Error ",e); 
		}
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
