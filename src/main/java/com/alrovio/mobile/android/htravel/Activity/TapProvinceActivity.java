/*
 * Builds a two-column grid of province campaign photos inside a LinearLayout supplied by the
 * caller. The constructor inflates the layout, binds its views, sets up swipe-to-refresh and the
 * grid, starts the first request, and adds the view to the container. ApiGetData requests one page
 * starting at offset. Its callback either replaces the list and creates a new adapter (dataAdded
 * false) or appends to the list (dataAdded true). onScrolled loads the next page when the last
 * loaded entry is visible and no page request is in flight, while onRefresh resets to offset 0
 * after a delay.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerCampaignGridViewAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Dataset.CampaignProvinceEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.CampaignProvinceSearchParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class TapProvinceActivity extends CoreFragmentActivity
        implements RecyclerScrollListener, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.gridview)
    RecyclerView mGridview;
    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;
    @InjectView(R.id.textPhoto)
    TextView mTextPhoto;
    @InjectView(R.id.fixPhoto)
    TextView mFixPhoto;
    @InjectView(R.id.textvote)
    TextView mTextvote;
    @InjectView(R.id.fixVote)
    TextView mFixVote;
    /**
     * Container that receives the inflated view at the end of init.
     */
    private LinearLayout layout = null;
    /**
     * The adapter is handed this same list, so clearing it or adding to it and then calling
     * notifyDataSetChanged is what updates the grid.
     */
    private ArrayList<CampaignListEntry> campaignListEntries = new ArrayList<>();
    /**
     * Parsed only from a replacing response. Its num_pic is compared with the list size in
     * onScrolled to decide whether more pages exist.
     */
    private CampaignProvinceEntry campaignProvinceEntry = new CampaignProvinceEntry();
    private CampaignProvinceSearchParser campaignProvinceSearchParser = new CampaignProvinceSearchParser();
    /**
     * Start index of the next request: the current list size before paging (for example 40 after
     * two pages of 20), and 0 on refresh.
     */
    private int offset = 0;
    /**
     * Set false when a page request is sent and true as soon as its callback runs. While it is
     * false, feedBottomReached cannot request another page.
     */
    boolean loaded = true;
    /**
     * false means the next response replaces the list and rebuilds the adapter. true means the
     * response is appended to the existing list.
     */
    boolean dataAdded = false;
    private API api;
    private AQuery aq;
    private Context context;
    private RecyclerCampaignGridViewAdapter recyclerCampaignGridViewAdapter;
    private String provinceName, strApiCall;
    public GridLayoutManager gridLayoutManager;
    Animation animFadeOut, animFadeIn;
    /**
     * Set by feedBottomReached when the bottom is reached. onScrolled consumes it and clears it
     * before requesting the next page.
     */
    boolean flag_loading;

    /**
     * Takes its container, context and province from the caller instead of from an Intent. context
     * and provinceName must be assigned before init, because init and the first request use them.
     */
    public TapProvinceActivity(LinearLayout layout, Context context, String provinceName) {
        this.layout = layout;
        this.context = context;
        this.provinceName = provinceName;
        init();
        animFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.campaign_province, null);
        // Binds the fields from the inflated view rather than from a content view. Every
        // setTypeface and listener call below needs these fields to be non-null.
        ButterKnife.inject(this, v);

        mTitle.setTypeface(Util.getTBoldFont(context));
        mTextPhoto.setTypeface(Util.getTBoldFont(context));
        mFixPhoto.setTypeface(Util.getTBoldFont(context));
        mTextvote.setTypeface(Util.getTBoldFont(context));
        mFixVote.setTypeface(Util.getTBoldFont(context));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Scheme colors for animation
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // setup for recycler gird view
        gridLayoutManager = new GridLayoutManager(this);
        gridLayoutManager.setColumns(2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGridview.setHasFixedSize(true);
        // Passing this listener lets onScrolled drive both paging and the enabling of
        // swipe-to-refresh.
        mGridview.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());

        api = new API(context);
        aq = new AQuery(context);
        // The first request starts with offset 0 and dataAdded false, so the first response
        // creates the adapter. Until that response arrives, the grid has no adapter.
        ApiGetData();
        layout.addView(v);
    }

    private void ApiGetData() {

        Log.d("Province Detail", "offset " + offset);
        // The URL depends on both provinceName and the current offset, so offset must be updated
        // before this call.
        strApiCall = api.getCampaignsearchByProvince(provinceName, offset);
        mGoogleProgress.setVisibility(View.VISIBLE);

        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("Province Detail", "url " + url);
                // The request is over whatever its outcome, so the next bottom-reach may load.
                loaded = true;
                try {
                    if (json != null) {
                        // Only a first load or refresh clears the list and re-reads the header
                        // counts. Appended pages leave the photo and vote totals unchanged.
                        if (!dataAdded) {
                            campaignListEntries.clear();
                            campaignProvinceEntry = campaignProvinceSearchParser.getContent(json);
                        }
                        // Runs in both modes. After a clear it fills the list, otherwise it
                        // extends it. For example, 20 loaded entries plus a page of 20 gives 40.
                        campaignListEntries.addAll(campaignProvinceSearchParser.getContent(json).getContentList());
                        if (!dataAdded) {
                            // A new adapter and click listener are made only when the list is
                            // replaced. Appended pages reuse the existing adapter.
                            recyclerCampaignGridViewAdapter = new RecyclerCampaignGridViewAdapter(context, campaignListEntries, R.layout.item_gridview_campaign);
                            recyclerCampaignGridViewAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<CampaignListEntry>() {
                                @Override
                                public void onItemClick(View view, CampaignListEntry entry) {
                                    Intent i = new Intent(context, TabDetailActivity.class);
                                    i.putExtra("Content_id", entry.getContent_id());
                                    context.startActivity(i);
                                    ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                }
                            });
                            mGridview.setAdapter(recyclerCampaignGridViewAdapter);
                        }
                        recyclerCampaignGridViewAdapter.notifyDataSetChanged();

                        String[] arr = context.getResources().getStringArray(R.array.province_arr);

                        String title;
                        // The province name is shown alone when it equals the second entry of
                        // province_arr. Any other name gets the R.string.province text placed in
                        // front of it.
                        if (provinceName.equals(arr[1])) {
                            title = provinceName;
                        } else {
                            title = context.getString(R.string.province) + provinceName;
                        }
                        mTitle.setText(title);
                        mTextPhoto.setText(String.valueOf(campaignProvinceEntry.getNum_pic()));
                        mTextvote.setText(String.valueOf(campaignProvinceEntry.getNum_vote()));

                    } else {
                        Crashlytics.log("Load getCampaignUserProfile error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the grid that onRefresh made invisible is
                    // shown again. A first load or refresh scrolls the grid back to the first item;
                    // an appended page keeps the position.
                    if (!mGridview.isShown()) {
                        mGridview.setVisibility(View.VISIBLE);
                    }
                    if (!dataAdded) mGridview.smoothScrollToPosition(0);
                }
                mGoogleProgress.setVisibility(View.GONE);
                // Checked after every response, including a null one, so an empty result shows the
                // toast.
                if (campaignListEntries.size() == 0) {
                    Toast.makeText(context, "No Photoe!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Uses the top edge of the first visible child, or 0 when the grid is empty.
        // Swipe-to-refresh is enabled only when that edge is not scrolled above the grid, for
        // example a top of -30 disables it.
        int topRowVerticalPosition =
                (mGridview == null || mGridview.getChildCount() == 0) ? 0 : mGridview.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled((topRowVerticalPosition >= 0));
        // Paging happens only while the loaded count differs from the reported total. For example,
        // with num_pic 45 it continues at 40 entries and stops at 45.
        if (campaignProvinceEntry.getNum_pic() != campaignListEntries.size()) {
            feedBottomReached();
            if (flag_loading) {
                // Order matters: loaded is cleared and offset is taken from the list size before
                // the request goes out, so further scroll events cannot send a second request for
                // the same page.
                loaded = false;
                flag_loading = false;
                offset = campaignListEntries.size();
                dataAdded = true;
                ApiGetData();
            }
        }
    }

    /**
     * Compares the tag of the last visible child with the last loaded entry by reference, so a
     * match depends on item views carrying their CampaignListEntry as their tag. Exceptions, such
     * as an empty list making get throw, are caught and printed.
     */
    private void feedBottomReached() {
        try {
            // flag loading more when the bottom visible item is the last loaded entry
            final View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
            if (bottomChildView == null) {
                flag_loading = false;
            }
            final CampaignListEntry currentBottomStatus = (CampaignListEntry) bottomChildView.getTag();
            final CampaignListEntry lastStatus = campaignListEntries.get(campaignListEntries.size() - 1);

            if (currentBottomStatus == lastStatus && loaded) {
                flag_loading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Hides the grid straight away. After 3000 ms it resets offset and dataAdded so the
        // response replaces the list, and the finally block in the callback makes the grid visible
        // again. The spinner stops when the request is sent, not when the response arrives.
        mGridview.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dataAdded = false;
                offset = 0;
                ApiGetData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields against this activity's own views, not the inflated layout
        // used by init.
        ButterKnife.inject(this);
    }
}
