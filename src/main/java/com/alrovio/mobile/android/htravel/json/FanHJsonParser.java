/*
 * Parses a JSON text into FanHEntry items, one per element of contents.entry, pulling location,
 * privilege, coupon-grade, distance and extra fields from nested objects. The single jObject field
 * is moved down into each nested object so getString reads from it, then reset to the current
 * entry before each new section. Per-entry lists collect privilege values and coupon ids, which
 * are turned into arrays on the item. If a required key such as loc_map, privileges, categories,
 * distance or extra1 is missing, parsing stops and the entries built so far are returned.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.FanHEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanHJsonParser {
	private JSONObject jObject;
	private ArrayList<FanHEntry> arr;
	private List<String> lsCoupon, lsprivileges, lssms, lsussd, show_card;
	private String TAG = "FanHJSon";

	public ArrayList<FanHEntry> getData(String json) {
		Log.d(TAG, "ArrayList<FanHEntry> getData");
		arr = new ArrayList<FanHEntry>();
		try {
			jObject = new JSONObject(json);
			JSONObject contentObject = jObject.getJSONObject("contents");
			// Getting Array of Entry
			JSONArray entry = contentObject.getJSONArray("entry");
			for (int e = 0; e < entry.length(); e++) {
				// Fresh lists are made for each entry so values never carry over from one entry to
				// the next.
				lsprivileges = new ArrayList<String>();
				lsCoupon = new ArrayList<String>();
				lssms = new ArrayList<String>();
				lsussd = new ArrayList<String>();
				show_card = new ArrayList<String>();
				jObject = entry.getJSONObject(e);
				FanHEntry item = new FanHEntry();
				item.setId(jObject.getInt("id"));
				item.setTitle(getString("title"));
				item.setThumbnail4(getString("thumbnail4"));
				item.setThumbnail2(getString("thumbnail2"));
				item.setThumbnail_hilight(getString("thumbnail_hilight"));
				item.setTag(getString("tags"));

				JSONObject loc_map = jObject.getJSONObject("loc_map");
				JSONArray item_loc_map = loc_map.getJSONArray("item");
				// Each loc_map item and each map point overwrites the same fields, so only the
				// last address, phone and coordinates are kept.
				for (int l = 0; l < item_loc_map.length(); l++) {

					jObject = item_loc_map.getJSONObject(l);
					item.setDisplayed_address(getString("displayed_address"));
					item.setTel_no(getString("tel_no"));
					JSONArray map = jObject.getJSONArray("map");
					for (int m = 0; m < map.length(); m++) {
						jObject = map.getJSONObject(m);
						item.setLon(getString("lon"));
						item.setLat(getString("lat"));
					}
				}
				// Getting Array of Privilege
				jObject = entry.getJSONObject(e);
				// The loops above left jObject on the last map point, which is why it is reset to
				// the entry before "privileges" is read.
				JSONObject privilege = jObject.getJSONObject("privileges");
				JSONArray item_privilege = privilege.getJSONArray("item");
				// The four lists grow in step, one value per privilege, so index i in each array
				// refers to the same privilege; a missing key adds "".
				for (int p = 0; p < item_privilege.length(); p++) {
					jObject = item_privilege.getJSONObject(p);
					lsprivileges.add(getString("title"));
					show_card.add(getString("show_card"));
					lsussd.add(getString("ussd"));
					lssms.add(getString("sms"));

				}
				item.setShow_card(show_card
						.toArray(new String[show_card.size()]));
				item.setPrivileges(lsprivileges.toArray(new String[lsprivileges
						.size()]));
				item.setUssd(lsussd.toArray(new String[lsussd.size()]));
				item.setSms(lssms.toArray(new String[lssms.size()]));
				// Getting Array of categories

				jObject = entry.getJSONObject(e);
				JSONArray categories = jObject.getJSONArray("categories");
				for (int c = 0; c < categories.length(); c++) {
					jObject = categories.getJSONObject(c);
					if (hasItemArray(jObject, "E-Coupon-Grade", "item")) {
						JSONObject item_Coupon = jObject
								.getJSONObject("E-Coupon-Grade");
						JSONArray item_ECoupon = item_Coupon
								.getJSONArray("item");
						for (int i = 0; i < item_ECoupon.length(); i++) {
							jObject = item_ECoupon.getJSONObject(i);
							lsCoupon.add(getString("id"));
						}

					}
					// lsCoupon is not reset between categories, so the array set after each
					// category holds the ids from every category seen so far, and the last call
					// wins.
					item.setCouponGrade(lsCoupon.toArray(new String[lsCoupon
							.size()]));
				}
				jObject = entry.getJSONObject(e);

				// An empty distance string leaves distance unset; a non-empty value that is not a
				// number throws and ends parsing.
				if (jObject.getString("distance").isEmpty()) {
					Log.d(TAG, " id data no distance :" + jObject.getInt("id"));

				} else{
					item.setDistance(jObject.getDouble("distance") + "");

				}

				item.setExtra(jObject.getString("extra1"));
				arr.add(item);

			}
			Log.d(TAG, "Size data :" + arr.size());
		} catch (JSONException e1) {
			Log.e(TAG, "Error :" + e1.getMessage());
			e1.printStackTrace();
		}

		return arr;
	}

	private String getString(String tag) {
		String data = "";
		try {
			data = jObject.getString(tag);
		} catch (Exception e) {
			data = "";
		}

		return data;
	}

	/**
	 * Returns true only when key holds an object whose item value is an array; any failed lookup
	 * gives false.
	 */
	private boolean hasItemArray(JSONObject jsonObject, String key, String item) {
		boolean check = false;
		try {
			JSONObject item_Coupon = jsonObject.getJSONObject(key);
			JSONArray item_ECoupon = item_Coupon.getJSONArray(item);
			if (item_ECoupon != null) {
				check = true;
			}

		} catch (JSONException e) {
			check = false;
		}
		return check;
	}

}/////end class
