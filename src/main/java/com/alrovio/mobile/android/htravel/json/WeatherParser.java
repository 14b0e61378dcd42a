/*
 * Builds one WeatherEntry from a JSON string by descending from "datas" to the first element of
 * its "current" array and copying that object's fields as text. The descent reassigns jObject step
 * by step, so getString reads from the final object, and any missing field stays an empty string.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.WeatherEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {
	private String TAG = "Alrovio.HomeTravelJSon";
	private JSONObject jObject;

	public WeatherEntry getData(String jObjectcontent) {
		WeatherEntry item = new WeatherEntry();
		// try parse the string to a JSON object
		try {

			// If parsing or the descent fails, the entry is returned with no fields set.
			jObject = new JSONObject(jObjectcontent);
			jObject = jObject.getJSONObject("datas");
			JSONArray jArray = jObject.getJSONArray("current");
			jObject = (JSONObject) jArray.get(0);
			item.setCityId(getString("citys_id"));
			item.setCityName(getString("citys_name_thai"));
			Log.d("HTravel", "city name " + getString("citys_name_thai"));
			item.setShowDate(getString("show_date"));
			item.setTempDate(getString("temp_date"));
			item.setTempDateTimeStamp(getString("temp_date_timestamp"));
			item.setTempH(getString("temp_h"));
			item.setTempL(getString("temp_l"));
			item.setTempCurrent(getString("temp_current"));
			item.setHumidity(getString("humidity"));
			item.setWindCondition(getString("wind_condition"));
			item.setCondData(getString("cond_data"));
			item.setCondSign(getString("cond_sign"));
			item.setTimeZone(getString("timezone"));
			item.setGmt(getString("gmt"));
			item.setFullPathImg(getString("img_full"));

		} catch (JSONException e) {
			Log.e(TAG, "Error ", e);
		}

		return item;
	}

	/**
	 * Returns "" instead of throwing when the key is absent or any other error occurs.
	 */
	private String getString(String key) {
		String value = "";
		try {
			value = jObject.getString(key);
		} catch (Exception e) {
		}
		return value;
	}
}
