/*
 * Builds the place page from its intent extras first: titles, thumbnail and an analytics page
 * view. load then fetches the detail record, and show fills the views once it arrives. Suggestion
 * rows reopen this same activity class for another place, so pages stack and the back arrow leaves
 * them one at a time. load and suggestionAdapter are the points a subclass overrides to change the
 * data source or the list style. The entry field is null until show runs, and the readmore, map
 * and more handlers read it.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alrovio.mobile.android.htravel.Adapter.LevelDLisAdapter;
import com.alrovio.mobile.android.htravel.Adapter.LevelDLisAdapter3;
import com.alrovio.mobile.android.htravel.Adapter.PagerFragmentAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.DataDetailEntry;
import com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.DataDetailJsonParser;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.URLDecoder;

/**
 * Detail page of one place: pictures, address, phone, the text (full text in ReadMoreActivity),
 * the map (ReadMapActivity) and nearby suggestions, each opening its own detail page. Extras:
 * "contentID" (int or String), "title", "thumbnail" or "Thumbnail", optional "header" and
 * "analytic".
 */
public class PagelvDActivity extends CoreFragmentActivity implements View.OnClickListener,
        OnRecyclerViewItemClickListener<Object> {

    MaterialMenuView btnToggle;
    TextView title, headerTitle, address, tel, detail, readMore, map, more;
    ViewPager pager;
    CirclePageIndicator indicator;
    RecyclerView suggestions;
    View progress;
    String contentID, strTitle, thumbnail;
    DataDetailEntry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagelvd);
        Bundle b = getIntent().getExtras();
        // String.valueOf accepts the id whether it came as an int or a String. A missing extra
        // becomes the text "null", which then reaches the API URL.
        contentID = String.valueOf(b.get("contentID"));
        strTitle = b.getString("title");
        // containsKey is true even for a key stored with a null value, so a null "Thumbnail" hides
        // a set "thumbnail".
        thumbnail = b.containsKey("Thumbnail") ? b.getString("Thumbnail") : b.getString("thumbnail");
        try {
            // String concatenation turns a missing "analytic" into the text "null", so a title
            // "Wat" is tracked as "nullWat". Any exception from the tracker is swallowed so the
            // page still opens.
            GoogleAnalyticsTracker.getInstance().trackPageView("" + b.getString("analytic") + strTitle);
        } catch (Exception e) {
        }

        btnToggle = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        btnToggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        btnToggle.setColor(getResources().getColor(R.color.orange));
        btnToggle.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Util.getTBoldFont(this));
        // "header" changes only the toolbar title. headerTitle shows the intent title until show
        // replaces it with the API's title.
        title.setText(b.containsKey("header") ? b.getString("header") : strTitle);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setTypeface(Util.getTBoldFont(this));
        headerTitle.setText(strTitle);
        address = (TextView) findViewById(R.id.address);
        tel = (TextView) findViewById(R.id.tel);
        detail = (TextView) findViewById(R.id.detail);
        detail.setTypeface(Util.getTMediumFont(this));
        readMore = (TextView) findViewById(R.id.readmore);
        readMore.setOnClickListener(this);
        map = (TextView) findViewById(R.id.map_button);
        map.setOnClickListener(this);
        more = (TextView) findViewById(R.id.more);
        more.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        suggestions = (RecyclerView) findViewById(R.id.suggestions);
        // A RecyclerView lays out nothing without a layout manager.
        suggestions.setLayoutManager(new LinearLayoutManager(this));
        progress = findViewById(R.id.google_progress);

        // Called last because its callback writes to the views bound above.
        load();
    }

    /**
     * Shows the pictures once: a second adapter would get the first one's pages back from the
     * FragmentManager.
     */
    protected void showPictures(String[] pictures) {
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(), pictures);
        // The pager pages get the place title as well as the picture list.
        adapter.seTitle(strTitle);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    /**
     * Loads the place from the detail API; the body is read as HistoryFragment reads it.
     */
    protected void load() {
        new AQuery(this).ajax(new API(this).getapiLvD(this, contentID), String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                // The spinner is hidden on every reply, failed ones too. With a null body show
                // never runs, so entry stays null. readmore and map become visible only in show,
                // and more only through suggestionAdapter, which keeps their handlers from reading
                // a null entry.
                progress.setVisibility(View.GONE);
                if (data == null)
                    return;
                // After this no '%' is left, so the decode below only turns '+' into spaces. For
                // example "width:100%" becomes "width:100px".
                String tmp = data.replaceAll("%", "px");
                try {
                    // If decoding throws, the text with the replacements is parsed as it is.
                    tmp = URLDecoder.decode(tmp, "UTF-8");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                show(new DataDetailJsonParser().getData(tmp));
            }
        });
    }

    protected void show(DataDetailEntry entry) {
        this.entry = entry;
        headerTitle.setText(entry.getTitle());
        address.setText(entry.getDisplayed_address());
        tel.setText(entry.getTel_no());
        detail.setText(entry.getDescription());
        readMore.setVisibility(View.VISIBLE);
        map.setVisibility(View.VISIBLE);
        // With no pictures the intent's thumbnail becomes a single page, so the pager is never
        // empty.
        showPictures(entry.getPicture().length > 0 ? entry.getPicture() : new String[]{thumbnail});
        // Without suggestions no adapter is set, so the list stays empty and more keeps its layout
        // visibility.
        if (entry.getSuggestions() != null)
            suggestions.setAdapter(suggestionAdapter(entry.getSuggestions()));
    }

    /**
     * The first three suggestions; "more" shows them all.
     */
    protected RecyclerView.Adapter suggestionAdapter(SparseArray<SuggestionsEntry> items) {
        LevelDLisAdapter3 adapter = new LevelDLisAdapter3(this, items);
        adapter.setOnItemClickListener(this);
        // Five suggestions show three rows plus more. Three or fewer hide more.
        more.setVisibility(items.size() > 3 ? View.VISIBLE : View.GONE);
        return adapter;
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Both suggestion adapters pass SuggestionsEntry items, so the cast holds for either list.
        SuggestionsEntry suggestion = (SuggestionsEntry) item;
        // getClass() rather than a fixed class makes a subclass open its own type;
        // PagelvDActivity2 opens PagelvDActivity2 pages.
        Intent intent = new Intent(this, getClass());
        intent.putExtra("contentID", suggestion.getId());
        intent.putExtra("title", suggestion.getTitle());
        intent.putExtra("thumbnail", suggestion.getThumbnail());
        // Carries the analytics prefix forward so nested pages are tracked under the same name.
        intent.putExtra("analytic", getIntent().getStringExtra("analytic"));
        startActivity(intent);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public void onClick(View v) {
        if (v == btnToggle) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (v == readMore) {
            Intent intent = new Intent(this, ReadMoreActivity.class);
            intent.putExtra("title", entry.getTitle());
            intent.putExtra("detail", entry.getDescription());
            startActivity(intent);
        } else if (v == map) {
            Intent intent = new Intent(this, ReadMapActivity.class);
            intent.putExtra("title", entry.getTitle());
            intent.putExtra("lat", entry.getLat());
            intent.putExtra("lon", entry.getLon());
            intent.putExtra("subtype", entry.getsubtype());
            startActivity(intent);
        } else if (v == more) {
            // The full list replaces the three-row adapter. more is hidden afterwards, so the list
            // cannot go back to three rows.
            LevelDLisAdapter adapter = new LevelDLisAdapter(this, entry.getSuggestions());
            adapter.setOnItemClickListener(this);
            suggestions.setAdapter(adapter);
            more.setVisibility(View.GONE);
        }
    }
}
