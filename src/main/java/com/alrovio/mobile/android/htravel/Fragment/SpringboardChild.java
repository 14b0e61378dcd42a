/*
 * Maps a tapped springboard menu entry to the screen it opens, choosing by the entry's template
 * string. specificMenu is called from the parent's click handling. It puts the entry's Thai or
 * English title into a shared Bundle and logs an analytics page view for most templates. It then
 * hands a new fragment to switchFragment or, for the QR code entry, starts an activity by class
 * name. It returns the position it was given, so the caller marks that same row as current.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.Util.Language;

public class SpringboardChild extends SpringboardFragment {

	private String TAG = SpringboardChild.class.getSimpleName();
	/**
	 * One Bundle is reused as the arguments of every fragment this class creates; each call
	 * overwrites its "title" key before passing it on.
	 */
	private Bundle bundle = new Bundle();
	/**
	 * Title of the last entry handled by specificMenu, in the language active at that moment;
	 * empty until the first click.
	 */
	public String title = "";

	@Override
	protected int specificMenu(SBEntry springboardITem, ListView l, int position) {
		// The template must be non-null because equals is called on it below; matching is
		// case-sensitive except for "qrcode".
		String template = springboardITem.getTemplate();
		Log.i(TAG, "template " + template);

		// Thai uses getTitle and any other language uses getTitle_en; for example, with English
		// active, an entry whose English title is "Exchange" puts "Exchange" in the bundle.
		Language language = new Language(getActivity());
		String title = springboardITem.getTitle();
		if (!language.isTH()) {
			title = springboardITem.getTitle_en();
		}
		bundle.putString("title", title);
		this.title = title;

		// A template that matches no branch opens nothing, yet the position is still returned, so
		// the caller highlights the row anyway.
		if (template.equals("travel_guide")) {
			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Index_Hilight_Hothit_All");
			PageTravelGuidFragment newContent = new PageTravelGuidFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("campaign")) {

			CampaignFragment newContent = new CampaignFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("true_you")) {
			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Menu_TrueYou_All");
			ChildTrueyouFragment newContent = new ChildTrueyouFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("nearme")) {
			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Menu_Neaeme_Program_All");
			PageNearMeFragment newContent = new PageNearMeFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equalsIgnoreCase("qrcode")) {
			GoogleAnalyticsTracker.getInstance().trackPageView(
					"Htravel_TH_App_Android_Menu_Qrscan");

			// Starts a scanner activity looked up by class name instead of a fragment; the caller
			// then toggles the side menu rather than marking the row current.
			startActivityLibrary("com.alrovio.mobile.android.qrcode.CaptureActivity");

		}

		else if (template.equals("setting")) {

			// This branch opens a CampaignFragment without the shared bundle, so it receives no
			// title argument.
			CampaignFragment newContent = new CampaignFragment();
			switchFragment(newContent);

		} else if (template.equals("bkk_metro")) {

			ChildMetroFragment metro = new ChildMetroFragment();
			metro.setArguments(bundle);
			switchFragment(metro);

		} else if (template.equals("exchange")) {

			ExchangeFragment exchange = new ExchangeFragment();
			exchange.setArguments(bundle);
			switchFragment(exchange);

		} else if (template.equals("hotline")) {
			EmergencyListFragment newContent = new EmergencyListFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("about")) {
			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Menu_AboutHtravel");
			AboutFragment newContent = new AboutFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("travel_info")) {
			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Menu_Infodirection_Linecall_All");

			ChildMetroFragment2 metro2 = new ChildMetroFragment2();
			metro2.setArguments(bundle);
			switchFragment(metro2);

		} else if (template.equals("tophit_travel")) {
			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Menu_TravelThai_Hothit_All");

			PageTopHitFragment newContent = new PageTopHitFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("home")) {

			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView("Htravel_TH_App_Android_Index_Hilight");
			FirstPageFragment newContent = new FirstPageFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("mytrip")) {

			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Menu_Mytrip_Index");

			MytripFragment newContent = new MytripFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("login")) {
			AccountFragment newContent = new AccountFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);

		} else if (template.equals("travel_news")) {
			GoogleAnalyticsTracker
					.getInstance()
					.trackPageView(
							"Htravel_TH_App_Android_Menu_TravelNews");
			TravelNewsFragment newContent = new TravelNewsFragment();
			newContent.setArguments(bundle);
			switchFragment(newContent);
		}

		// Returned unchanged; the parent stores it as lastPosition and checks that row.
		return position;
	}

}
