/*
 * Parses a JSON text whose "content" array holds one object per entry into a list of EMCByIdEntry
 * items, copying five string fields from each. The shared jObject field is repointed at each array
 * element, and the getString helper reads from that element.
 */
package com.alrovio.mobile.android.htravel.json;

import com.alrovio.mobile.android.htravel.Dataset.EMCByIdEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMCByIdParser {

	private JSONObject jObject;

	private ArrayList<EMCByIdEntry> items;
	public ArrayList<EMCByIdEntry> getData(String jString){
		items = new ArrayList<EMCByIdEntry>();
		try {
			jObject = new JSONObject(jString);
			JSONArray jArray	= jObject.getJSONArray("content");

			System.out.println("jArray : " + jArray.length());
			//entry
			for(int i =0 ; i < jArray.length(); i++){

				EMCByIdEntry item = new EMCByIdEntry();

				// This must run before the getString calls below, because they read whatever
				// object jObject holds at the time.
				jObject 			= jArray.getJSONObject(i);

				item.setId(getString("id"));
				item.setTitle(getString("title"));
				item.setDesc(getString("description"));
				item.setThumb(getString("thumbnail"));
				item.setTelNo(getString("tel_no"));
				items.add(item);

			}//end for

		} catch (JSONException e) {
			// Malformed text or a missing "content" key ends parsing here, and any entries added
			// before the failure are still returned.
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
}
