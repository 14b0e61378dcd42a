package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Api.API;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suggestions fetched from the search API. mData holds the displayed names, and mPlaces holds the
 * matching name/id pairs at the same index.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

	private ArrayList<String> mData = new ArrayList<String>();
    private ArrayList<HashMap<String, String>> mPlaces = new ArrayList<HashMap<String, String>>();

	API api;
	private AQuery aq;

	@SuppressWarnings("deprecation")
	public AutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		api = new API(context);
		aq = new AQuery(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int index) {
		return mData.get(index);
	}
	
	/**
	 * Index i lines up with getItem(i) because publishResults fills both lists in the same loop.
	 */
	public HashMap<String, String> getItem2(int index) {
		return mPlaces.get(index);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			
			@Override
			protected FilterResults performFiltering(CharSequence contraint) {
				Log.e("contraint", String.valueOf(contraint));
				 FilterResults filterResults = new FilterResults();
	                // A null constraint returns empty results with count 0 and leaves the previous
	                // lists unchanged.
	                if (contraint != null) {
	                    // Retrieve the autocomplete results into a new list; publishResults hands it to
	                    // the adapter on the UI thread, so this thread never touches mData or mPlaces.
	                    ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
						InputStream iStream = null;
	            	    HttpURLConnection urlConnection = null;
	            	    String data = null;
						try {
							// The typed text goes to API.getSearch as is. That method builds the
							// request URL.
							String url = api.getSearch(getContext(), String.valueOf(contraint));
							URL urll = new URL(url);

							// Creating an http connection to communcate with url
							urlConnection = (HttpURLConnection) urll.openConnection();

							// Connecting to url
							urlConnection.connect();
							// Reading data from url
							iStream = urlConnection.getInputStream();
							BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
							StringBuffer sb  = new StringBuffer();
							String line = "";
							while( ( line = br.readLine())  != null){
								sb.append(line);
							}

							data = sb.toString();
							br.close();

						} catch(Exception e){
							e.printStackTrace();
						}finally{
							try {
								iStream.close();
								urlConnection.disconnect();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						try {
							JSONObject json = new JSONObject(data);

							JSONArray items = json.getJSONArray("data");

							// Keep the locations whose name matches the typed text
							for(int i=0;i<items.length();i++){
								JSONObject location = items.getJSONObject(i);
								// Matches both ways and is case-sensitive. Typing "Bang" keeps
								// "Bangkok", and typing "Bangkok Old Town" keeps "Bangkok".
								if(location.getString("loc_name").contains(String.valueOf(contraint)) || String.valueOf(contraint).contains(location.getString("loc_name"))){
                                    HashMap<String, String> place = new HashMap<String, String>();
									// "place_id" comes from loc_id, so a chosen suggestion can be
									// resolved with getItem2.
									place.put("place_name", location.getString("loc_name"));
                                    place.put("place_id", location.getString("loc_id"));
                                    found.add(place);
	                            }
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

	                    // Assign the data to the FilterResults
	                    filterResults.values = found;
	                    // The count decides in publishResults whether the list is refreshed or
	                    // invalidated.
	                    filterResults.count = found.size();
	                }
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence contraint, FilterResults results) {
				Log.e("results", String.valueOf(results));
				// A failed search arrives without values and empties the lists; a null constraint
				// leaves them as they were.
				if (contraint != null) {
					mPlaces = results != null && results.values != null ? (ArrayList<HashMap<String, String>>) results.values
							: new ArrayList<HashMap<String, String>>();
					mData = new ArrayList<String>();
					for (HashMap<String, String> place : mPlaces) {
						mData.add(place.get("place_name"));
					}
				}
				// Zero results invalidate the list instead of refreshing it.
				if (results != null && results.count > 0) {
	                notifyDataSetChanged();
	            }
	            else {
	                notifyDataSetInvalidated();
	            }
				
			}
			
		};
	}
}
