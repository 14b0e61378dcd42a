/*
 * Search form: a province spinner, a type spinner and a keyword box, whose choices are sent to
 * SearchResultListActivity. Both spinners start with a select-all row at index 0. Province names
 * are loaded from the server with AQuery, and the type list comes from the API object.
 * onItemSelected turns the spinner position into province and loc_type ids. The search button
 * reads the keyword and starts the result screen with these values and the token from this
 * activity's own extras.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.Adapter.SpinnerAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.Entry;
import com.alrovio.mobile.android.htravel.Dataset.ThailandEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.ThailandParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchSelectionActivity extends CoreFragmentActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener
{
	public Handler handler = new Handler();
	/** Spinner Adapter */
	private ArrayList<String> dataProvList;
	private List<Entry> dataTypeList;
	/**
	 * Parallel to dataProvList but without the select-all row, so spinner position p maps to index
	 * p-1 here.
	 */
	private List<ThailandEntry> allDataProvList;

	private SpinnerAdapter adtProv;
	private SpinnerAdapter adtType;

	/** Widget */
	private Spinner spnProv;
	private Spinner spnType;
	private EditText txtWord;
	private Button btnSearch;
	private TextView txtkeyword,txtProvince,txtcategory,txtTitle;
	private MaterialMenuView materialMenuView;
	/** Dialog */
	private ProgressDialog dialog;

	/** Api and Util */
	private API api;
	private Language language;

	private String token,TAG = "MapService.SearchForm";
	/**
	 * "0" is the id carried by the select-all rows, so these defaults mean no province and no type
	 * filter until a spinner changes them.
	 */
	private String province="0",loc_type="0",keyword="";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_location_form);
		language = new Language(this);
		api = new API(this);
		initControls();
		/**
		 * INIT SPINNER PROVINCE
		 */
		allDataProvList = new ArrayList<ThailandEntry>();
		dataProvList = new ArrayList<String>();
		adtProv = new SpinnerAdapter(this,R.layout.spinner_item,dataProvList);
		spnProv.setAdapter(adtProv);
		// Added before the request starts, so select-all is always index 0 and loaded names follow
		// it in server order.
		dataProvList.add(getString(R.string.select_all));
		new AQuery(this).ajax(api.getThailandContent(), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ThailandParser parser = new ThailandParser();
				if (json != null) parser.extractData(json);
				allDataProvList.addAll(parser.getDataEntry());
				// The Thai title is shown when the app language is Thai, otherwise the English
				// title.
				for (ThailandEntry entry : allDataProvList) dataProvList.add(language.isTH() ? entry.getTitle() : entry.getTitle_en());
				adtProv.notifyDataSetChanged();
			}
		});

		/**
		 * INIT SPINNER TYPE
		 */
		dataTypeList = new ArrayList<Entry>();
		adtType = new SpinnerAdapter(this,R.layout.spinner_item,dataTypeList);
		spnType.setAdapter(adtType);
		txtkeyword =(TextView) findViewById(R.id.txtkeyword);
		txtkeyword.setTypeface(Util.getTMediumFont(this));
		txtProvince =(TextView) findViewById(R.id.txtprovince);
		txtProvince.setTypeface(Util.getTMediumFont(this));
		txtcategory =(TextView) findViewById(R.id.txtcat);
		txtcategory.setTypeface(Util.getTMediumFont(this));
		txtTitle =(TextView) findViewById(R.id.title);
		txtTitle.setTypeface(Util.getTBoldFont(this));

		/**
		 * LOAD TYPE LIST
		 */
		initTypeData();

		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			// The token is only stored here and forwarded unchanged to the result screen.
			token = b.getString("token");
			try
			{
				if(b.containsKey("title"))
				{
					txtTitle.setText(b.getString("title"));
				}
			}catch (Exception e)
			{
			}
		}
		materialMenuView=(MaterialMenuView) findViewById(R.id.action_bar_menu);
		materialMenuView.setOnClickListener(this);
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

	private void initTypeData()
	{
		dataTypeList.clear();
		// The select-all entry with id "0" is inserted at index 0 after loading, so spinner
		// positions match this list's indexes directly.
		dataTypeList.addAll(api.getTypeList(getApplicationContext()));
		/** Add select all */
		dataTypeList.add(0,new Entry("0",getString(R.string.select_all)));

		adtType.notifyDataSetChanged();
	}

	/**
	 * CREATE CONTROLS
	 */
	private void initControls()
	{
		/**
		 * Spinner Province
		 */
		spnProv = (Spinner) findViewById(R.id.spnProv);

		/**
		 * Spinner Type
		 */
		spnType = (Spinner) findViewById(R.id.spnType);

		/**
		 * Set Listem for spinner
		 */
		spnProv.setOnItemSelectedListener(this);
		spnType.setOnItemSelectedListener(this);

		/**
		 * SEARCH WORD
		 */
		txtWord = (EditText) findViewById(R.id.txtWord);
		txtWord.setTypeface(Util.getTBoldFont(this));
		txtWord.setTextColor(getResources().getColor(R.color.black));
		/**
		 * BUTTON SEARCH
		 */
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setTypeface(Util.getTBoldFont(this));
		btnSearch.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				/**
				 * Validate SEARCH_Word
				 */
				keyword = txtWord.getText().toString() == null ? "" : txtWord.getText().toString();

				// These extra keys are the ones SearchResultListActivity reads; loc_type and
				// province hold the ids last set by onItemSelected.
				Intent i = new Intent(getApplicationContext(),SearchResultListActivity.class);
				i.putExtra("loc_type",loc_type);
				i.putExtra("province",province);
				i.putExtra("keyword",keyword);
				i.putExtra("token",token);
				startActivity(i);
			}
		});
	}

	private void startDialog()
	{
		dialog = ProgressDialog.show(this,"Loading","Please wait...",true);
	}

	private void stopDialog()
	{
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0,View v,int pos, long arg3)
	{
		/** spnProv selection */
		if(arg0.getId() == R.id.spnProv)
		{
			if(pos == 0)
			{
				province = "0";
			}else
			{
				// Skips the select-all row; for example, position 3 reads allDataProvList index 2.
				province = allDataProvList.get((pos-1)).getId()+"";
			}
		}
		/** spnType selection */
		else if(arg0.getId() == R.id.spnType){
			// No offset is needed, because select-all is stored in dataTypeList itself.
			loc_type = dataTypeList.get(pos).getId();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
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

	@Override
	public void onClick(View v)
	{
		// Same exit as back and home: finish, then the slide animation.
		if ( v == materialMenuView )
		{
			finish();
			closePage();
		}
		
	}
}
