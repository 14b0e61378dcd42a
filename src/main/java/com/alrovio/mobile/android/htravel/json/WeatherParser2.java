/*
 * Builds one WeatherEntry from a JSON string by reading the fields of its "data" object, and
 * getString gives an empty string for any missing key.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.WeatherEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser2 {
	private String TAG = "Alrovio.HomeTravelJSon";
	private JSONObject jObject;

	public WeatherEntry getData(String jObjectcontent) {
		WeatherEntry item = new WeatherEntry();

		// try parse the string to a JSON object
		try {
			// On a parse error, or when there is no "data" object, the entry comes back with no
			// fields set.
			jObject = new JSONObject(jObjectcontent);
			jObject = jObject.getJSONObject("data");
			item.setCityId(getString("city_id"));
			item.setCityName(getString("city_name"));
			item.setTempH(getString("temp_max"));
			item.setTempL(getString("temp_min"));
			item.setTempCurrent(getString("temp_current"));
			item.setWindCondition(getString("main"));
			item.setCondData(getString("description"));
			item.setFullPathImg(getString("icon"));

		} catch (JSONException e) {
			Log.e(TAG, "Error ", e);
		}
		return item;
	}

	/**
	 * Catches every exception, so one absent key never stops the rest of the entry from being
	 * filled.
	 */
	private String getString(String key) {
		String vale = "";
		try {
			vale = jObject.getString(key);
		} catch (Exception e) {
		}
		return vale;
	}
}
