/*
 * Lists emergency hotline entries in a ListView and dials an entry's number when its row is tapped
 * on a phone. The constructor creates the list and parser, onCreate creates the API and AQuery
 * helpers, onCreateView inflates and injects the views, and onActivityCreated attaches the adapter
 * and starts the request. That request needs aq from onCreate. The JSON reply is parsed into
 * entries, the same list EMCAdapter displays.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Adapter.EMCAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.EMCEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.EMCParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmergencyListFragment extends CoreFragment implements AdapterView.OnItemClickListener {

    @InjectView(android.R.id.list)
    ListView mList;
    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView mTitle;
    private EMCAdapter adapter;
    private String strApi;
    private ArrayList<EMCEntry> entries;
    private API api;
    private EMCParser emcParser;
    private AQuery aq;
    private String TAG = "EmergencyList";

    /**
     * The list and parser are created once per fragment instance and outlive view recreation; the
     * callback clears the list before refilling it.
     */
    public EmergencyListFragment() {
        entries = new ArrayList<>();
        emcParser = new EMCParser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new API(getActivity());
        aq = new AQuery(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_emergency_list, null);
        // The header layout is hidden right away, before the views are injected.
        view.findViewById(R.id.headerLayout).setVisibility(View.GONE);
        ButterKnife.inject(this, view);
        mTitle.setTypeface(Util.getTBoldFont((getActivity())));
        // The fragment has to be created with an arguments bundle; its "title" string becomes the
        // heading.
        mTitle.setText(getArguments().getString("title"));
        mGoogleProgress.setVisibility(View.VISIBLE);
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
        // The URL comes from the API helper; the reply is requested as a JSONObject.
        strApi = api.getHotline(getActivity());
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        // Clear then add, so a repeat load replaces the rows instead of
                        // duplicating them.
                        entries.clear();
                        entries.addAll(emcParser.getData(json));
                        adapter.notifyDataSetChanged();

                    } else {
                        // A null reply, for example from a failed request, is only logged to
                        // Crashlytics, and the list keeps its current rows.
                        Crashlytics.log("Load getHotline error");
                    }

                } catch (Exception e) {
                    // Parse or update errors are printed and otherwise ignored.
                    e.printStackTrace();
                } finally {

                    // Runs on success, on a null reply and on an exception alike, so the progress
                    // bar never stays up after the reply.
                    if (mGoogleProgress.isShown()) {
                        mGoogleProgress.setVisibility(View.GONE);
                    }

                }

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes entries directly, which matches the adapter because the list has no header
        // rows added here.
        String tel = entries.get(pos).getTel_no();
        if (!tel.startsWith("tel:")) {
            tel = "tel:" + tel;
        }
        // Dials only when Util.isPhone is true; otherwise a toast shows the number.
        if (tel.startsWith("tel:") && Util.isPhone(getActivity())) {
            Intent actionCall = new Intent(Intent.ACTION_DIAL);
            actionCall.setData(Uri.parse(tel));
            startActivity(actionCall);

        } else {
            Toast.makeText(getActivity(), "Error dialing " + tel, Toast.LENGTH_SHORT).show();
        }
    }
}
