/*
 * Builds a one-column RecyclerView in code to list hotline entries for the id held by the hosting
 * ProvinceActivity. It fetches them with AQuery and parses them with EMCByIdParser. The progress
 * bar belongs to the activity: this fragment shows it on create and hides it once the entries
 * arrive. Tapping an entry opens the phone dialer with its number, prefixed with "tel:" when
 * needed.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Adapter.EMCByIdAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.EMCByIdEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.EMCByIdParser;

import java.util.ArrayList;

public class EMCFragment extends CoreFragment implements OnRecyclerViewItemClickListener<EMCByIdEntry> {

    private API api;
    private FrameLayout.LayoutParams params;
    private ProgressBar pgb;
    private RecyclerView listView;
    private ArrayList<EMCByIdEntry> items;
    private EMCByIdAdapter adapter;
    /**
     * Created on the thread that builds the fragment, which is where the callback posts its list
     * updates.
     */
    Handler handler = new Handler();
    private String TAG = "EmergencyList";
    private GridLayoutManager gridLayoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String id = null;

        // The host has to be a ProvinceActivity, because pgb is only assigned here and is used on
        // the next line.
        if (getActivity() instanceof ProvinceActivity) {
            ProvinceActivity p = (ProvinceActivity) getActivity();
            id = p.id;
            pgb = p.pgb;

        }
        pgb.setVisibility(View.VISIBLE);
        gridLayoutManager = new com.antonioleiva.recyclerviewextensions.GridLayoutManager(getActivity());
        gridLayoutManager.setColumns(1);
        // 1 = vertical orientation
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.scrollToPosition(0);

        // The list fills its parent in both directions.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        items = new ArrayList<EMCByIdEntry>();
        adapter = new EMCByIdAdapter(getActivity(), items);
        // The list is built in code rather than inflated, and it becomes the fragment's root view.
        listView = new RecyclerView(getActivity());
        listView.setAdapter(adapter);
        listView.setLayoutParams(params);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(gridLayoutManager);
        listView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(listView));

        adapter.setOnItemClickListener(this);
        api = new API(getActivity());
        // The request starts before the view is returned, and its result arrives later in the
        // callback.
        getContent(id);
        return listView;
    }

    private void getContent(String id) {

        AQuery aQuery = new AQuery(getActivity());
        aQuery.ajax(api.getHotlineById(id, getActivity()), String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                EMCByIdParser parser = new EMCByIdParser();
                // Appends to items, so each call to getContent adds its results after any already
                // loaded.
                items.addAll(parser.getData(json));
                // The adapter refresh, height adjustment and hiding of the progress bar are posted
                // to the handler's thread as one step.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        Util.setListViewHeightBasedOnChildren(listView);
                        pgb.setVisibility(View.GONE);
                    }
                });

            }
        });

    }


    @Override
    public void onItemClick(View view, EMCByIdEntry entry) {
        String tel = entry.getTelNo();
        // Adds the scheme when it is missing, so "1669" becomes "tel:1669". ACTION_DIAL only opens
        // the dialer with the number; it does not place the call.
        if (!tel.startsWith("tel:")) {
            tel = "tel:" + tel;
        }
        if (tel.startsWith("tel:")) {
            Intent actionCall = new Intent(Intent.ACTION_DIAL);
            actionCall.setData(Uri.parse(tel));
            startActivity(actionCall);
        } else {
            Toast.makeText(getActivity(), "Error dialing " + tel + ": ", Toast.LENGTH_SHORT).show();
        }
    }
}
