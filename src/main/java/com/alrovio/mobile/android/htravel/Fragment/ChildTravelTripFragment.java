/*
 * Shows a pull-to-refresh, one-column list of travel tips in a given LinearLayout, loading pages
 * from a JSON API and appending the next page when the last row is scrolled into view. setResource
 * must be called first: it stores the layout, builds the views, creates the language and request
 * helpers, starts location updates and requests page 1. callFirstApi resets offset and builds a
 * new adapter over arrItem, and ApiGetAddData appends later pages to that same list. onScrolled
 * drives paging through feedBottomReached and the loaded and flag_loading flags, and onRefresh
 * reloads page 1 after a delay.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerChildTravelAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.json.TravelParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChildTravelTripFragment extends CoreFragment
		implements LocationListener, RecyclerScrollListener, SwipeRefreshLayout.OnRefreshListener {

	private Context context;
	private LinearLayout layout = null;
	/**
	 * Passed to the adapter each time page 1 is loaded.
	 */
	public String catagory;
	String title;
	private ArrayList<TravelEntry> arrItem = new ArrayList<TravelEntry>();
	private RecyclerChildTravelAdapter recyclerAdapter;
	private AQuery aq;
	private API api;
	public String strApi;
	private TravelParser travelParser = new TravelParser();
	private GoogleProgressBar mProgressBar;
	private LocationManager locationManager;
	/**
	 * Number of the last page requested; page 1 is the first.
	 */
	public int offset = 1;
	/**
	 * Replaced by onLocationChanged whenever a non-null location arrives; this value holds until
	 * then.
	 */
	public LatLng latLng = new LatLng(13.7, 100.5);
	/**
	 * True when no load-more request is in flight. It is set true again once that request is
	 * answered, whether or not the answer could be read.
	 */
	boolean loaded = true;
	private Language language;
	private RecyclerView gridView;
	private GridLayoutManager gridLayoutManager;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	public void setResource(String cat, LinearLayout layout, String title) {
		this.context = layout.getContext();
		this.layout  = layout;
		this.catagory = cat;
		this.title = title;

		init();
		// language must be set before callFirstApi, which passes it when building the request URL.
		language = new Language(context);
		aq = new AQuery(context);
		api = new API(context);
		setUpFindCurrentLocation();

		callFirstApi();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fragment_recycle, null);

		mProgressBar = (GoogleProgressBar) view.findViewById(R.id.google_progress);
		mProgressBar.setVisibility(View.VISIBLE);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		gridView = (RecyclerView) view.findViewById(R.id.gridview);
		gridLayoutManager = new GridLayoutManager(getActivity());
		gridLayoutManager.setColumns(1);
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		gridLayoutManager.scrollToPosition(0);

		gridView.setHasFixedSize(true);
		// Scroll events are relayed to this object's onScrolled and onScrollStateChanged.
		gridView.setOnScrollListener(new RecyclerScrollListener.Relay(this));
		gridView.setLayoutManager(gridLayoutManager);
		gridView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(gridView));

		api = new API(context);
		aq = new AQuery(context);

		layout.addView(view);
	}

	private void callFirstApi() {
		// Resetting to 1 makes a refresh start over, so the next load-more asks for page 2.
		offset = 1;
		strApi = api.getTravelTripContentData(getActivity(), language, offset);
		aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					if (json != null) {
						// The list is cleared, not replaced, because ApiGetAddData appends to this
						// same object and relies on the adapter built here seeing those additions.
						arrItem.clear();
						recyclerAdapter = new RecyclerChildTravelAdapter(context,
								arrItem, R.layout.item_traveguid, catagory);
						recyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<TravelEntry>() {
							@Override
							public void onItemClick(View view, TravelEntry entry) {
								Intent i = new Intent(context, PagelvD2Activity.class);
								i.putExtra("contentID", ""+entry.getId());
								i.putExtra("title",entry.getTitle());
								i.putExtra("header","ทราเวลทิปส์");
								i.putExtra("analytic","Htravel_TH_App_android_Menu_Detail_");

								context.startActivity(i);
								((Activity) context).overridePendingTransition(
										R.anim.animation_enter,
										R.anim.animation_leave);
							}
						});

						arrItem.addAll(travelParser.getData(json));
						gridView.setAdapter(recyclerAdapter);
						recyclerAdapter.notifyDataSetChanged();

						mProgressBar.setVisibility(View.GONE);

					} else {
						Crashlytics.log("Load getApiTravelGuide error");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// After a refresh the list is INVISIBLE, so isShown is false. It is shown
					// again and scrolled to the top even when the answer was null or failed.
					if(!gridView.isShown()) {
						gridView.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.GONE);
						gridView.smoothScrollToPosition(0);
					}
				}
			}
		});
	}

	private void ApiGetAddData() {
		// offset advances before the request; a page that fails steps it back, so it is asked for
		// again.
		strApi = api.getTravelTripContentData(getActivity(), language, ++offset);
		mProgressBar.setVisibility(View.VISIBLE);

		aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.d("", "Travel url : " + url);

				try {
					if (json != null) {
						arrItem.addAll(travelParser.getData(json));
						recyclerAdapter.notifyDataSetChanged();
					} else {
						// For example, offset 2 becomes 3 for the request; a null answer brings it
						// back to 2, so the next attempt asks for page 3 again.
						offset--;
						Crashlytics.log("LoadMore getTravelContentData error");
					}
				} catch (Exception e) {
					offset--;
					Crashlytics.log(e.getMessage());
					e.printStackTrace();
				} finally {
					mProgressBar.setVisibility(View.GONE);
					// Answered or not, the request is over, so scrolling may request a page again.
					loaded = true;
				}
			}
		});
	}

	/**
	 * Needs location permission, or requestLocationUpdates throws. Updates come from the network
	 * provider at most every 300000 ms (five minutes) and 300 m. getBestProvider may name a
	 * disabled provider, since enabledOnly is false. A null last-known location is ignored by
	 * onLocationChanged.
	 */
	public void setUpFindCurrentLocation() {
		locationManager = (LocationManager) layout.getContext().getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		String bestProvider = locationManager.getBestProvider(criteria, false);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 300, this);
		onLocationChanged(locationManager.getLastKnownLocation(bestProvider));
		// Once the layout holding this list leaves the window (its screen is closed or recreated),
		// the updates stop, so they no longer keep this list and its activity.
		layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				locationManager.removeUpdates(ChildTravelTripFragment.this);
			}
		});
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location keeps the previous latLng.
		if (location != null) {
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onRefresh() {
		// Hiding the list lets callFirstApi's finally block detect the refresh through isShown.
		gridView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		// After 5000 ms the page-1 request starts and the swipe spinner is stopped right away,
		// before the answer arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				callFirstApi();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, 5000);
	}

	/**
	 * Set by feedBottomReached when the final entry is on screen and no load is in flight;
	 * onScrolled consumes and clears it.
	 */
	boolean flag_loading;

	private void feedBottomReached() {
		View bottomChildView = gridView.getChildAt(gridView.getChildCount() - 1);
		// With no rows on screen nothing is requested.
		if (bottomChildView == null) {
			flag_loading = false;
		} else {
			// The cast requires each row view's tag to be its TravelEntry. The identity check
			// passes only when the last loaded entry is the bottom visible row.
			TravelEntry currentBottomStatus = (TravelEntry) bottomChildView.getTag();
			TravelEntry lastStatus = arrItem.get(arrItem.size() - 1);

			if (currentBottomStatus == lastStatus) {
				// loaded is false while a page is in flight, so further scroll events at the
				// bottom do not send a duplicate request.
				if (loaded) {
					flag_loading = true;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(int newState) {
	}

	@Override
	public void onScrolled(int dx, int dy) {
		// Pull-to-refresh is enabled only when there are no rows or the first visible row's top
		// edge is not above the list's top.
		int topRowVerticalPosition =  (gridView == null || gridView.getChildCount() == 0) ?
				0 : gridView.getChildAt(0).getTop();
		mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

		feedBottomReached();
		if (flag_loading) {
			// Cleared before the request; ApiGetAddData's finally block sets it back to true.
			loaded = false;
			flag_loading = false;
			ApiGetAddData();
		}
	}
}
