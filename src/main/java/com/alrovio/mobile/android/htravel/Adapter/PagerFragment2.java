/*
 * A highlight page in a pager that shows a TravelEntry's image with the entry title, and a tap
 * opens PagelvD2Activity for that entry. newInstance stores its values both in fields and in the
 * argument bundle. When the system recreates the fragment through its no-argument constructor, the
 * fields start out null and onCreate rebuilds them from the arguments. onCreateView reads
 * travelEntry without a null check, so it relies on onCreate having run first, which the fragment
 * lifecycle ensures.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

public class PagerFragment2 extends Fragment {

	private static final String KEY_CONTENT = "MyFragment:Content";
	String imagePath;
	int imageResId = 0;
	AQuery aq;
	String title;
	/**
	 * Either the instance given to newInstance or one rebuilt in onCreate, and the rebuilt copy
	 * carries only the id, title, description and thumbnail.
	 */
	TravelEntry travelEntry;

	/**
	 * travelEntry must be non-null, because onCreateView reads its title and thumbnail
	 * unconditionally. The fields are kept in the arguments too, so onCreate restores them when
	 * the system recreates the fragment.
	 */
	public static PagerFragment2 newInstance(String imgPath, String title,
			TravelEntry travelEntry) {
		PagerFragment2 fragment = new PagerFragment2();
		fragment.imagePath = imgPath;
		fragment.title = title;
		fragment.travelEntry = travelEntry;
		// Arguments survive fragment recreation while the fields set above do not, so the same
		// values are written in both places.
		Bundle args = new Bundle();
		args.putString(KEY_CONTENT, imgPath);
		args.putString("title", title);
		args.putInt("id", travelEntry.getId());
		args.putString("entryTitle", travelEntry.getTitle());
		args.putString("description", travelEntry.getDescript());
		args.putString("thumbnail", travelEntry.getThumbnail());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onCreate", "onCreate");
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			if (imagePath != null) {
				imagePath = savedInstanceState.getString(KEY_CONTENT);
			}
		}
		// The null check keeps the entry passed to newInstance on a fresh fragment and rebuilds it
		// only after recreation. In that case imagePath and title are also reloaded from the
		// arguments.
		if (travelEntry == null && getArguments() != null) {
			Bundle args = getArguments();
			imagePath = args.getString(KEY_CONTENT);
			title = args.getString("title");
			travelEntry = new TravelEntry();
			travelEntry.setId(args.getInt("id"));
			travelEntry.setTitle(args.getString("entryTitle"));
			travelEntry.setDescript(args.getString("description"));
			travelEntry.setThumbnail(args.getString("thumbnail"));
		}
	}

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout_* attributes on the layout's root are not applied.
		view = inflater.inflate(R.layout.pagger2, null);
		final ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView text = (TextView) view.findViewById(R.id.text);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		text.setTypeface(Util.getTMediumFont(getActivity()));
		text.setTextSize(20);
		text.setText(travelEntry.getTitle());
		Log.e("onCreateView", "onCreateView");
		Log.e("imagePath", "" + imagePath);
		Log.e("travelEntry", "" + travelEntry.getThumbnail());
		if (imagePath != null) {

			aq = new AQuery(getActivity());

			if (imagePath.equals("thumb") || imagePath.equals("")
					|| imagePath == null) {
				aq.id(img).image(imagePath, true, true);
			} else {
				aq.id(img).image(imagePath, true, true);
			}
			img.setTag(imagePath);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The header is chosen at tap time, so it follows the language setting at the
					// moment of the tap, not when the page was built.
					Language language = new Language(getActivity());
					String header = "";
					if (language.isTH()) {
						header = "ไฮไลท์";
					} else {
						header = "Hilight";
					}
					Intent i = new Intent(getActivity(), PagelvD2Activity.class);
					// Adding each value to an empty string means a null field travels as the text
					// "null" instead of as a null extra.
					i.putExtra("contentID", "" + travelEntry.getId());
					i.putExtra("title", "" + travelEntry.getTitle());
					i.putExtra("header", header);
					i.putExtra("analytic", "Htravel_TH_App_android_Menu_Detail_");
					i.putExtra("description", "" + travelEntry.getDescript());
					i.putExtra("thumbnail", "" + travelEntry.getThumbnail());
					getActivity().startActivity(i);
					// Called right after startActivity so the enter and leave animations replace
					// the default transition.
					getActivity().overridePendingTransition(R.anim.animation_enter,
							R.anim.animation_leave);

				}
			});
		} else {

			// Shows the drawable in imageResId whenever the page has no image path.
			try {
				img.setImageResource(imageResId);
			} catch (Exception e) {
			}

		}
		return view;
	}
}
