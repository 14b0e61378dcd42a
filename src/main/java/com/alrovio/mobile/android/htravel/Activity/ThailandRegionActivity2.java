/*
 * Shows regional sections of provinces, one section per category passed in the launching intent.
 * onCreate builds the header, an ad web view and a RecyclerView, then starts one asynchronous
 * request per category through getContent(int). Each reply is parsed into RegionEntry items and
 * wrapped in a section map added to allRegion, which the adapter was given. Once as many sections
 * as categories exist, the list is sorted back into category order and the adapter is refreshed.
 * Tapping a province opens ProvinceActivity, and the back arrow closes the screen with a slide
 * animation.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Adapter.AllRegionAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ThailandRegionActivity2 extends CoreFragmentActivity implements View.OnClickListener, OnRecyclerViewItemClickListener<RegionEntry> {

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView txtTitle;

    private RecyclerView listView;
    /**
     * Filled only by the no-argument getContent; the sections passed to the adapter come from
     * allRegion instead.
     */
    private ArrayList<RegionEntry> arrItem = new ArrayList<>();
    /**
     * Each element is one section map with the keys position (an Integer index into cat), arrItem
     * (that section's RegionEntry list) and title (its heading).
     */
    private List<HashMap<String, Object>> allRegion = new ArrayList<HashMap<String, Object>>();
    private AllRegionAdapter allRegionAdapter;
    private GoogleProgressBar pgb;
    /**
     * cat and title are parallel arrays from the intent: request i uses cat[i] and its section is
     * labelled title[i], so title must be at least as long as cat.
     */
    private String[] cat;
    private String[] title;
    private LinearLayout content;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thailand_region2);
        Intent in = getIntent();
        // Both array extras are required, because a missing cat array makes the request loop at
        // the end of onCreate throw on cat.length.
        cat = in.getStringArrayExtra("cat");
        title = in.getStringArrayExtra("title");
        String screenTitle = in.getStringExtra("title2");
        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(screenTitle);
        txtTitle.setTypeface(Util.getTBoldFont(ThailandRegionActivity2.this));
        txtTitle.setTextColor(Color.BLACK);
        mActionBarMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));
        mActionBarMenu.setOnClickListener(this);
        content = (LinearLayout) findViewById(R.id.content);

        linearLayoutManager = new LinearLayoutManager(ThailandRegionActivity2.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);

        allRegionAdapter = new AllRegionAdapter(ThailandRegionActivity2.this, allRegion);
        allRegionAdapter.setOnItemClickListener(this);
        // The list view is created in code and appended to the content layout rather than declared
        // in the layout file.
        listView = new RecyclerView(this);
        listView.setAdapter(allRegionAdapter);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(listView));
        content.addView(listView);


        API api = new API(ThailandRegionActivity2.this);
        WebView ads = (WebView)findViewById(R.id.adWeb);
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A link that no installed app can open is dropped.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true keeps the WebView from navigating by itself, so a tapped ad link
                // is handed to an external ACTION_VIEW handler and the ad stays in place.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        ads.loadUrl(api.getAds1());

        pgb = (GoogleProgressBar) findViewById(R.id.google_progress);
        // All requests start together and may complete in any order, which is why each section
        // records its own index.
        for (int i = 0; i < cat.length; i++) {
            getContent(i);
        }

    }

    /**
     * Fetches the regions for cat[position] and, in the callback, turns the reply into a section
     * map for allRegion. The last callback to arrive sorts the sections and shows them.
     */
    public void getContent(final int position) {
        // Each request gets its own list, so sections never share their province entries.
        final ArrayList<RegionEntry> arrItemin = new ArrayList<>();
        API api = new API(ThailandRegionActivity2.this);
        String url = api.ApiRegionThailan(ThailandRegionActivity2.this,cat[position]);
        AQuery aq = new AQuery(this);
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                super.callback(url, data, status);
                // A failed request has no body; it counts as a section with no provinces.
                String s = URLDecoder.decode(data == null ? "" : data);
                RegionParser parser = new RegionParser();
                ArrayList<RegionEntry> arr = parser.getData(s);
                arrItemin.addAll(arr);
                HashMap<String,Object> section = new HashMap<String,Object>();
                section.put("position",position);
                section.put("arrItem",arrItemin);
                section.put("title",title[position]);
                allRegion.add(section);
                // With three categories whose replies land in the order 2, 0, 1, the third
                // callback sees a size of 3. It hides the progress bar, sorts the sections to 0,
                // 1, 2 and refreshes the adapter once.
                if (allRegion.size() >= cat.length) {
                    pgb.setVisibility(View.GONE);
                    Collections.sort(allRegion,new RegionComparator());
                    allRegionAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Fetches only the first category and appends its entries to arrItem, then hides the progress
     * bar whether or not anything was parsed.
     */
    public void getContent() {
        API api = new API(ThailandRegionActivity2.this);
        String url = api.ApiRegionThailan(ThailandRegionActivity2.this, cat[0]);
        AQuery aq = new AQuery(this);
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                super.callback(url, data, status);
                // A failed request has no body; it counts as a section with no provinces.
                String s = URLDecoder.decode(data == null ? "" : data);
                RegionParser parser = new RegionParser();
                ArrayList<RegionEntry> arr = parser.getData(s);
                arrItem.addAll(arr);
                pgb.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // finish comes first so that the transition set in closePage applies to this activity's
        // exit.
        finish();
        closePage();
    }

    public void closePage() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Copies the tapped province's fields into extras for ProvinceActivity. The id is sent as a
     * String, and the page link gets a language parameter.
     */
    @Override
    public void onItemClick(View view, RegionEntry province) {
        Intent in = new Intent(this, ProvinceActivity.class);
        in.putExtra("province", province.getTitle());
        in.putExtra("id", "" + province.getId());
        in.putExtra("3g", province.getUrl3G());
        in.putExtra("thumb", province.getThumb());
        in.putExtra("provinceId", province.getProvinceId());
        Language language = new Language(ThailandRegionActivity2.this);
        String url = province.getUrl();
        // A stored url u becomes u?ln=th when the app language is Thai and u?ln=en otherwise. This
        // assumes u has no query string of its own.
        if (!language.isTH())
            url += "?ln=en";
        else
            url += "?ln=th";
        in.putExtra("link", url);
        startActivity(in);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    /**
     * Orders section maps by their position value, ascending, so sorting restores the order of the
     * cat array whatever the reply order was.
     */
    class RegionComparator implements Comparator<HashMap<String, Object>> {
        @Override
        public int compare(HashMap<String, Object> item1, HashMap<String, Object> item2) {
            // Positions 2 and 0 compare as 1, which places the section for position 0 first.
            return (Integer )item1.get("position") < (Integer)item2.get("position") ? -1 : (Integer )item1.get("position") == (Integer)item2.get("position") ? 0 : 1;
        }
    }
}
