/*
 * Builds a two-column campaign grid inside a given LinearLayout and fills it from a paged
 * campaign-list request, switching between two categories. The constructor inflates the layout,
 * binds the views, sets up the grid and sends the first page request. The category buttons and
 * pull-to-refresh reload the first page, replacing the list contents and the adapter, while
 * scrolling to the last entry appends the next page. The scroll callbacks and the two request
 * callbacks share lastSize, offset, flag_loading and loaded, which together decide whether another
 * page is fetched.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerCampaignGridViewAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.CampaignListParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabHomeActivity extends CoreFragmentActivity implements RecyclerScrollListener, SwipeRefreshLayout.OnRefreshListener {

    /*
        ListLoad
     */
    boolean flag_loading;
    @InjectView(R.id.gridview)
    RecyclerView mGridview;
    @InjectView(R.id.btnfood)
    Button mBtnfood;
    @InjectView(R.id.btntravel)
    Button mBtntravel;
    /*
    Refresh Listener
     */
    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;
    @InjectView(R.id.title)
    TextView mTitle;
    public GridLayoutManager gridLayoutManager;
    private Context context;
    private AQuery aq;
    private API api;
    private String strApiCall;
    private RecyclerCampaignGridViewAdapter recyclerCampaignGridViewAdapter;
    private LinearLayout layout = null;
    private ArrayList<CampaignListEntry> campaignListEntries = new ArrayList<>();
    private CampaignListParser campaignListParser = new CampaignListParser();
    /**
     * Blocks overlapping load-more requests. It is cleared when one starts and set back to true
     * when its response arrives, whatever the outcome.
     */
    boolean loaded = true;
    /**
     * The index is the category number: 0 is food and 1 is travel, matching the lastcategory
     * values set by the two buttons.
     */
    private String[] Category = {"food","travel"};
    /**
     * lastcategory is the category that refresh and load-more use. offset is the start of the
     * latest page requested: each full reload sets it to 0, and each load-more raises it by limit.
     */
    int lastcategory = 0 ,offset = 0;
    /**
     * Passed as the third argument of every campaign-list request. Paging itself is driven by
     * limit.
     */
    int total = 30;
    /**
     * The number of entries in the latest response. More loading is tried only while it equals
     * limit (30), so a shorter page ends paging.
     */
    private int lastSize = 0;
    private int limit = 30;

    public TabHomeActivity(LinearLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
        // A NullPointerException from init is caught and ignored, so construction finishes even if
        // setup stops partway.
        try {
            init();
        } catch (NullPointerException e) {
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view has no parent. It is added to the given layout only after the first
        // request has been sent.
        View v = inflater.inflate(R.layout.campaign_gridview, null);
        // Every view field used below is set by this call, so it must come first.
        ButterKnife.inject(this, v);
        mTitle.setTypeface(Util.getTBoldFont(context));
        mTitle.setText("ที่กิน ที่เที่ยว ที่ 1 ในใจ");

        mBtnfood.setTypeface(Util.getTBoldFont(context));
        mBtnfood.setTextSize(20f);
        mBtnfood.setText("ที่กิน");
        mBtntravel.setTypeface(Util.getTBoldFont(context));
        mBtntravel.setTextSize(20f);
        mBtntravel.setText("ที่เที่ยว");

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        /* GridView */
        gridLayoutManager = new com.antonioleiva.recyclerviewextensions.GridLayoutManager(this);
        gridLayoutManager.setColumns(2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        mGridview.setHasFixedSize(true);
        // This object is handed to the relay as the RecyclerScrollListener whose
        // onScrollStateChanged and onScrolled methods follow below.
        mGridview.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());

        /* API */
        api = new API(context);
        aq = new AQuery(context);

        // The first page of category 0 is requested during construction.
        ApiGetData(lastcategory);

        layout.addView(v);
    }


    /**
     * Hides the grid until the reload callback shows it again in its finally block. It marks food
     * as selected through the button backgrounds, then reloads from offset 0.
     */
    @OnClick(R.id.btnfood)
    public void pressbtnFood() {
        mGridview.setVisibility(View.INVISIBLE);

        mBtnfood.setBackgroundResource(R.drawable.bt_eat_hover);
        mBtntravel.setBackgroundResource(R.drawable.bt_travel);

        lastcategory = 0;
        ApiGetData(lastcategory);
    }

    /**
     * Same steps as pressbtnFood, with the backgrounds swapped and category 1.
     */
    @OnClick(R.id.btntravel)
    public void pressbtnTravel() {
        mGridview.setVisibility(View.INVISIBLE);

        mBtnfood.setBackgroundResource(R.drawable.bt_eat);
        mBtntravel.setBackgroundResource(R.drawable.bt_travel_hover);

        lastcategory = 1;
        ApiGetData(lastcategory);
    }

    /**
     * Requests the first page of a category. On a response it replaces the list contents and
     * builds a new adapter, so any pages appended earlier are dropped.
     */
    private void ApiGetData(int numCategory) {
        // Resetting the offset here means the next load-more asks from 30 again.
        offset  = 0;
        strApiCall = api.getCampaignList(Category[numCategory],offset,total);

        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("Home url : ",url);
                try {

                    if (json != null) {
                        campaignListEntries.clear();
                        // getData runs twice on the same JSON: once here for the count that gates
                        // load-more, and once for the entries added.
                        lastSize = campaignListParser.getData(json).size();
                        campaignListEntries.addAll(campaignListParser.getData(json));
                        recyclerCampaignGridViewAdapter = new RecyclerCampaignGridViewAdapter(context, campaignListEntries, R.layout.item_gridview_campaign);
                        // An item click starts TabDetailActivity with the entry's content id under
                        // the key Content_id. The context must be an Activity for the transition
                        // cast to succeed.
                        recyclerCampaignGridViewAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<CampaignListEntry>() {
                            @Override
                            public void onItemClick(View view, CampaignListEntry model) {
                                Intent i = new Intent(context, TabDetailActivity.class);
                                i.putExtra("Content_id", model.getContent_id());
                                context.startActivity(i);

                                ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                            }
                        });

                        mGridview.setAdapter(recyclerCampaignGridViewAdapter);
                        recyclerCampaignGridViewAdapter.notifyDataSetChanged();

                    } else {
                        Crashlytics.log("Load getCampaignList error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs after success, a null response or an exception, so a grid hidden by a
                    // button or by refresh is shown again and scrolled to its start.
                    if(!mGridview.isShown()) {
                        mGridview.setVisibility(View.VISIBLE);
                    }
                    mGridview.smoothScrollToPosition(0);
                }
            }
        });
    }


    /**
     * Requests the next page. offset is raised by limit before the call, so after a reload the
     * first load-more asks from 30 and the next from 60.
     */
    private void ApiGetAddData(int numCategory) {
        strApiCall = api.getCampaignList(Category[numCategory],offset+=limit,total);

        // Stays visible until the callback's finally block hides it.
        mGoogleProgress.setVisibility(View.VISIBLE);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("Home url : ",url);
                // The request is over whatever its outcome, so the next bottom-reach may load.
                loaded = true;
                try {

                    if (json != null) {

                        lastSize = campaignListParser.getData(json).size();

                        campaignListEntries.addAll(campaignListParser.getData(json));
                        // Notifying the existing adapter keeps the current scroll position. This
                        // needs an earlier first-page response to have created the adapter.
                        recyclerCampaignGridViewAdapter.notifyDataSetChanged();

                    } else {
                        // The page did not come, so the next load-more asks for it again.
                        offset -= limit;
                        Crashlytics.log("LoadMore getCampaignList error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {

                    mGoogleProgress.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onScrollStateChanged(int newState) {
        // onScrolled disables the buttons during a scroll, and they come back only once scrolling
        // settles, so a category switch cannot start mid-scroll.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            mBtnfood.setClickable(true);
            mBtntravel.setClickable(true);
        }

    }

    @Override
    public void onScrolled(int dx, int dy) {
        mBtnfood.setClickable(false);
        mBtntravel.setClickable(false);

        // Pull-to-refresh is enabled only when the first attached child's top is at or below the
        // grid's top edge (0 or more), or when the grid has no children.
        int topRowVerticalPosition =
                (mGridview == null || mGridview.getChildCount() == 0) ?
                        0 : mGridview.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

        // Only a full last page allows loading more. feedBottomReached then sets flag_loading, and
        // loaded is cleared before the request so that later scroll events cannot start another
        // one before its callback runs.
        if (lastSize == limit) {
            Log.d("onScrolled", "load");
            feedBottomReached();
            if (flag_loading) {
                loaded = false;
                flag_loading = false;
                ApiGetAddData(lastcategory);
            }
        }
    }

    /**
     * Sets flag_loading when the last attached child's tag is the final list entry and no load is
     * pending. Any exception is swallowed. With a null bottom child, the flag is cleared and then
     * getTag throws. With an empty list, get(-1) throws.
     */
    private void feedBottomReached() {
        try {
            View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1); //Last item
            if (bottomChildView == null) {
                flag_loading = false;
            }

            CampaignListEntry currentBottomStatus = (CampaignListEntry) bottomChildView.getTag();
            CampaignListEntry lastStatus = campaignListEntries.get(campaignListEntries.size() - 1);
            // The comparison is by reference, so it holds only when the item view's tag is that
            // very entry object.
            if (currentBottomStatus == lastStatus && loaded) {
                flag_loading = true;
            }
        } catch (Exception e) {}

    }

    /**
     * Hides the grid, then after 3000 ms reloads the current category's first page. The spinner is
     * stopped as soon as the request is sent, not when its response arrives.
     */
    @Override
    public void onRefresh() {
        mGridview.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiGetData(lastcategory);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);

    }




}
