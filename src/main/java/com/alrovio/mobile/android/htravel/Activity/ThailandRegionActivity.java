/*
 * Shows a single-column list of regions for the category passed in the "cat" extra, under the
 * title from the "title" extra. onCreate sets up the header and menu icon, creates a RecyclerView
 * in code and adds it to the content layout, then calls getContent. getContent URL-decodes the
 * response, parses it into RegionEntry items and appends them to arrItem, the list the adapter
 * reads. Tapping a region opens ProvinceActivity with that region's details and a language-tagged
 * link. Tapping the menu icon finishes the activity with a slide animation.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Adapter.RegionAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.RegionEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.RegionParser;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ThailandRegionActivity extends CoreFragmentActivity implements View.OnClickListener, OnRecyclerViewItemClickListener<RegionEntry> {

    private LinearLayout content;
    private RegionAdapter regionAdapter;
    private ArrayList<RegionEntry> arrItem = new ArrayList<RegionEntry>();
    private GridLayoutManager gridLayoutManager;
    private RecyclerView listView;
    @InjectView(R.id.action_bar_menu) MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title) TextView txtTitle;
    private GoogleProgressBar pgb;
    private String cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thailand_region);

        Intent in = getIntent();
        cat = in.getStringExtra("cat");
        String title = in.getStringExtra("title");

        // The fields are assigned here with findViewById before use, so the header setup below
        // works with these lookups alone.
        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(title);
        txtTitle.setTypeface(Util.getTBoldFont(this));
        txtTitle.setTextColor(Color.BLACK);
        mActionBarMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        // Puts the menu icon in its arrow state. onClick treats any tap on it as going back.
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));
        mActionBarMenu.setOnClickListener(this);
        content = (LinearLayout) findViewById(R.id.content);

        gridLayoutManager = new GridLayoutManager(this);
        // With one column the grid lays out as a plain vertical list.
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.scrollToPosition(0);

        regionAdapter = new RegionAdapter(this, arrItem);
        regionAdapter.setOnItemClickListener(this);
        // The list is built in code rather than taken from the layout, so it only appears once
        // added to content below.
        listView = new RecyclerView(this);
        listView.setAdapter(regionAdapter);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(gridLayoutManager);
        listView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(listView));
        content.addView(listView);

        pgb = (GoogleProgressBar) findViewById(R.id.google_progress);
        getContent();

    }

    /**
     * Has no paging or offset: each call appends the whole parsed result to arrItem, and onCreate
     * calls it once. The progress bar is hidden whether or not data arrived.
     */
    public void getContent() {
        API api = new API(this);
        String url = api.ApiRegionThailan(this, cat);

        AQuery aq = new AQuery(this);
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                super.callback(url, data, status);

                if (data != null) {
                    // The one-argument URLDecoder.decode uses the platform default charset and
                    // turns '+' into a space before the text is parsed.
                    String s = URLDecoder.decode(data);

                    RegionParser parser = new RegionParser();
                    ArrayList<RegionEntry> arr = parser.getData(s);

                    arrItem.addAll(arr);
                    regionAdapter.notifyDataSetChanged();
                }

                pgb.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // overridePendingTransition is called right after finish, so the slide animation applies
        // to this closing activity.
        finish();
        closePage();

    }

    public void closePage() {
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void onItemClick(View view, RegionEntry province) {
        Intent in = new Intent(this, ProvinceActivity.class);
        in.putExtra("province", province.getTitle());
        // The numeric id is turned into a String by concatenation, so ProvinceActivity reads it as
        // a string extra.
        in.putExtra("id", "" + province.getId());
        in.putExtra("3g", province.getUrl3G());
        in.putExtra("thumb", province.getThumb());
        in.putExtra("provinceId", province.getProvinceId());

        Language language = new Language(this);
        String url = province.getUrl();
        // The language tag is appended as a query string, so a url of "page" becomes "page?ln=en",
        // or "page?ln=th" when the language is Thai.
        if (!language.isTH()) {
            url += "?ln=en";
        } else {
            url += "?ln=th";
        }
        in.putExtra("link", url);
        startActivity(in);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }
}
