/*
 * Shows a list of exchange entries fetched as JSON from the app's API, with a date line and a
 * progress spinner. onCreateView inflates the layout, binds the views through ButterKnife and
 * shows the spinner. onActivityCreated then builds the adapter over exchangeEntries, creates the
 * API and AQuery helpers and starts the request. The asynchronous callback refills
 * exchangeEntries, sets the date and hides the spinner in every case. The request starts only
 * after the adapter exists, because the callback notifies it.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Adapter.ExchangeAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.ExchangeEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.ExchangeParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExchangeFragment extends CoreFragment {

	@InjectView(R.id.action_bar_menu)
	MaterialMenuView mActionBarMenu;
	@InjectView(R.id.title)
	TextView mTitle;
	@InjectView(R.id.date)
	TextView mDate;
	@InjectView(R.id.google_progress)
	GoogleProgressBar mGoogleProgress;
	@InjectView(R.id.list)
	ListView mList;

	private View view;
	private ExchangeAdapter adapter;
	/**
	 * Shared with the adapter: the callback changes this same list in place, and it is never
	 * reassigned.
	 */
	private ArrayList<ExchangeEntry> exchangeEntries = new ArrayList<ExchangeEntry>();
	private ExchangeParser exchangeParser = new ExchangeParser();
	private API api;
	private AQuery aq;
	private String strApi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_exchange_layout, null);

		View headerLayout = view.findViewById(R.id.headerLayout);
		headerLayout.setVisibility(View.GONE);

		// Must run before the mTitle and mDate calls below, since those fields are null until
		// injected.
		ButterKnife.inject(this, view);

		mTitle.setTypeface(Util.getTBoldFont(getActivity()));
		mTitle.setText(getArguments().getString("title"));

		mDate.setTypeface(Util.getTBoldFont(getActivity()));

		mGoogleProgress.setVisibility(View.VISIBLE);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new ExchangeAdapter(getActivity(), exchangeEntries);

		mList.setAdapter(adapter);
		mList.setBackgroundColor(Color.WHITE);

		api = new API(getActivity());

		aq = new AQuery(getActivity());

		callFirstApi();
	}

	private void callFirstApi() {
		strApi = api.getExchange(getActivity());
		aq.ajax(strApi, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject jsonObject,
					                     AjaxStatus status) {
						try {
							if (jsonObject != null) {
								// Clear then addAll keeps the list instance the adapter was given,
								// and notifyDataSetChanged then redraws the rows from it.
								exchangeEntries.clear();
								exchangeEntries.addAll(exchangeParser
										.getData(jsonObject));

								adapter.notifyDataSetChanged();

								// The date is read from the same parser after getData has run on
								// this response.
								mDate.setText(exchangeParser.getDate());

							} else {
								Crashlytics.log("Load getExchange error");
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs on success, on a null body and after an exception; isShown is
							// false when the spinner or an ancestor is not visible, in which case
							// its visibility is left as it is.
							if (mGoogleProgress.isShown())
								mGoogleProgress.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Also reached through the injector's click listener; it delegates to CoreFragment's
	 * toggleLeftMenu.
	 */
	@OnClick(R.id.action_bar_menu)
	public void pressToggle() {
		toggleLeftMenu();
	}
}
