/*
 * Builds a one-column list of provinces inside a given LinearLayout, fills it from one JSON
 * request and opens a province screen when an entry is tapped. The constructor inflates the views,
 * then starts the request. The callback parses the entries and sorts them by English title when
 * the app language is not Thai. It then splits them into runs that share a start character and
 * hands those runs to the adapter. Taps come back through onItemClick(View, ThailandEntry), which
 * packs the entry into an Intent for ProvinceActivity.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Adapter.AllThaiLandAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.ThailandEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.json.ThailandParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ChildTravelThailandFragment implements AdapterView.OnItemClickListener, OnRecyclerViewItemClickListener<ThailandEntry> {

	private ThailandParser thailandParser = new ThailandParser();
	private Context context;
	private LinearLayout layout;
	/**
	 * Last parsed list; it stays null until the first non-null answer arrives, and printAllData
	 * reads it.
	 */
	private ArrayList<ThailandEntry> arr;
	private ArrayList<ThailandEntry> arrItem = new ArrayList<ThailandEntry>();
	/**
	 * One inner list per run of consecutive entries with the same start character, in list order;
	 * this is the data the adapter shows.
	 */
	List<ArrayList<ThailandEntry>> allArrItem = new ArrayList<ArrayList<ThailandEntry>>();
	private AQuery aq;
	private API api;
	private String strApi;
	private LinearLayout content;
	private RecyclerView gridView;
	private GridLayoutManager gridLayoutManager;
	private AllThaiLandAdapter allThaiLandAdapter;
	private Language language;
	private GoogleProgressBar mProgressBar;

	/**
	 * The layout is both the parent the list view is added to and the source of the Context used
	 * for inflating, requests and starting activities.
	 */
	public ChildTravelThailandFragment(LinearLayout layout){
		this.context = layout.getContext();
		this.layout  = layout;
		this.content = layout;

		// init must run first, because the request callback uses the progress bar, list view and
		// language helper it creates.
		init();

		/** Load Data */
		callFirstApi();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached to the layout by addView at the end of init.
		View view = inflater.inflate(R.layout.fragment_recycle_norefresh, null);

		mProgressBar = (GoogleProgressBar) view.findViewById(R.id.google_progress);
		gridView= (RecyclerView)view.findViewById(R.id.gridview);
		gridLayoutManager = new GridLayoutManager(context);
		gridLayoutManager.setColumns(1);
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		gridLayoutManager.scrollToPosition(0);
		gridView.setHasFixedSize(true);
		gridView.setLayoutManager(gridLayoutManager);
		gridView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(gridView));
		mProgressBar.setVisibility(View.VISIBLE);
		language = new Language(context);
		api = new API(context);
		aq = new AQuery(context);

		content.addView(view);
	}

	private void callFirstApi(){
		strApi = api.getThailandContent();
		aq.ajax(strApi,JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					// Hidden before anything else, so the spinner stops even when the answer is
					// null or parsing throws.
					mProgressBar.setVisibility(View.GONE);

					if(json != null){
						arrItem.clear();
						thailandParser.extractData(json);
						arr = thailandParser.getDataEntry();
						// In Thai mode the parser's order and start characters are kept as they
						// are.
						if(! language.isTH()) arr = sortProvinceEn(arr); //Sort province en
						arrItem.addAll(arr);

						//Group entries by their first character
	            		String firstChar = "";
		                ArrayList<ThailandEntry> group = null;
		                for(ThailandEntry thailandEntry : arrItem){
		                	if(! firstChar.equals(thailandEntry.getCharStart())){
		                		if(group!=null){
		                			allArrItem.add(group);
		                		}

		                		group = new ArrayList<ThailandEntry>();
				            	firstChar = thailandEntry.getCharStart();
				            	Log.e("firstChar",firstChar);
				            } 
		                	group.add(thailandEntry);
	                    }
		                if(group!=null){
		                	allArrItem.add(group);
		                }

	            		//Adapter
						allThaiLandAdapter = new AllThaiLandAdapter(context, allArrItem);
						allThaiLandAdapter.setOnItemClickListener(ChildTravelThailandFragment.this);
	            		gridView.setAdapter(allThaiLandAdapter);
						allThaiLandAdapter.notifyDataSetChanged();
						mProgressBar.setVisibility(View.GONE);
					} else {
						// A null result leaves the list empty and only records a log line.
						Crashlytics.log("Load getApiTravelGuide error");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

    /**
     * Returns false when the child it inspects has id thaiLandRegion, and true otherwise,
     * including when content has no children.
     */
    private boolean checkContentOK() {
        boolean status = true;
        for(int i=0;i<content.getChildCount(); i++){
            View v;
            v = content.getChildAt(0);
            if(v.getId()== R.id.thaiLandRegion){
                status = false;
                break;
            }
            status = true;
        }
        return status;
    }

	/**
	 * Sorts the list in place by English title, ignoring case, then marks each entry's start
	 * character and whether it opens a new run. For example, Kanchanaburi, Krabi, Lampang get
	 * K/true, K/false, L/true. An entry with an empty English title gets a blank start character
	 * and is left out of the returned list. Each kept entry's province field is overwritten with
	 * its English title.
	 */
	private ArrayList<ThailandEntry> sortProvinceEn(ArrayList<ThailandEntry> arr){
		Collections.sort(arr, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
            	ThailandEntry dataEntry1 = (ThailandEntry) lhs;
            	ThailandEntry dataEntry2 = (ThailandEntry) rhs;
                return (dataEntry1.getTitle_en().compareToIgnoreCase(dataEntry2.getTitle_en()));
            }
        }); 

		char start_en = '-';
		ArrayList<ThailandEntry> arrEn = new ArrayList<ThailandEntry>();
		arrEn.clear();
		for(int i=0;i<arr.size();i++){
			ThailandEntry en = arr.get(i);

			if(en.getTitle_en().length() > 0){
				if(en.getTitle_en().charAt(0) != start_en){
					start_en = en.getTitle_en().charAt(0);
					en.setCharStart(start_en);
					en.setIsStart(true);
				} else {
					en.setCharStart(start_en);
					en.setIsStart(false);
				}

				en.setProvince(en.getTitle_en());
				arrEn.add(en);
			} else {
				en.setCharStart(' ');
			}
		}

		return arrEn;
	}

	private void printAllData(){
		for(int i=0;i<arr.size();i++){
			ThailandEntry en = arr.get(i);
			Log.d("HTravel", "print all char start "+en.getCharStart()+" "+en.getProvince()+" "+en.isStrat());
		}
	}

	@Override
	public void onItemClick(View view, ThailandEntry entry) {
		Intent in = new Intent(layout.getContext(), ProvinceActivity.class);
		if(language.isTH()){
			in.putExtra("province", entry.getTitle());
		} else {
			in.putExtra("province", entry.getTitle_en());
		}

		in.putExtra("id", ""+entry.getId());
		in.putExtra("thumb", entry.getThumbnail());
		in.putExtra("3g", entry.getUrl3G());
		in.putExtra("provinceId", entry.getProvince_id());

        // The link gets a language query parameter that matches the current app language.
        Language language = new Language(layout.getContext());
		String url = entry.getUrl();
		if(!language.isTH()){
			url += "?ln=en";
		}else{
            url += "?ln=th";
        }

		in.putExtra("link", url);
		// The transition is set right after startActivity, and the cast requires the layout's
		// context to be an Activity.
		layout.getContext().startActivity(in);
		((Activity) layout.getContext()).overridePendingTransition(
				R.anim.animation_enter,
				R.anim.animation_leave);
	}
}
