/*
 * Runs a place search from parameters in the launching intent and lists the results. onCreate
 * builds the list, its adapter and the empty-result label first. It then picks one of two API URL
 * builders from loc_type, shows a progress dialog and fetches JSON with AQuery. The callback
 * appends one Entry per result item to listData, which the adapter holds, then refreshes the list
 * and shows the not-found label when nothing was added. Each way out (arrow, home item, back key,
 * onClickExit) ends with the same slide animation from closePage.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.Adapter.SearchAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.Entry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultListActivity extends CoreFragmentActivity implements AdapterView.OnItemClickListener
{
	public Handler handler = new Handler();
	private ListView locationList;
	private API api;

	private ProgressDialog dialog;
	private SearchAdapter adtLocation;
	private List<Entry> listData;
	private MaterialMenuView back;
	private TextView txtNotFoundData,txtTitle;

	private String token;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_layout);
		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setTypeface(Util.getTBoldFont(this));
		Language language = new Language(this);
		back = (MaterialMenuView) findViewById(R.id.action_bar_menu);
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SearchResultListActivity.this.finish();
				// closePage runs just after finish so the slide animation applies to this exit.
				closePage();
			}
			
		});
        /**
         * INIT CONTOLS
         */
        listData = new ArrayList<Entry>();
        api = new API(this);
		initControls();
		// The adapter wraps this same listData list, so the callback only needs to add entries and
		// call notifyDataSetChanged.
		adtLocation = new SearchAdapter(this, listData);
		
		locationList.setAdapter(adtLocation);
		
		/**
		 * SET LISTEN
		 */
		locationList.setOnItemClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			token = bundle.getString("token");
			String loc_type =null;
			// A missing key leaves its value null, and that null is passed into the URL builder
			// unchanged.
			if(bundle.containsKey("loc_type" ))
			{
				loc_type = bundle.getString("loc_type");
			}
			String province=null;
			if (bundle.containsKey("province")) {
				province = bundle.getString("province");
			}
			String q=null;
			if(bundle.containsKey("keyword"))
			{
				q = bundle.getString("keyword");
			}
			String url;
			// Comparing from the literal means a null loc_type goes to APISearchProvince and does
			// not throw.
			if("TrueYou".equalsIgnoreCase(loc_type))
			{
				url = api.APISearchProvinceTureU(province, q);
			}else
			{
				url = api.APISearchProvince(province, loc_type, q);
			}
			startDialog();
			new AQuery(this).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// The dialog is dismissed first, whether the request returned JSON or failed
					// with null.
					stopDialog();
					// Places come as content[]; TrueYou shops as contents.entry[], with thumbnail4.
					JSONObject contents = json == null ? null : json.optJSONObject("contents");
					// When the response has a "contents" object, its "entry" array is used;
					// otherwise the top-level "content" array. A null response gives a null array,
					// so the loop is skipped and the not-found label is shown.
					JSONArray arr = contents != null ? contents.optJSONArray("entry") : json == null ? null : json.optJSONArray("content");
					for (int i = 0; arr != null && i < arr.length(); i++) {
						JSONObject item = arr.optJSONObject(i);
						// optString returns an empty string for a missing key, so absent fields
						// become "" and not null; fields the response does not supply are passed
						// as null.
						listData.add(new Entry(item.optString("id"), item.optString("title"), item.optString("title_en"), null, null, null, item.optString("thumbnail"), null, item.optString("thumbnail4")));
					}
					adtLocation.notifyDataSetChanged();
					// Evaluated only after the request, so the label stays hidden while loading.
					txtNotFoundData.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
				}
			});
		}else{
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			closePage();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void initControls()
	{
		locationList = (ListView) findViewById(R.id.list);
		txtNotFoundData = (TextView) findViewById(R.id.txtNotFoundData);
		txtNotFoundData.setVisibility(View.GONE);
	}

	private void loadData()
	{
		startDialog();
	}

	private void startDialog()
	{
		dialog = ProgressDialog.show(this,"Loading","Please wait...",false);
		// Cancelable, so the user can dismiss the dialog with back while the request still runs;
		// stopDialog on an already dismissed dialog does nothing more.
		dialog.setCancelable(true);
	}

	private void stopDialog()
	{
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
	{

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closePage();
	}
	public void onClickExit(View view)
	{
		finish();
		closePage();
	}
	public void closePage()
	{
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
