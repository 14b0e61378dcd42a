/*
 * Turns a JSON object's "posts" array into EMCEntry items. From each post it reads the id, then
 * the Thai title, English title and phone number from the first element of arrays under
 * "custom_fields". jObject is repointed at each post so the tag-based helpers read from it.
 */
package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.EMCEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMCParser {
	private ArrayList<EMCEntry> items;
	private JSONObject jObject;
	public ArrayList<EMCEntry> getData(JSONObject json){

		items			= new ArrayList<EMCEntry>();


		try {
			jObject			= json;

			JSONArray jArray	= jObject.getJSONArray("posts");

			for(int i =0 ; i < jArray.length(); i++){

				EMCEntry item = new EMCEntry();

				jObject 			= jArray.getJSONObject(i);

				item.setId(getInt("id"));
				// A post without "custom_fields" is still kept, with only its id set.
				if(jObject.has("custom_fields")){
					JSONObject custom_object = jObject.getJSONObject("custom_fields");
					// If one of these array keys is missing, the lookup throws and stops the loop;
					// an empty array instead yields "" through the helper.
					item.setTitle(getString(custom_object.getJSONArray("title_th")));
					item.setTitle_en(getString(custom_object.getJSONArray("title_en")));
					item.setTel_no(getString(custom_object.getJSONArray("tel_no")));
				}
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
	private int getInt(String tag){
		int data = 0;
		try {
			data = jObject.getInt(tag);
		} catch (Exception e) {
			data = 0 ;
		}
		return data;
	}
	private String getString(JSONArray arrJson){
		String data = "";
		try {
			data = arrJson.getString(0);
		} catch (JSONException e) {
			data = "";
		}
		return data;
	}
}
