/*
 * Shows a text description for the item whose id the hosting ProvinceActivity holds, using that
 * activity's progress bar. onCreateView shows the bar and requests the detail URL as a plain
 * string. The callback rewrites and decodes the body, then posts parsing and display to the
 * handler, which also hides the bar again.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.DataDetailEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.DataDetailJsonParser;

import java.net.URLDecoder;

public class HistoryFragment extends CoreFragment {

	private AQuery aq;
	private API api;
	private ProgressBar pgb;
	private TextView text;
	/**
	 * Created while the fragment is constructed, so it posts to the looper of that thread.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_history, null);

		text = (TextView) view.findViewById(R.id.text);
		text.setTypeface(Util.getTMediumFont(getActivity()));

		String id = null;
		if (getActivity() instanceof ProvinceActivity) {
			id = ((ProvinceActivity) getActivity()).id;
			pgb = ((ProvinceActivity) getActivity()).pgb;
		}

		api = new API(getActivity());

		pgb.setVisibility(View.VISIBLE);

		aq = new AQuery(getActivity());
		renderData(api.getapiLvD(getActivity(), String.valueOf(id)));

		return view;
	}

	private void renderData(String url) {
		aq.ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, final String data, AjaxStatus status) {
				super.callback(url, data, status);
				// No response body, e.g. on a network error
				if (data == null) {
					pgb.setVisibility(View.GONE);
					return;
				}
				// Every '%' becomes "px" before decoding, so no percent escapes remain and
				// URLDecoder, which rejects a '%' not followed by two hex digits, only turns '+'
				// into spaces; for example "width:50%" becomes "width:50px".
				String tmpS = data.replaceAll("%", "px");
				try {
					tmpS = URLDecoder.decode(tmpS, "UTF-8");
				} catch (Throwable e) {
					e.printStackTrace();
				}

				final String tmpData = tmpS;
				handler.post(new Runnable() {

					@Override
					public void run() {
						DataDetailJsonParser parser = new DataDetailJsonParser();

						DataDetailEntry entry = parser.getData(tmpData);
						String desc = entry.getDescription();

						text.setText(desc);
						pgb.setVisibility(View.GONE);
					}
				});
			}
		});
	}
}
