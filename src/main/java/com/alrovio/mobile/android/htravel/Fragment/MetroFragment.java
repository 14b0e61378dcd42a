/*
 * Shows the hotline list and two buttons that open metro routes. onCreateView inflates and binds
 * the layout, styles and localizes the BTS and MRT buttons, and makes each button start
 * MetroActivity. onActivityCreated attaches the adapter and the item listener, then requests the
 * hotlines as JSON. The callback refills entries in place and hides the spinner, and tapping a row
 * opens the dialer with that entry's number. onCreate must run first, since callFirstApi uses the
 * AQuery it creates.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.MetroActivity;
import com.alrovio.mobile.android.htravel.Adapter.EMCAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.EMCEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.EMCParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class MetroFragment extends CoreFragment implements AdapterView.OnItemClickListener {

	private API api;
	private AQuery aq;
	private String strApi;
	/**
	 * Backing list both for the adapter and for onItemClick, which indexes it by row position, so
	 * both see the same entries.
	 */
	private ArrayList<EMCEntry> entries = new ArrayList<EMCEntry>();
	private EMCAdapter adapter;
	private EMCParser emcParser = new EMCParser();
	private String TAG = "EmergencyList";

	@InjectView(android.R.id.list)
	ListView mList;
	@InjectView(R.id.google_progress)
	GoogleProgressBar mGoogleProgress;
	@InjectView(R.id.action_bar_menu)
	MaterialMenuView mActionBarMenu;
	@InjectView(R.id.title)
	TextView mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = new API(getActivity());
		aq = new AQuery(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_metro, null);

		View headerLayout = view.findViewById(R.id.headerLayout);
		headerLayout.setVisibility(View.GONE);

		ButterKnife.inject(this, view);

		mTitle.setTypeface(Util.getTBoldFont(getActivity()));
		mTitle.setText(getArguments().getString("title"));

		// Shown until callFirstApi's answer hides it.
		mGoogleProgress.setVisibility(View.VISIBLE);

		final Button bt_bts = (Button) view.findViewById(R.id.bt_bts);
		final Button bt_mrt = (Button) view.findViewById(R.id.bt_mrt);
		// setTextSize with a plain float uses scaled pixels, so both buttons get 20sp.
		final float textSize = 20;
		bt_bts.setTextSize(textSize);
		bt_mrt.setTextSize(textSize);

		bt_bts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs a page view, then passes the button's current text under "title" and "bts"
				// under "click", so MetroActivity receives which button was pressed.
				GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Infodirection_Route_BTS");

				Bundle b = new Bundle();

				b.putString("title", bt_bts.getText().toString());
				b.putString("click", "bts");

				Intent intent = new Intent(getActivity(), MetroActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		bt_mrt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Infodirection_Route_MRT");

				Bundle b = new Bundle();

				b.putString("title", bt_mrt.getText().toString());
				b.putString("click", "mrt");

				Intent intent = new Intent(getActivity(), MetroActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		bt_bts.setTypeface(Util.getTMediumFont(getActivity()));
		bt_mrt.setTypeface(Util.getTMediumFont(getActivity()));

		// The labels are set after the listeners, but the listeners read getText only when
		// clicked, so the title passed on is the localized label chosen here.
		Language language = new Language(getActivity());
		if (!language.isTH()) {
			bt_bts.setText(getString(R.string.txt_bts));
			bt_mrt.setText(getString(R.string.txt_mrt));
		} else {
			bt_bts.setText(getString(R.string.txt_bts_th));
			bt_mrt.setText(getString(R.string.txt_mrt_th));
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new EMCAdapter(getActivity(), entries);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(this);

		api = new API(getActivity());

		callFirstApi();
	}

	@OnClick(R.id.action_bar_menu)
	public void pressToggle() {

		toggleLeftMenu();
	}

	private void callFirstApi() {
		strApi = api.getHotline(getActivity());
		aq.ajax(strApi, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject jsonObject,
					                     AjaxStatus status) {
						try {
							if (jsonObject != null) {
								// Clear and addAll keep the list instance that the adapter and
								// onItemClick share.
								entries.clear();
								entries.addAll(emcParser.getData(jsonObject));

								adapter.notifyDataSetChanged();

							} else {
								// A null body is only logged, and the list keeps its old rows.
								Crashlytics.log("Load getHotline error");
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Hides the spinner on success, on a null body and after an exception.
							if (mGoogleProgress.isShown())
								mGoogleProgress.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Numbers without the scheme get it added: "1669" becomes "tel:1669", while "tel:191" is
		// kept as it is.
		String tel = entries.get(pos).getTel_no();

		if (!tel.startsWith("tel:")) {
			tel = "tel:" + tel;
		}
		// Open the dialer with the number
		if (tel.startsWith("tel:") && Util.isPhone(getActivity())) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(tel));
			startActivity(intent);
		} else {
			Toast.makeText(getActivity(), "Error dialing " + tel, Toast.LENGTH_SHORT).show();
		}
	}
}
