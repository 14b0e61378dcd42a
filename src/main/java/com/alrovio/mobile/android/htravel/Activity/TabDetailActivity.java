/*
 * Shows one campaign entry, identified by the Content_id extra and fetched for the current profile
 * user, and lets the user vote for it or share it. onCreate binds the views, then init sets fonts
 * and starts ApiGetData, whose AQuery callback parses the JSON into campaignGetDetailEntry and
 * fills in the owner, place, hashtag description, vote count, vote button state, time and images.
 * The vote and share handlers read that shared entry. A successful vote reloads the detail. A
 * missing response or any parse error shows a toast and closes the screen.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignGetDetailEntry;
import com.alrovio.mobile.android.htravel.Interface.TagClick;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.TagSelectingTextview;
import com.alrovio.mobile.android.htravel.Util.TypefaceTextView;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.CampaignDetailParser;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TabDetailActivity extends CoreFragmentActivity implements
		TagClick {

	@InjectView(R.id.action_bar_menu)
	MaterialMenuView mActionBarMenu;
	@InjectView(R.id.owner_image)
	ImageView mOwnerImage;
	@InjectView(R.id.textline1)
	TextView mTextline1;
	@InjectView(R.id.pin)
	ImageView mPin;
	@InjectView(R.id.time)
	TextView mTime;
	@InjectView(R.id.thumbnail)
	ImageView mThumbnail;
	@InjectView(R.id.textDesc)
	TypefaceTextView mTextDesc;
	@InjectView(R.id.textVote)
	TypefaceTextView mTextVote;
	@InjectView(R.id.textVoteNum)
	TypefaceTextView mTextVoteNum;
	@InjectView(R.id.btnVote)
	Button mBtnVote;
	@InjectView(R.id.btnShare)
	Button mBtnShare;
	@InjectView(R.id.textpleace)
	TextView mTextpleace;
	@InjectView(R.id.setting)
	ImageView mSetting;
	@InjectView(R.id.google_progress)
	GoogleProgressBar mGoogleProgress;

	private AQuery aq;

	private Bundle bundle;
	private API api;
	private String strApiCall;
	/**
	 * Holds the last parsed detail; it is replaced on every successful load and read by the vote
	 * and share handlers.
	 */
	CampaignGetDetailEntry campaignGetDetailEntry = new CampaignGetDetailEntry();
	CampaignDetailParser campaignDetailParser = new CampaignDetailParser();
	private TagSelectingTextview mTagSelectingTextview;
	/**
	 * Groups thousands with commas, so 1234567 prints as 1,234,567.
	 */
	private DecimalFormat formatter = new DecimalFormat("###,###,###");
	private String hastTagColorRed = "#FF0000";
	public boolean pendingPublishReauthorization = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.campaign_detail);

		// Must follow setContentView, because injection looks up the views in the inflated layout.
		ButterKnife.inject(this);

		mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
		mActionBarMenu.setColor(this.getResources().getColor(R.color.orange));

		mSetting.setVisibility(View.GONE);

		init();

	}

	private void init() {

		api = new API(this);
		aq = new AQuery(this);
		mTagSelectingTextview = new TagSelectingTextview();
		mTextline1.setTypeface(Util.getTMediumFont(this));
		mTextpleace.setTypeface(Util.getTMediumFont(this));
		mTime.setTypeface(Util.getTBoldFont(this));
		mBtnVote.setTypeface(Util.getTMediumFont(this));
		mBtnShare.setTypeface(Util.getTMediumFont(this));

		bundle = getIntent().getExtras();

		// LinkMovementMethod lets the clickable tag spans set by setHashTag receive taps.
		mTextDesc.setMovementMethod(LinkMovementMethod.getInstance());
		// Content_id must be present in the extras; the same bundle is read again by vote().
		ApiGetData(bundle.getString("Content_id"), Profile.getInstance()
				.getUserId());
	}

	private void ApiGetData(String content_id, String user_id) {
		// Progress is shown before the request and hidden in the callback's finally block, whether
		// the load succeeds or fails.
		mGoogleProgress.setVisibility(View.VISIBLE);
		// ApiCall
		strApiCall = api.getCampaignDetail(content_id, user_id);
		aq.ajax(strApiCall, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						Log.d("Detail res : ", String.valueOf(json));
						try {
							if (json != null) { // get data
								campaignGetDetailEntry = campaignDetailParser
										.getData(json);
								mTextline1.setText(campaignGetDetailEntry
										.getOwner_name());

								mTextpleace.setText(campaignGetDetailEntry
										.getPlace());

								setHashTag(hastTagColorRed, 0,
										campaignGetDetailEntry.getDescription());

								// The API may send the literal text "null" for no votes, which is
								// mapped to 0 before parsing; for example, "1500" shows as
								// (1,500). A non-numeric value throws and ends in the catch below.
								int vote_n = 0;
								vote_n = Integer
										.parseInt(campaignGetDetailEntry
												.getVote().equals("null") ? "0"
												: campaignGetDetailEntry
														.getVote());
								mTextVoteNum.setText("("
										+ formatter.format(vote_n) + ")");
								// An is_vote of "yes" in any letter case selects bt_vote; any
								// other value selects bt_vote_hover.
								if (campaignGetDetailEntry.getIs_vote()
										.equalsIgnoreCase("yes")) {
									mBtnVote.setBackgroundResource(R.drawable.bt_vote);
								} else {
									mBtnVote.setBackgroundResource(R.drawable.bt_vote_hover);
								}
								mBtnShare
										.setBackgroundResource(R.drawable.bt_share);
								mTime.setText(campaignGetDetailEntry
										.getTime_relative());
								ImageOptions io = new ImageOptions();
								io.anchor = 2.0f;
								aq.id(mOwnerImage).image(
										campaignGetDetailEntry.getOwner_image(),
										io);

								Picasso.with(TabDetailActivity.this)
										.load(campaignGetDetailEntry
												.getThumbnail())
										.placeholder(
												R.drawable.htravel_placeholder)
										.error(R.drawable.htravel_placeholder)
										.into(mThumbnail);
							} else {
								// A null body, as on a network failure, is logged to Crashlytics
								// and reported with a toast, and the screen closes.
								Crashlytics
										.log("Load getCampaignUserProfile error");
								Toast.makeText(TabDetailActivity.this,
										"No content data", Toast.LENGTH_LONG)
										.show();
								finish();
							}
						} catch (Exception e) {
							Crashlytics.log(e.getMessage());
							e.printStackTrace();
							Toast.makeText(TabDetailActivity.this,
									"No content data", Toast.LENGTH_LONG)
									.show();
							finish();
						} finally {
							mGoogleProgress.setVisibility(View.GONE);
						}

					}
				});
	}

	@OnClick(R.id.btnShare)
	public void pressBtnshare() {
		publishStory();
	}

	@OnClick(R.id.btnVote)
	public void pressBtnVote() {
		// Progress is shown only when is_vote is "yes"; the request is sent either way.
		if (campaignGetDetailEntry.getIs_vote().equalsIgnoreCase("yes")) {
			mGoogleProgress.setVisibility(View.VISIBLE);
		}
		vote();
	}

	@OnClick(R.id.action_bar_menu)
	public void pressMenu() {
		onBackPressed();
	}

	private void vote() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Posts the same content and user ids that the detail load uses.
		params.put("content_id", bundle.getString("Content_id"));
		params.put("user_id", Profile.getInstance().getUserId());

		aq.ajax(api.getVote(), params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						try {
							// No response body on network failure
							if (object == null) {
								// Throwing here sends a null body into the same handler as
								// malformed JSON, so both show the failure toast.
								throw new JSONException("No response");
							}
							// Only a status_code of "200" reloads the detail, which refreshes the
							// count and the button; the server's description is shown as a toast
							// for every parsed response.
							if (object.getString("status_code").equals("200")) {
								ApiGetData(bundle.getString("Content_id"),
										Profile.getInstance().getUserId());
							}
							Toast.makeText(TabDetailActivity.this,
									object.getString("description"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(TabDetailActivity.this,
									"Vote fail, please try again later",
									Toast.LENGTH_SHORT).show();
						} finally {
							mGoogleProgress.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// The explicit finish is followed by a slide-out transition for leaving this screen.
		super.onBackPressed();
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Replaces the description with a spannable built by TagSelectingTextview, passing the tag
	 * color and status through; SPANNABLE keeps the clickable spans on the text.
	 */
	public void setHashTag(String hastTagColorRed, int mhyperlickStatus,
			String Message) {
		mTextDesc
				.setText(
						mTagSelectingTextview.addClickablePart(Message, this,
								mhyperlickStatus, hastTagColorRed),
						TextView.BufferType.SPANNABLE);
	}

	@Override
	public void clickedTag(String varient) {
	}

	/**
	 * Shares from the loaded entry: its thumbnail, description and share URL go to
	 * FacebookActivity, which is started for a result with request code 999.
	 */
	private void publishStory() {
		Intent intent = new Intent(this, FacebookActivity.class);
		intent.putExtra("imgPath", campaignGetDetailEntry.getThumbnail());
		intent.putExtra("description",
				campaignGetDetailEntry.getDescription());
		intent.putExtra("link", campaignGetDetailEntry.getShare_url());
		startActivityForResult(intent,999);
	}
}
