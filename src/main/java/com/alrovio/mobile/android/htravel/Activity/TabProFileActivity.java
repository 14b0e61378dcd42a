/*
 * Builds a user's campaign profile screen inside a caller-supplied LinearLayout and fills it from
 * the network. init inflates the layout, binds the views, sets up a two-column grid and swipe
 * refresh, and fires the first request. ApiGetData then fills the header and the grid's list from
 * the JSON reply. Scrolling drives paging: onScrolled and feedBottomReached use offset and the
 * flags loaded, flag_loading and dataAdded to request the next page once the last entry is on
 * screen. A pull to refresh resets offset to 0, and RefreshData replaces the header and the whole
 * list.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerCampaignGridViewAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Dataset.CampaignProfileEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.CampaignProfileParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabProFileActivity extends CoreFragmentActivity implements RecyclerScrollListener,SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * URL of the most recent request, rebuilt from userId and offset before each call.
     */
    private String strApiCall;
    private  LinearLayout layout = null;
    private Context context;//activity context
    /**
     * Backing list shared with the grid adapter, which is built on this same instance, so entries
     * are cleared and added in place and then announced with notifyDataSetChanged.
     */
    private ArrayList<CampaignListEntry> campaignListEntries =new ArrayList<>();
    private CampaignProfileEntry campaignProfileEntry = new CampaignProfileEntry();
    private CampaignProfileParser campaignProfileParser = new CampaignProfileParser();
    /**
     * Start index sent with the next request: 0 for the first page and for a refresh, otherwise
     * the current list size.
     */
    private int offset = 0;
    @InjectView(R.id.gridview)
    RecyclerView mGridview;
    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.google_progress)
    GoogleProgressBar mGoogleProgress;
    @InjectView(R.id.imageProfile)
    ImageView mImageProfile;
    @InjectView(R.id.textPhoto)
    TextView mTextPhoto;
    @InjectView(R.id.fixPhoto)
    TextView mFixPhoto;
    @InjectView(R.id.textvote)
    TextView mTextvote;
    @InjectView(R.id.fixVote)
    TextView mFixVote;
    private API api;
    private AQuery aq;
    public GridLayoutManager gridLayoutManager;
    private RecyclerCampaignGridViewAdapter recyclerCampaignGridViewAdapter ;
    /**
     * Set by feedBottomReached when the last entry is visible and no request is pending;
     * onScrolled consumes it and clears it.
     */
    boolean flag_loading;
   /**
    * False from the moment a page is requested until its reply arrives, so only one page request
    * is outstanding at a time.
    */
   boolean loaded = true;
    /**
     * Tells the ApiGetData callback to append the reply rather than replace the profile and list;
     * it becomes true only for pages requested after the adapter exists.
     */
    boolean dataAdded = false;

    private String userId;
    Animation animFadeOut;
    Animation animFadeIn;
    /**
     * Shows the profile for the user id held by the Profile singleton; context must be set before
     * init runs, because init uses it for inflation, fonts and the API.
     */
    public TabProFileActivity(LinearLayout layout,Context context) {
       this. layout = layout;
        this.context =context;
        userId = Profile.getInstance().getUserId();
        init();
        animFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }
    /**
     * Same as the first constructor, but for the given user id.
     */
    public TabProFileActivity(LinearLayout layout,Context context,String userId) {
        this. layout = layout;
        this.context =context;
        this.userId = userId;
        init();
        animFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }


    /**
     * Must run after context and layout are set. ButterKnife.inject has to come before any use of
     * the bound fields, and the view is added to layout only after the first request is already
     * under way.
     */
    private void init() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.campaign_profile, null);
        ButterKnife.inject(this, view);

        mTitle.setTypeface(Util.getTBoldFont(context));

        mTextPhoto.setTypeface(Util.getTBoldFont(context));
        mFixPhoto.setTypeface(Util.getTMediumFont(context));
        mTextvote.setTypeface(Util.getTBoldFont(context));
        mFixVote.setTypeface(Util.getTMediumFont(context));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Two columns laid out top to bottom, so a list of 5 entries fills three rows.
        gridLayoutManager = new GridLayoutManager(this);
        gridLayoutManager.setColumns(2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGridview.setHasFixedSize(true);
        // Registers this class, through RecyclerScrollListener.Relay, as the grid's scroll
        // listener, which drives paging and the swipe refresh toggle.
        mGridview.setOnScrollListener(new RecyclerScrollListener.Relay(this));
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());

        api = new API(context);
        aq = new AQuery(context);
        ApiGetData();
        layout.addView(view);
    }
    /**
     * Requests one page for userId at the current offset and shows the progress bar until the
     * reply, a null reply or an exception has been handled.
     */
    private void ApiGetData() {


        strApiCall = api.getCampaignUserProfile(userId, offset);
        mGoogleProgress.setVisibility(View.VISIBLE);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    Log.d("Get Profile", "url " + url);
                    // Any reply, even a null one, ends the pending request so the next scroll can
                    // ask again.
                    loaded =true;
                    if (json != null) {
                        // first page replaces the profile and the list, later pages only append
                        if(!dataAdded) {
                            campaignProfileEntry = new CampaignProfileEntry();
                            campaignProfileParser = new CampaignProfileParser();
                            campaignProfileEntry = campaignProfileParser.getData(json);
                            campaignListEntries.clear();
                        }
                            // Runs on every page: on the first it fills the just-cleared list, and
                            // on later ones it appends, e.g. 20 held plus 20 parsed gives 40.
                            campaignListEntries.addAll(campaignProfileParser.getData(json).getCampaignListEntries());

                        // The adapter and its click handler are created once, on the first page;
                        // later pages reuse them and only notify.
                        if(!dataAdded) {
                            //set adapter to reccyler
                            recyclerCampaignGridViewAdapter = new RecyclerCampaignGridViewAdapter(context, campaignListEntries, R.layout.item_gridview_campaign);

                            // A tap opens TabDetailActivity with the tapped entry's content id;
                            // context must be an Activity for the transition cast to succeed.
                            recyclerCampaignGridViewAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<CampaignListEntry>() {
                                @Override
                                public void onItemClick(View view, CampaignListEntry viewModel) {

                                    Intent i = new Intent(context, TabDetailActivity.class);
                                    i.putExtra("Content_id", viewModel.getContent_id());
                                    context.startActivity(i);
                                    ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                }
                            });

                            mGridview.setAdapter(recyclerCampaignGridViewAdapter);
                        }
                        recyclerCampaignGridViewAdapter.notifyDataSetChanged();

                        // On later pages campaignProfileEntry is not reparsed, so these still show
                        // the first page's counts.
                        mTextPhoto.setText(campaignProfileEntry.getNum_pic());
                        mTextvote.setText(campaignProfileEntry.getMax_vote());

                        // Copies the counts into the shared Profile singleton.
                        Profile.getInstance().setNumPic(campaignProfileEntry.getNum_pic());
                        Profile.getInstance().setMaxVot(campaignProfileEntry.getMax_vote());
                        if(!dataAdded) {
                            ImageOptions options = new ImageOptions();
                            options.anchor = 2.0F;
                            aq.id(mImageProfile).image(campaignProfileEntry.getImage_profile(), options);

                            mTitle.setText(campaignProfileEntry.getDisplay_name());
                        }
                    } else {
                        Crashlytics.log("Load getCampaignUserProfile error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                }
                // Reached after success, a null reply or a caught exception alike.
                mGoogleProgress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Reloads from offset, which onRefresh sets to 0, and always replaces the header, image and
     * whole list. Unlike ApiGetData, it does not show the progress bar or change loaded and
     * dataAdded.
     */
    private void RefreshData() {


        strApiCall = api.getCampaignUserProfile(userId, offset);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {

                    if (json != null) {
                            campaignProfileEntry = new CampaignProfileEntry();
                            campaignProfileParser = new CampaignProfileParser();
                            campaignProfileEntry = campaignProfileParser.getData(json);
                            campaignListEntries.clear();
                            campaignListEntries.addAll(campaignProfileEntry.getCampaignListEntries());
                            // Builds the adapter here only if no earlier load has done so, e.g.
                            // when the first request returned null.
                            if (recyclerCampaignGridViewAdapter == null) {
                                recyclerCampaignGridViewAdapter = new RecyclerCampaignGridViewAdapter(context, campaignListEntries, R.layout.item_gridview_campaign);
                                recyclerCampaignGridViewAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<CampaignListEntry>() {
                                    @Override
                                    public void onItemClick(View view, CampaignListEntry viewModel) {
                                        Intent i = new Intent(context, TabDetailActivity.class);
                                        i.putExtra("Content_id", viewModel.getContent_id());
                                        context.startActivity(i);
                                        ((Activity) context).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                    }
                                });
                                mGridview.setAdapter(recyclerCampaignGridViewAdapter);
                            }

                            recyclerCampaignGridViewAdapter.notifyDataSetChanged();

                            mTextPhoto.setText(campaignProfileEntry.getNum_pic());
                            mTextvote.setText(campaignProfileEntry.getMax_vote());

                            Profile.getInstance().setNumPic(campaignProfileEntry.getNum_pic());
                            Profile.getInstance().setMaxVot(campaignProfileEntry.getMax_vote());


                            ImageOptions options = new ImageOptions();
                            options.anchor = 2.0F;
                            aq.id(mImageProfile).image(campaignProfileEntry.getImage_profile(), options);

                            mTitle.setText(campaignProfileEntry.getDisplay_name());

                    } else {
                        Crashlytics.log("Load RefreshData error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Top edge of the first visible child, or 0 for an empty grid. For example, a first row
        // scrolled up by 30 px gives -30 and disables swipe refresh, so a pull refreshes only when
        // the grid is at its top.
        int topRowVerticalPosition =
                (mGridview == null || mGridview.getChildCount() == 0) ?
                        0 : mGridview.getChildAt(0).getTop();

        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

        // Paging continues while the reported picture count is unknown or differs from the number
        // of entries held. For example, num_pic "40" with 20 entries asks again, and with 40 it
        // stops.
        if(campaignProfileEntry.getNum_pic() == null
                || Integer.valueOf(campaignProfileEntry.getNum_pic()) != campaignListEntries.size()) {
            feedBottomReached();

            if (flag_loading) {
                loaded = false;
                flag_loading = false;
                // The next page starts at the count already held, e.g. 20 entries loaded gives
                // offset 20. dataAdded makes the callback append rather than replace; before any
                // page has built the adapter, the request is a first load.
                offset = campaignListEntries.size();
                dataAdded = recyclerCampaignGridViewAdapter != null;
                ApiGetData();
            }
        }
    }

    /**
     * Sets flag_loading when the last visible grid child carries, as its tag, the very object that
     * is last in campaignListEntries, and no request is pending.
     */
    private void feedBottomReached() {

        try {

            // Last child currently attached to the grid, which is the lowest visible item.
            View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);

            // With no child the flag is cleared here, but the getTag call below then throws, and
            // the catch sets the flag from loaded.
            if (bottomChildView==null){
                flag_loading=false;

            }
            CampaignListEntry currentBottomStatus = (CampaignListEntry) bottomChildView.getTag();

            CampaignListEntry lastStatus = campaignListEntries
                    .get(campaignListEntries.size() - 1);

            // Identity comparison, not equals: it matches only when the tag is the same object as
            // the list's last entry.
            if (currentBottomStatus == lastStatus) {

                if(loaded){
                flag_loading = true;}
            }

        }catch (Exception e){
            // With no child or no entry to compare, a page is still asked for, but only while none
            // is pending.
            flag_loading = loaded;
            e.printStackTrace();
        }
    }

    /**
     * After a 2000 ms delay, resets paging to the first page and reloads. The spinner is stopped
     * as soon as the request is sent, not when its reply arrives.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);


        // The Handler is tied to the looper of the thread calling onRefresh, so run executes on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                offset = 0;
                RefreshData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }
}
