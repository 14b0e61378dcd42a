package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationParser {

	String province = "";

	public LocationParser(JSONObject json){

		try {
			JSONArray arr  = json.getJSONArray("results");
			// Takes the second-to-last result, then the second-to-last space-separated word of its
			// address, e.g. "A B C" gives "B". With fewer than two results, or an address of one
			// word, province stays "".
			JSONObject result = (JSONObject) arr.get(arr.length()-2);
			String address =  result.getString("formatted_address");
			Log.d("", "json : " + result.toString() + " \n " + address );
			String data_address[] = address.split(" ");
			if (data_address.length > 1) province = data_address[data_address.length-2];
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getProvince(){
		return province ;
	}
}
