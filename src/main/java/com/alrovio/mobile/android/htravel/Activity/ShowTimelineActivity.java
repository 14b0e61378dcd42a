/*
 * Shows a single timeline post whose data all arrives in Intent extras: caption, poster name,
 * time, post image and poster avatar. The raw datetime extra is shown first, then replaced by a
 * Thai-formatted date if it parses. A share button appears only while a Facebook session is open,
 * and it passes the post's image and caption to ShareFacebookActivity. The toolbar arrow and the
 * back key both leave through closePage, which finishes with a slide transition.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.facebook.Session;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActionSheet;
import com.alrovio.mobile.android.htravel.Util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShowTimelineActivity extends CoreActivity implements
		ActionSheet.ActionSheetListener, View.OnClickListener {

	/**
	 * AQuery helper bound to this activity, used only to load the poster's avatar into
	 * profile_image.
	 */
	AQuery aq;

	public TextView caption, profile_name, profile_time;
	public ImageView image;
	public CircleImageView profile_image;
	private GoogleProgressBar mProgressBar;

	Button bt_share;

	private MaterialMenuView toggle;

	private static final int SELECT_PHOTO = 100;

	/**
	 * Thai short month names, indexed by month number minus one, so a month part of 01 maps to
	 * index 0 and 12 maps to index 11.
	 */
	private String[] shortmonths = new String[] { "ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.",
			"พ.ค.", "มิ.ย.", "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค." };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtimeline_fragment);

		aq = new AQuery(this);

		Intent in = getIntent();
		String title = in.getStringExtra("title");

		View headerLayout = findViewById(R.id.headerLayout);
		toggle = (MaterialMenuView) headerLayout
				.findViewById(R.id.action_bar_menu);
		// Shows the toolbar icon as a back arrow; taps on it reach this class's onClick, which
		// closes the page.
		toggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
		toggle.setColor(this.getResources().getColor(R.color.orange));
		toggle.setOnClickListener(this);

		TextView mTitle = (TextView) headerLayout.findViewById(R.id.title);
		mTitle.setTypeface(Util.getTBoldFont(this));
		mTitle.setText(title);
		mProgressBar = (GoogleProgressBar) findViewById(R.id.google_progress);
		mProgressBar.setVisibility(View.GONE);

		caption = (TextView) findViewById(R.id.caption);
		profile_name = (TextView) findViewById(R.id.profile_name);
		profile_time = (TextView) findViewById(R.id.profile_time);
		image = (ImageView) findViewById(R.id.image);
		profile_image = (CircleImageView) findViewById(R.id.profile_image);

		bt_share = (Button) findViewById(R.id.bt_share);

		caption.setTypeface(Util.getTBoldFont(this));
		profile_name.setTypeface(Util.getTBoldFont(this));
		profile_time.setTypeface(Util.getTMediumFont(this));
		caption.setText(in.getStringExtra("caption"));
		profile_name.setText(in.getStringExtra("display_name"));
		// The raw datetime is set first so the field still has text if the reformatting at the end
		// of onCreate throws.
		profile_time.setText(in.getStringExtra("datetime"));
		String imageUrl = in.getStringExtra("image");
		// Picasso loads the post image only for a non-null, non-empty URL; otherwise the ImageView
		// keeps whatever the layout gives it.
		if (imageUrl != null && !imageUrl.equals(""))
			Picasso.with(image.getContext()).load(imageUrl)
					.into(image);

		// An empty user_image extra falls back to the launcher icon as the avatar.
		if (!in.getStringExtra("user_image").equals("")) {
			Log.e("user_image", in.getStringExtra("user_image"));
			aq.id(profile_image).image(in.getStringExtra("user_image"));
		} else {
			aq.id(profile_image).image(R.drawable.ic_launcher);
		}

		Session session = Session.getActiveSession();
		// Share is offered only when an active Facebook session exists and is open; otherwise the
		// button is removed from layout with GONE.
		boolean enableButtons = (session != null && session.isOpened());

		if (enableButtons) {
			bt_share.setVisibility(View.VISIBLE);
		} else {
			bt_share.setVisibility(View.GONE);
		}

		bt_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the image and caption extras at click time and hands them to
				// publishStory.
				publishStory(in.getStringExtra("image"),
						in.getStringExtra("caption"));
			}
		});

		// Reformat the datetime extra into a Thai short date with time
		try {
			// The extra is expected as "yyyy-MM-dd HH:mm:ss": the date part split on '-' gives
			// year, month and day, which are emitted as day, Thai month, year. For example, a
			// month part of 03 selects shortmonths[2].
			String datetime = "";
			datetime = datetime
					+ in.getStringExtra("datetime").split(" ")[0].split("-")[2];
			int mo = Integer.parseInt(in.getStringExtra("datetime")
					.split(" ")[0].split("-")[1]);
			datetime = datetime + " " + shortmonths[mo - 1];
			datetime = datetime
					+ " "
					+ in.getStringExtra("datetime").split(" ")[0].split("-")[0];
			// The time part loses its last three characters, so HH:mm:ss becomes HH:mm, and it is
			// wrapped in a fixed Thai prefix and suffix.
			datetime = datetime
					+ " เวลา "
					+ in.getStringExtra("datetime")
							.split(" ")[1]
							.substring(0,
									in.getStringExtra("datetime").split(" ")[1]
											.length() - 3) + " น.";
			profile_time.setText(datetime);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Logs a share page view to Google Analytics and then opens ShareFacebookActivity. The post
	 * caption travels as desc while caption is sent empty, along with a fixed share link.
	 */
	private void publishStory(String image, String caption) {
		GoogleAnalyticsTracker.getInstance().trackPageView(
				"Htravel_TH_App_Android_Menu_Mytrip_Timeline_share");
		Intent intent = new Intent(this, ShareFacebookActivity.class);
		intent.putExtra("pic", image);
		intent.putExtra("caption", "");
		intent.putExtra("desc", caption);
		intent.putExtra("link", "http://s.shortlink.example/7eeb5c");
		startActivity(intent);
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
	}

	/**
	 * Finishes and plays a slide-in-left/slide-out-right transition; both the toolbar arrow and
	 * the back key come here.
	 */
	public void closePage() {
		this.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		closePage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the toggle is acted on here; the share button gets its own listener in onCreate.
		if (v == toggle) {
			closePage();
		} else if (v.getId() == R.id.bt_share) {
		}
	}

}
