/*
 * Parses a place detail response string into one DataDetailEntry: scalar fields, a map location,
 * picture file names, suggestions and an audio descriptor, all read from the content object.
 * Sections are parsed in a fixed order, and a JSONException anywhere is logged and stops parsing.
 * The entry returned therefore has every section before the failing key filled and nothing after
 * it. Each call allocates new collections and a new entry, so objects returned by earlier calls
 * are not modified.
 */
package com.alrovio.mobile.android.htravel.json;

import android.util.Log;
import android.util.SparseArray;

import com.alrovio.mobile.android.htravel.Dataset.AudioEntry;
import com.alrovio.mobile.android.htravel.Dataset.DataDetailEntry;
import com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataDetailJsonParser {
    private JSONObject jObject;
    /**
     * Receives the single parsed entry and is used only for the size log.
     */
    private ArrayList<DataDetailEntry> arr;
    private SparseArray<SuggestionsEntry> map;
    private DataDetailEntry item;
    private AudioEntry audioData;

    public DataDetailJsonParser() {


    }

    public DataDetailEntry getData(String json) {

        arr = new ArrayList<DataDetailEntry>();
        map = new SparseArray<SuggestionsEntry>();
        item = new DataDetailEntry();
        audioData = new AudioEntry();

        ArrayList<String> lspic = new ArrayList<String>();

        try {
            jObject = new JSONObject(json);
            JSONObject object = jObject.getJSONObject("content");

            item.setId(object.getInt("id"));
            item.setTitle(object.getString("title"));
            item.setDescription(object.getString("description"));
            item.setThumbnail(object.getString("thumbnail"));
            // views, likes, shares and subtype are read with get and String.valueOf, so both
            // numeric and string JSON values are accepted and become text; a value of 42 becomes
            // "42".
            item.setViews(String.valueOf(object.get("views")));
            item.setLikes(String.valueOf(object.get("likes")));
            item.setShares(String.valueOf(object.get("shares")));
            item.setsubtype(String.valueOf(object.get("subtype")));
            item.setWebsite_url(object.getString("website_url"));
            item.setTel_no(object.getString("tel_no"));
            item.setDisplayed_address(object.getString("displayed_address"));


            JSONArray mapArray = object.getJSONArray("map");

            // Each element overwrites lon and lat, so only the last point in the map array is
            // kept, and an empty array leaves both unset.
            for (int i = 0; i < mapArray.length(); i++) {
                JSONObject mapObject = mapArray.getJSONObject(i);
                item.setLon(mapObject.getString("lon"));
                item.setLat(mapObject.getString("lat"));

            }

            JSONArray picArray = object.getJSONArray("picture");

            for (int pic = 0; pic < picArray.length(); pic++) {
                JSONObject picObject = picArray.getJSONObject(pic);
                lspic.add(picObject.getString("file"));
            }
            // Picture file strings are kept in response order. An empty picture array gives a
            // zero-length array.
            item.setPicture(lspic.toArray(new String[lspic.size()]));

            JSONObject SuggestionsObject = object.getJSONObject("suggestions");
            JSONArray itemArray = SuggestionsObject.getJSONArray("item");

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject oJsonObject = itemArray.getJSONObject(i);
                // Suggestions are keyed by index, from 0 to n-1, in array order.
                map.put(i, new SuggestionsEntry(oJsonObject.getInt("id"),
                        oJsonObject.getString("title"),
                        oJsonObject.getString("thumbnail"),
                        oJsonObject.getString("displayed_address"),
                        oJsonObject.getString("subtype")));
            }
            item.setSuggestions(map);

            // Added before the audio block, so arr holds the entry even if audio parsing fails.
            arr.add(item);

            JSONObject audioObj = object.getJSONObject("audio");
            audioData.setId(audioObj.getString("id"));
            audioData.setProjectId(audioObj.getString("project_id"));
            audioData.setScope(audioObj.getString("scope"));
            audioData.setContentType(audioObj.getString("content_type"));
            audioData.setContentId(audioObj.getString("content_id"));
            audioData.setProductId(audioObj.getString("product_id"));
            audioData.setLifestyle(audioObj.getString("lifestyle"));

            // Attached only when all seven audio keys parse. If any fails, the entry is returned
            // without audio data.
            item.setAudioData(audioData);

            Log.d("DataDetailJsonParser", "Size data :" + arr.size());

        } catch (JSONException e) {
            Log.e("DataDetailJsonParser", "Error :" + e.getMessage());
            e.printStackTrace();
        }


        return item;
    }


}
