/*
 * Shows the app's side menu as a list loaded from a web service and turns row taps into content
 * changes in the host activity. onCreateView creates the helpers and the adapter and starts
 * callSpringBoard. The response replaces arrData and the adapter, and in a HomeFragmentActivity it
 * selects the "home" row. Every selection, whether tapped or made by setSelectItem, the language
 * button or the language dialog, goes through onListItemClick. That method calls the overridable
 * specificMenu and records the returned row in lastPosition. onCreateView must run before the
 * other methods, since it sets api, aq, language and adapter.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Adapter.SpringboardListAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.alrovio.mobile.android.htravel.Util.UserInfo;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.SpringBoardParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpringboardFragment extends ListFragment {
	String TAG = SpringboardFragment.class.getSimpleName();

	/**
	 * Request API from web service
	 */
	AQuery aq;
	API api;
	/**
	 * Store user setting
	 */
	Preferences preferences;
	SpringboardListAdapter adapter;
	SpringBoardParser springBoardParser = new SpringBoardParser();
	Language language;
	/**
	 * xml reference
	 */
	@InjectView(R.id.btnLang) Button mBtnLang;

	@InjectView(R.id.homeactivity_button_signout) public Button mHomeactivityButtonSignout;


	String lastTemplate = null;
	/**
	 * Row returned by specificMenu on the last click; starts at 0 and is compared against new
	 * clicks to spot a repeated tap.
	 */
	int lastPosition = 0;
	/**
	 * Count of consecutive loads that produced no entries; reset to 0 once a load yields entries.
	 */
	int failedCount = 0;
	/**
	 * Entries copied into arrData by onActivityCreated and used by onResume as the signal to
	 * reload, in each case only while arrData is empty.
	 */
	private List<SBEntry> menuList = null;
	/**
	 * Backing list of the adapter; callSpringBoard replaces this reference with the parsed result
	 * and builds a new adapter around it.
	 */
	private ArrayList<SBEntry> arrData = new ArrayList<SBEntry>();
	String strApi;
	/**
	 * Binds to the looper of the thread that constructs the fragment; used to defer the selection
	 * made after a load.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.springboard, null);
		ButterKnife.inject(this, view);

		mHomeactivityButtonSignout.setTypeface(Util.getTBoldFont(getActivity()));
		mHomeactivityButtonSignout.setTextSize(22);
		// Setting this listener after ButterKnife.inject replaces the one inject attached, so taps
		// on this button run this code rather than PressBtnLogin; it only relabels the button when
		// a user is logged in.
		mHomeactivityButtonSignout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo user = new UserInfo(getActivity());
				if(user.isLogin()) {

					Log.d("","HomeSignout");
					mHomeactivityButtonSignout.setText("Log in");
				}
			}
		});

		UserInfo userInfo = new UserInfo(getActivity());
		if(userInfo.isLogin()) {
			mHomeactivityButtonSignout.setText("Log out");
		} else {
			mHomeactivityButtonSignout.setText("Log in");
		}

		api = new API(getActivity());
		preferences = new Preferences(getActivity());
		language = new Language(getActivity());
		// Exceptions from the first-run check are printed and ignored so that the view is still
		// built.
		try {
			if (preferences.isfirstTime()) {
				language.setDefault();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter starts on the empty arrData and is replaced when the menu arrives.
		adapter = new SpringboardListAdapter(getActivity(), arrData, langListener);
		setListAdapter(adapter);
		aq = new AQuery(getActivity());

		mBtnLang.setText(language.getLanguage());
		callSpringBoard();

		return view;
	}

	@OnClick(R.id.btnLang)
	public void PressBtnLang() {
		language.toggleLanguage();
		mBtnLang.setText(language.getLanguage());
		adapter.notifyDataSetChanged();
		// Row 0 is selected and reopened so the content is rebuilt in the new language; with an
		// empty menu the click handler returns early.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setItemChecked(0, true);
		getListView().setSelection(0);
		getListView().setSelected(true);
		setSelectItem(0);
	}

	@OnClick(R.id.homeactivity_button_signout)
	public void PressBtnLogin() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setTextFilterEnabled(true);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 1 is checked before any data exists; a later load selects the "home" row through the
		// click handler.
		getListView().setItemChecked(1, true);
		getListView().setSelection(1);
		getListView().setSelected(true);
		if (menuList != null) {
			if (arrData.size() == 0) {
				if (menuList.size() > 0) {
					arrData.addAll(menuList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void callSpringBoard() {

		// strApi only keeps the URL for logging; the request below calls getApiSpringBoard again.
		strApi = api.getApiSpringBoard();
		Log.d(TAG, "spring board url = " + strApi);
		aq.ajax(api.getApiSpringBoard(), JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
										 AjaxStatus status) {
						Log.d(TAG, url);
						if (json != null) {
							try {
								// If parsing throws, arrData keeps its previous entries and the
								// adapter is not rebuilt.
								arrData = springBoardParser.getData(json);
								adapter = new SpringboardListAdapter(
										getActivity(), arrData, langListener);
								setListAdapter(adapter);

								// Posted so that selection runs after setListAdapter; the first
								// "home" row wins, or row 0 if there is none; for example,
								// templates [about, home, home] select row 1.
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (getActivity() instanceof HomeFragmentActivity) {
											int position = 0;
											int i = 0;
											for (SBEntry item : arrData) {
												if (item.getTemplate().equals(
														"home")) {
													position = i;
													break;
												}
												i++;
											}
											setSelectItem(position);
										}
										adapter.notifyDataSetChanged();
									}
								});

							} catch (Exception e) {
								status.invalidate();
								Log.e(TAG + ".callSpringBoard",
										"Springboard Error ", e);
							}
						} else {
							status.invalidate();
							Log.e(TAG + ".callSpringBoard",
									"springBoardCallback : Fail!!!");
						}

						// retry up to five times before giving up
						if (arrData.size() == 0) {
							status.invalidate();
							// Empty results with failedCount 0 through 4 each issue a new request;
							// on the sixth consecutive empty result failedCount is 5, so a toast
							// shows and the activity finishes. The request is asynchronous, so the
							// increment below happens before its callback runs.
							if (failedCount < 5) {
								callSpringBoard();
							} else {
								Toast.makeText(getActivity(),
										"Get SpringBoard Fail!",
										Toast.LENGTH_SHORT).show();
								getActivity().finish();
							}
							failedCount++;
						} else
							failedCount = 0;
					}
				});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// A row is selected before the menu has any (language tapped before it came, or an empty
		// menu): nothing to open.
		if (position >= arrData.size()) {
			return;
		}
		SBEntry springboardITem = arrData.get(position);
		String template = springboardITem.getTemplate();


		// check language here
		if (template.equals("mytrip") && !language.isTH()) {
			showAlert(l, v, position, id);

		} else {
			try {

				// A repeat tap on the open near-me or metro row only toggles the side menu. The
				// cast throws if the host is not a HomeFragmentActivity, and the catch then lets
				// the click continue to a normal open.
				if (lastPosition == position) {
					if (template.equalsIgnoreCase("nearme")) {
						((HomeFragmentActivity) getActivity()).toggleLeftMenu(null);
						return;
					} else if (template.equalsIgnoreCase("bkk_metro")) {
						((HomeFragmentActivity) getActivity()).toggleLeftMenu(null);
						return;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastPosition = specificMenu(springboardITem, l, position);
			l.setItemChecked(lastPosition, true);
			l.setSelected(true);
			l.setSelection(lastPosition);
			// For qrcode the adapter's current row is left unchanged, since specificMenu started a
			// separate activity.
			if (template.equals("qrcode")) {
				((HomeFragmentActivity) getActivity()).toggleLeftMenu(null);
			} else
				adapter.setCurent(lastPosition);
			adapter.notifyDataSetChanged();
		}// end if else 
	}

	public void showAlert(final ListView l, final View v, final int position,
						  final long id) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.create();
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		alertDialogBuilder.setTitle(getActivity().getString(
				R.string.app_displayname));
		alertDialogBuilder
				.setMessage("This feature support only Thai language. Please switch language to Thai or press botton \"back\" to go back to first page.");
		alertDialogBuilder.setPositiveButton("Change Language",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						language.toggleLanguage();
						mBtnLang.setText(language.getLanguage());
						adapter.notifyDataSetChanged();
						// After toggling, the same click is replayed, so mytrip opens if the
						// language is now Thai, or the dialog appears again otherwise.
						onListItemClick(l, v, position, id);
					}
				});
		alertDialogBuilder.setNegativeButton("Back",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Back and cancel both fall back to row 0 and reopen it.
						mBtnLang.setText(language.getLanguage());
						adapter.notifyDataSetChanged();
						getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						getListView().setItemChecked(0, true);
						getListView().setSelection(0);
						getListView().setSelected(true);
						setSelectItem(0);

					}
				});
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				mBtnLang.setText(language.getLanguage());
				adapter.notifyDataSetChanged();
				getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				getListView().setItemChecked(0, true);
				getListView().setSelection(0);
				getListView().setSelected(true);
				setSelectItem(0);

			}
		});
		alertDialogBuilder.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when arrData is empty but menuList holds entries; the adapter exists here
		// because onCreateView runs before onResume.
		if (menuList != null)
			if (arrData.size() == 0) {
				if (menuList.size() > 0)
					callSpringBoard();
			}
		adapter.notifyDataSetChanged();
	}

	protected void switchFragment(Fragment fragment) {
		// Without an attached activity, or with a host other than HomeFragmentActivity, the
		// fragment is dropped without effect.
		if (getActivity() == null)
			return;
		if (getActivity() instanceof HomeFragmentActivity) {
			HomeFragmentActivity fca = (HomeFragmentActivity) getActivity();
			fca.switchContent(fragment);
		}
	}

	/**
	 * override by child
	 */
	protected int specificMenu(SBEntry springboardITem, ListView l, int position) {
		// The base behaviour opens nothing and keeps the clicked row.
		return position;
	}

	public void setSelectItem(int position) {
		onListItemClick(getListView(), null, position, 0);
	}

	/**
	 * The last matching row wins, and with no match row 0 is selected; for example, templates
	 * [home, about] looked up with "news" give 0.
	 */
	public void setSelectItem(String template) {
		int position = 0;
		for (int i = 0; i < arrData.size(); i++) {
			SBEntry springboardITem = arrData.get(i);
			if (springboardITem.getTemplate().equals(template))
				position = i;
		}
		onListItemClick(getListView(), null, position, 0);
	}

	public void startActivityLibrary(String className) {
		try {
			// The class is resolved by name at run time; a missing class is logged and nothing
			// starts.
			Intent intent = new Intent(getActivity(), Class.forName(className));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "ClassNotFoundException", e);

		}  catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	/**
	 * Unlike setSelectItem(String), this returns the first match, ignores case, and returns -1
	 * when nothing matches.
	 */
	public int getPageIndexFromTemplate(String template) {
		int index = -1;
		for (int i = 0; i < arrData.size(); i++) {
			if (arrData.get(i).getTemplate().equalsIgnoreCase(template))
				return i;
		}
		return index;
	}

	/**
	 * Called from list rows; bShow is passed on to toggleLanguage.
	 */
	public interface LangListener {
		public void callback(View v, boolean bShow);
	}

	/**
	 * Sets the language according to bShow, then reselects and reopens the first "home" row (row 0
	 * if none) and closes the side menu; the host must be a HomeFragmentActivity for the final
	 * cast.
	 */
	LangListener langListener = new LangListener() {
		@Override
		public void callback(View v, boolean bShow) {
			int position = 0;
			int i = 0;
			for (SBEntry item : arrData) {
				if (item.getTemplate().equals("home")) {
					position = i;
					break;
				}
				i++;
			}
			language.toggleLanguage(bShow);
			mBtnLang.setText(language.getLanguage());
			adapter.notifyDataSetChanged();
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			getListView().setItemChecked(position, true);
			getListView().setSelection(position);
			getListView().setSelected(true);
			setSelectItem(position);
			((HomeFragmentActivity) getActivity()).toggleLeftMenu(null);
		}
	};

	/**
	 * Empties the shared list in place, so the current adapter shows no rows.
	 */
	protected void clearData() {
		arrData.clear();
		adapter.notifyDataSetChanged();
	}
	
	public SpringboardListAdapter getAdapter(){
		return adapter;
	}
}
