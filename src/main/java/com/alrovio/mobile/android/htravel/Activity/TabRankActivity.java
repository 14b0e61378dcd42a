/*
 * Builds a ranked campaign list inside a LinearLayout supplied by the caller: the constructor
 * inflates the layout, binds views with ButterKnife, configures them and issues the first request.
 * ApiGetData fetches the ranking for the category at index lastcategory. In its callback it puts a
 * fresh adapter on the RecyclerView and always hides the progress bar. The category buttons and
 * swipe refresh all call back into ApiGetData with lastcategory, so that field decides which
 * category is shown. Tapping a row opens TabDetailActivity with the entry's content id.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.alrovio.mobile.android.htravel.Adapter.RecyclerCampaignRankAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.CampaignRankParser;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings({"UnusedDeclaration", "deprecation", "unchecked"})
public class TabRankActivity extends CoreFragmentActivity implements RecyclerScrollListener, SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewItemClickListener<CampaignListEntry> {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.btnfood)
    Button mBtnfood;
    @InjectView(R.id.btntravel)
    Button mBtntravel;

    @InjectView(R.id.gridview)
    RecyclerView mGridview;

    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;

    private LinearLayout layout = null;
    private RecyclerCampaignRankAdapter recyclerCampaignRankAdapter;
    private ArrayList<CampaignListEntry> campaignListEntries = new ArrayList<CampaignListEntry>();
    public GridLayoutManager gridLayoutManager;
    private CampaignRankParser campaignRankParser = new CampaignRankParser();
    boolean flag_loading;
    boolean loaded = true;
    private API api;
    private String strApiCall;
    private AQuery aq;
    private Context context;

    // An index into this array is the category sent to the server: 0 is food and 1 is travel.
    // lastcategory holds the index last requested.
    private String[] Category = new String[]{"food", "travel"};
    int lastcategory = 0;
    Animation animFadeOut;
    Animation animFadeIn;

    // The fade animations are loaded only after init returns, so they are still null while init
    // runs.
    public TabRankActivity(LinearLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
        init();

        animFadeOut = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_out);
        animFadeIn = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_in);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // layout; the view is attached at the end of init.
        v = inflater.inflate(R.layout.campaign_gridview, null);
        // Assigns every @InjectView field from v, so it must come before any of them is touched.
        ButterKnife.inject(this, v);

        mTitle.setTypeface(Util.getTBoldFont(context));
        mTitle.setText("ที่กิน ที่เที่ยว ที่ 1 ในดวงใจ");

        mBtnfood.setTypeface(Util.getTBoldFont(context));
        mBtnfood.setTextSize(20);
        mBtnfood.setText("ที่กิน");
        // Both category buttons start hidden, so the first load uses lastcategory 0, which is
        // food.
        mBtnfood.setVisibility(View.GONE);

        mBtntravel.setTypeface(Util.getTBoldFont(context));
        mBtntravel.setTextSize(20);
        mBtntravel.setText("ที่เที่ยว");
        mBtntravel.setVisibility(View.GONE);

        mSwipeRefreshLayout.setOnRefreshListener(TabRankActivity.this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        /*
        * Init GridView Recyclerview
        */
        gridLayoutManager = new GridLayoutManager(this);
        // One column plus vertical orientation make the grid behave as a single vertical list.
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // use a grid layout manager
        mGridview.setHasFixedSize(true);
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());
        mGridview.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        /*
        * Init Api and Aquery
        */
        api = new API(context);
        aq = new AQuery(context);
        //API call for load list View
        ApiGetData(lastcategory);

        // The view is attached only after the first request has been issued; the results fill it
        // when the callback arrives.
        layout.addView(v);
    }

    @OnClick(R.id.btnfood) public void pressbtnFood() {
        mBtnfood.setBackgroundResource(R.drawable.bt_eat_hover);
        mBtntravel.setBackgroundResource(R.drawable.bt_travel);

        // pressbtnFood and pressbtnTravel swap the highlighted drawables and record the category
        // index, so later refreshes reload the same category.
        lastcategory = 0;
        ApiGetData(lastcategory);
    }

    @OnClick(R.id.btntravel) public void pressbtnTravel() {
        mBtnfood.setBackgroundResource(R.drawable.bt_eat);
        mBtntravel.setBackgroundResource(R.drawable.bt_travel_hover);

        lastcategory = 1;
        ApiGetData(lastcategory);
    }


    /*
    * API get Data Listview
    */
    private void ApiGetData(int numCategory) {
        // The category is appended as an extra query parameter; for example, numCategory 1 adds
        // "&category=travel". An index outside 0..1 throws ArrayIndexOutOfBoundsException before
        // any request is made.
        strApiCall = api.getCampaignRank(Profile.getInstance().getUserId()) + "&category=" + Category[numCategory];
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        loaded = true;
                        campaignListEntries.clear();

                        // A new adapter is built on every successful load over the just-cleared
                        // list. campaignListEntries is then reassigned to the parser's result and
                        // passed to setItem before the adapter is installed.
                        recyclerCampaignRankAdapter = new RecyclerCampaignRankAdapter(
                                context,
                                campaignListEntries,
                                R.layout.item_listview_rank);
                        recyclerCampaignRankAdapter.setOnItemClickListener(TabRankActivity.this);
                        campaignListEntries = campaignRankParser.getData(json);
                        recyclerCampaignRankAdapter.setItem(campaignListEntries);
                        mGridview.setAdapter(recyclerCampaignRankAdapter);
                        mGridview.invalidate();
                    } else {
                        // A null json leaves the previous adapter and entries in place and is only
                        // logged.
                        Crashlytics.log("Load getCampaignRank error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs after success, a null response and a parse failure alike. This means
                    // the grid hidden by onRefresh is always shown again and the progress bar
                    // hidden after every request.
                    if (!mGridview.isShown())
                        mGridview.setVisibility(View.VISIBLE);
                    mGoogleProgress.setVisibility(View.GONE);
                    mGridview.smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // onScrolled disables both buttons while the list moves; the food button becomes clickable
        // again only once scrolling settles to idle.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mBtnfood.setClickable(true);
        }
        mBtntravel.setClickable(true);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        mBtnfood.setClickable(false);
        mBtntravel.setClickable(false);
        // getChildAt(0) is the first attached row, so its top goes negative once the list has
        // scrolled away from the top. A null or empty list counts as 0.
        int topRowVerticalPosition = (mGridview == null || mGridview.getChildCount() == 0) ?
                0 : mGridview.getChildAt(0).getTop();
        // Pull to refresh is allowed only at the very top: a first-row top of -40 disables it,
        // while 0 enables it.
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);


    }


    @Override
    public void onRefresh() {
        // The grid stays invisible until the finally block in the ApiGetData callback shows it
        // again.
        mGridview.setVisibility(View.INVISIBLE);
        // After a 3000 ms delay the current category is reloaded. The swipe spinner is stopped
        // right away, without waiting for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiGetData(lastcategory);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onItemClick(View view, CampaignListEntry data) {
        // The detail screen gets the entry's id under the key Content_id. context must be an
        // Activity, because it is cast to one for the transition override after startActivity.
        Intent i = new Intent(context, TabDetailActivity.class);
        i.putExtra("Content_id", data.getContent_id());
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

}
