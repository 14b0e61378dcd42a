/*
 * Builds the app's home screen. onCreateView inflates the layout, wires the action-bar menu and
 * search icon, loads an ad WebView, shows the GPS prompt, and starts asynchronous AQuery requests.
 * Their callbacks fill the highlight pager for every language and, for Thai only, the hot-hit,
 * travel-tip and plan sections. Each section callback parses JSON with the shared TravelParser,
 * appends one item_traveguid4 card per entry, and opens a detail activity on tap. The highlight
 * callback starts a self-reposting Runnable on the shared Handler, which rotates the pager every
 * 2.5 seconds until onDestroyView removes it and clears the handler.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvD2Activity;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Activity.SearchSelectionActivity;
import com.alrovio.mobile.android.htravel.Activity.ThailandRegionActivity;
import com.alrovio.mobile.android.htravel.Adapter.PagerFragmentAdapter2;
import com.alrovio.mobile.android.htravel.Adapter.RegionNameAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.ThailandEntry;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.CenteredImageSpan;
import com.alrovio.mobile.android.htravel.Util.GPSManager;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.ThailandParser;
import com.alrovio.mobile.android.htravel.json.TravelParser;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Extends CoreFragment, which supplies toggleLeftMenu, and acts as its own OnClickListener, so one
 * onClick method serves the menu icon, the search icon and the section buttons, told apart by view
 * id.
 */
public class FirstPageFragment extends CoreFragment implements View.OnClickListener {

    /**
     * Kept from onCreateView so that initThalandContent, called later in the same method, can
     * inflate the region layouts without being handed an inflater.
     */
    private LayoutInflater inflater;
    private View view;
    /**
     * Both layouts are inflated with a null parent; initThalandContent reads their buttons and
     * list, so thailandContent2 has to be inflated before that call.
     */
    private LinearLayout thailandContent2, thaiLandRegion;
    /**
     * Index into mArrange that the back and next clicks move; it starts at 0 and each click moves
     * it by one.
     */
    private int tIndex = 0;
    private TextView hTitle;
    private API api;
    private AQuery aq;
    /**
     * One params object shared across view creations; onCreateView adds ALIGN_PARENT_RIGHT to it
     * each time, which sets the same rule again rather than stacking rules.
     */
    RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Replaced in onCreateView and set to null in onDestroyView; autoAdvance checks it for null
     * before reposting itself, so its value also marks whether a view is alive.
     */
    Handler handler = new Handler();
    private GoogleProgressBar pgb;
    //highlight
    PagerFragmentAdapter2 mAdapter;
    /**
     * Pager and indicator belong to the current view; onCreateView looks them up again after each
     * recreation, and the highlight callback fills them.
     */
    ViewPager mPager;
    CirclePageIndicator mIndicator;
    /**
     * Each section list is cleared and refilled on every response, while the matching layout only
     * gets new cards appended to it.
     */
    private ArrayList<TravelEntry> arrItemHotHit = new ArrayList<TravelEntry>();
    /**
     * One parser serves all three travel sections and the highlight; its getData result is copied
     * into the field lists with addAll.
     */
    private TravelParser travelParser = new TravelParser();
    private ArrayList<TravelEntry> arrItemTrip = new ArrayList<TravelEntry>();
    private ArrayList<TravelEntry> arrItemOtop = new ArrayList<TravelEntry>();
    //section layouts
    LinearLayout hothitLayout;
    /**
     * Section containers that the callbacks append cards to; they start empty and are shown with
     * their header only once a response arrives.
     */
    LinearLayout tripLayout;
    LinearLayout planLayout;
    LinearLayout provinceLayout;
    //more
    TextView hothitmore;
    /**
     * The "more" labels start GONE and become visible with click handlers only after their
     * section's response is non-null.
     */
    TextView tripmore;
    TextView planmore;
    TextView provincemore;
    TextView hothitTitle;
    TextView tripTitle;
    TextView planTitle;
    TextView provinceTitle;
    //-------
    Language language;
    /**
     * Feeds the pager adapter and bounds autoAdvance; currentPage wraps back to 0 once it reaches
     * this list's size.
     */
    private ArrayList<TravelEntry> arrItemHigh = new ArrayList<TravelEntry>();
    /**
     * Starts as an empty array and is rebuilt with the same length as arrItemHigh on each
     * highlight response.
     */
    String pictures[] = {};
    /**
     * Static, so it survives new fragment instances: the banner request runs at most once per app
     * process, whichever instance comes first.
     */
    public static boolean showBranner = true;

    /**
     * Current page of the highlight pager, advanced by autoAdvance.
     */
    int currentPage = 0;
    /**
     * Reposts itself before moving the pager, so a single post starts an endless chain with a 2500
     * ms period. Only removeCallbacks plus clearing the handler end it.
     */
    Runnable autoAdvance = new Runnable() {

        @Override
        public void run() {
            // Once onDestroyView has cleared the handler field, no successor is posted.
            if (handler != null) {
                handler.postDelayed(this, 2500);
            }
            // Example with three highlights and currentPage 0: later runs show page 1, then page
            // 2, then page 0 again once currentPage reaches 3 and wraps.
            currentPage++;
            // With an empty highlight list, currentPage is reset to 0 on every run, so the pager is always
            // asked for page 0.
            if (currentPage >= arrItemHigh.size()) {
                currentPage = 0;
            }
            mPager.setCurrentItem(currentPage);
        }
    };
    //province------------------------------------------------------------
    private ArrayList<ThailandEntry> arrItemProvince = new ArrayList<ThailandEntry>();
    /**
     * Used only by callProvinceApi: extractData must run before getDataEntry reads its result.
     */
    private ThailandParser thailandParser = new ThailandParser();

    /**
     * Runs once per fragment instance, so api and aq outlive view recreation and are reused by
     * every request this fragment makes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new API(getActivity());
        aq = new AQuery(getActivity());
    }

    /**
     * Builds the whole view. The order matters: the inflater and layouts come first, then
     * language, then initThalandContent, and only then the requests whose callbacks touch those
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // A view made again (after onDestroyView) gets a handler for its pager's auto-advance.
        handler = new Handler();
        // Inflated with a null root, so the root's own layout params in the XML are not applied
        // here; the framework attaches the returned view.
        view = inflater.inflate(R.layout.first_fragment, null);
        View tabs_menu = view.findViewById(R.id.tabs_menu);
        tabs_menu.setVisibility(View.GONE);

        // Read here because it picks which requests run below and which resource arrays
        // initThalandContent loads.
        language = new Language(getActivity());

        WebView ads = (WebView) view.findViewById(R.id.adWeb);
        // JavaScript is on for the ad page; link taps are then caught by the client below.
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient() {
            // Left empty; finishing a page load has no effect on the rest of the screen.
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            // Returning true stops the WebView from loading the link itself, so every navigation
            // from the ad page goes to an outside activity instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // open ad links in the external browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A link that no installed app can open is dropped.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        ads.loadUrl(api.getAds1());
        pgb = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        hTitle = (TextView) view.findViewById(R.id.title);
        hTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // getArguments must carry a "title" string or this throws; the text set here is replaced a
        // few lines below by the icon-and-label span.
        hTitle.setText(getArguments().getString("title"));

        // The single space is a placeholder: the span covers index 0 to 1 (length 1 minus 1 to
        // length 1), so the launcher icon draws in its place, ahead of the label.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(" ");
        CenteredImageSpan iconSpan = new CenteredImageSpan(getActivity(), R.drawable.ic_launcher_2);
        builder.setSpan(iconSpan, builder.length() - 1, builder.length(), 1);
        builder.append("  Travel");
        hTitle.setText(builder);
        hothitLayout = (LinearLayout) view.findViewById(R.id.hothitLayout);
        tripLayout = (LinearLayout) view.findViewById(R.id.tripLayout);
        planLayout = (LinearLayout) view.findViewById(R.id.planLayout);
        provinceLayout = (LinearLayout) view.findViewById(R.id.provinceLayout);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Clicks on the menu icon reach onClick, which calls toggleLeftMenu from CoreFragment.
        materialMenuView = (MaterialMenuView) view
                .findViewById(R.id.action_bar_menu);
        materialMenuView.setOnClickListener(this);
        // Matched to mRegion by position in the region list click handler, so it needs at least as
        // many entries as the region names.
        reliCat = getResources().getStringArray(R.array.cat_religion_arr);

        search = (ImageView) view.findViewById(R.id.imgRight);
        search.setOnClickListener(this);
        search.setVisibility(View.VISIBLE);
        // Pins the search icon to the right edge of its RelativeLayout parent.
        relativeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        search.setLayoutParams(relativeParam);

        hothitTitle = (TextView) view.findViewById(R.id.hothitTitle);
        tripTitle = (TextView) view.findViewById(R.id.tripTitle);
        planTitle = (TextView) view.findViewById(R.id.planTitle);
        provinceTitle = (TextView) view.findViewById(R.id.provinceTitle);

        hothitmore = (TextView) view.findViewById(R.id.hothitmore);
        tripmore = (TextView) view.findViewById(R.id.tripmore);
        planmore = (TextView) view.findViewById(R.id.planmore);
        provincemore = (TextView) view.findViewById(R.id.provincemore);

        // The one-argument setTextSize takes scaled pixels, so these headers follow the user's
        // font scale.
        hothitTitle.setTextSize(25);
        tripTitle.setTextSize(25);
        planTitle.setTextSize(25);
        provinceTitle.setTextSize(25);
        hothitmore.setTextSize(25);
        tripmore.setTextSize(25);
        planmore.setTextSize(25);
        provincemore.setTextSize(25);

        // Every header and "more" label starts hidden; a section with no response or a null
        // response shows none of them.
        hothitTitle.setVisibility(View.GONE);
        tripTitle.setVisibility(View.GONE);
        planTitle.setVisibility(View.GONE);
        provinceTitle.setVisibility(View.GONE);
        hothitmore.setVisibility(View.GONE);
        tripmore.setVisibility(View.GONE);
        planmore.setVisibility(View.GONE);
        provincemore.setVisibility(View.GONE);


        // Util.getTBoldFont is asked for the typeface once for each of the eight labels.
        hothitTitle.setTypeface(Util.getTBoldFont(getActivity()));
        tripTitle.setTypeface(Util.getTBoldFont(getActivity()));
        planTitle.setTypeface(Util.getTBoldFont(getActivity()));
        provinceTitle.setTypeface(Util.getTBoldFont(getActivity()));
        hothitmore.setTypeface(Util.getTBoldFont(getActivity()));
        tripmore.setTypeface(Util.getTBoldFont(getActivity()));
        planmore.setTypeface(Util.getTBoldFont(getActivity()));
        provincemore.setTypeface(Util.getTBoldFont(getActivity()));

        // The three content layouts are switched by the section buttons in onClick and emptied in
        // onDestroyView.
        newLayout = (LinearLayout) view.findViewById(R.id.newContent);
        recomendLayout = (LinearLayout) view.findViewById(R.id.recomendContent);
        otopLayout = (LinearLayout) view.findViewById(R.id.otopContent);

        thailandContent2 = (LinearLayout) inflater.inflate(R.layout.travel_guid_thailand2, null, false);
        // Shows the location-permission prompt each time the view is created.
        new GPSManager(getActivity()).show(getString(R.string.msg_GPS_permission));
        initThalandContent();
        setTextMenu();
        // The highlight request runs for every language; the three section requests below run only
        // when the language is Thai.
        callHighlightApi();
        if (language.isTH()) {
            callHotHitApi();
            callTravelTripApi();
            callOtopApi();
        }

        return view;
    }

    /**
     * These fields are set in onCreateView and initThalandContent and read in onClick and the
     * callbacks.
     */
    private MaterialMenuView materialMenuView;
    private ImageView next, search, more, back;
    private LinearLayout newLayout, recomendLayout, otopLayout;
    private String[] mArrange;
    private String[] mRegion;
    private String[] reliCat;
    private ArrayList<ThailandEntry> arr;

    /**
     * Picks Thai or English sort labels and region names, sets the two sort buttons, and builds
     * the region list whose tap opens ThailandRegionActivity. Then it asks for the banner if this
     * process has not done so yet.
     */
    private void initThalandContent() {// initItemView
        if (language.isTH()) {
            mArrange = getResources().getStringArray(
                    R.array.sort_province_arr_th);
            mRegion = getResources().getStringArray(
                    R.array.religion_name_arr_th);
        } else {
            mArrange = getResources().getStringArray(
                    R.array.sort_province_arr_en);
            mRegion = getResources().getStringArray(
                    R.array.religion_name_arr_en);
        }

        Button provinceChar = (Button) thailandContent2
                .findViewById(R.id.provinceChar);
        // mArrange needs at least two entries, since both the first and second are read.
        provinceChar.setText(mArrange[0]);
        Button provinceS = (Button) thailandContent2
                .findViewById(R.id.provinceS);
        provinceS.setText(mArrange[1]);

		/*-------- Region -------*/
        thaiLandRegion = (LinearLayout) inflater.inflate(
                R.layout.thailand_region, null, false);
        ListView region = (ListView) thaiLandRegion
                .findViewById(R.id.region_list);

        RegionNameAdapter arrayAdapter = new RegionNameAdapter(getActivity(),
                mRegion);
        region.setAdapter(arrayAdapter);

        // The clicked position indexes both reliCat and mRegion, so the two arrays must stay in
        // the same order.
        region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent in = new Intent(getActivity(),
                        ThailandRegionActivity.class);
                in.putExtra("cat", reliCat[position]);
                in.putExtra("title", mRegion[position]);
                startActivity(in);

            }
        });
/*-----------------------------*/
        /* show the banner only once */
        if (showBranner) {
            // The flag is cleared as soon as the request is queued, not when it succeeds, so a
            // failed banner request is not tried again in this process.
            callAPIBanner();
            showBranner = false;
        }
    }

    /**
     * Shows the banner popup only for a non-null response whose "status" is anything other than
     * "no", compared without case. A missing key throws, and the inner catch swallows it.
     */
    private void callAPIBanner() {
        String strApi = api.getBanner();
        aq.ajax(strApi, JSONObject.class,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        // Logged with an empty tag.
                        Log.d("", "url : " + url);
                        Log.d("", "json : " + json);

                        try {

                            if (json != null) {
                                try {
                                    String BannerStatus = json.get("status")
                                            .toString();
                                    // Adding an empty string turns any JSON value, including
                                    // JSONObject.NULL, into its text form.
                                    String link = json.get("banner_android") + "";
                                    if (!BannerStatus.equalsIgnoreCase("no")) {
                                        showPopUp(link);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (Throwable e) {
                            throw e;
                        }
                    }

                });
    }

    /**
     * Builds a dialog from the banner layout. The close view dismisses it; tapping the image
     * switches to CampaignFragment and dismisses only when the host is a HomeFragmentActivity,
     * otherwise the tap does nothing and the dialog stays.
     */
    private void showPopUp(String link) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.banner, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imgbanner);
        helpBuilder.setView(view);


        // Created before the listeners so that both click handlers can capture the same final
        // dialog reference.
        final AlertDialog helpDialog = helpBuilder.create();
        // AQuery shows this small progress bar while the image loads; the two false arguments turn
        // off its memory and file caches, so the image is fetched each time the popup opens.
        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleSmall);
        aq.id(imageView).progress(progressBar).image("http://mstage.travel.example/htravel/images/htravel_banner_android.png", false, false);
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof HomeFragmentActivity) {
                    CampaignFragment campaignFragment = new CampaignFragment();
                    HomeFragmentActivity fca = (HomeFragmentActivity) getActivity();
                    fca.switchContent(campaignFragment);
                    helpDialog.dismiss();
                }
            }
        });
        helpDialog.show();
    }

    /**
     * Builds a fresh Language from the activity, replacing the instance set earlier in
     * onCreateView.
     */
    private void setTextMenu() {
        language = new Language(getActivity());
    }

    /**
     * Declares that this fragment contributes to the options menu once its activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every case ends with break, so only one branch runs
        // per click.
        switch (v.getId()) {
            case R.id.back: {
                // At index 0 the back click moves forward instead, so tIndex bounces between 0 and
                // 1 at the lower end.
                if (tIndex > 0) {
                    tIndex--;
                    reFreshThailand();
                } else if (tIndex == 0) {
                    tIndex++;
                    reFreshThailand();
                }
                break;
            }
            // Each of the three content buttons shows its own layout and hides the other two.
            case R.id.btnRecomend:
                recomendLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.GONE);

                break;
            case R.id.btnNew:
                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
                otopLayout.setVisibility(View.GONE);
                break;
            case R.id.btnOtop:
                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.VISIBLE);
                break;
            // The province button hides all three content layouts.
            case R.id.btnProvince:
                reFreshThailand();
                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.GONE);
                break;
            case R.id.action_bar_menu:
                toggleLeftMenu();
                break;
            case R.id.imgRight: {
                Intent intent = new Intent(getActivity(), SearchSelectionActivity.class);
                // NEW_TASK lets the search screen start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }

            case R.id.next: {

                // At the last index the next click steps back one; with two sort labels, tIndex 1
                // becomes 0.
                if (tIndex < mArrange.length - 1) {
                    tIndex++;
                    reFreshThailand();
                } else if (tIndex == mArrange.length - 1) {
                    tIndex--;
                    reFreshThailand();

                }

                break;
            }
            default:

        }
        if (v.getId() != R.id.btnRecomend && v.getId() != R.id.btnNew && v.getId() != R.id.btnOtop) {
            if (v.getId() == R.id.btnProvince) {
            }
        }

    }

    private void reFreshThailand() {
        System.gc();
    }

    /**
     * Stops the auto-advance before clearing the handler field; the order matters, because the
     * removal needs the handler itself.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing the posted run and clearing the handler stop the auto-advance loop.
        handler.removeCallbacks(autoAdvance);
        handler = null;
        // Removes the children without asking for a new layout pass, since the view is being torn
        // down.
        newLayout.removeAllViewsInLayout();
        recomendLayout.removeAllViewsInLayout();
        otopLayout.removeAllViewsInLayout();

    }

    /*Hot*/
    private void callHotHitApi() {
        // Asks for hot-hit content in the current language with arguments 0 and 2, which the API
        // turns into the request URL.
        String strApi = api.getHotHitTravelContentData(getActivity(), language, 0, 2);
        aq.ajax(strApi, JSONObject.class,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {

                        try {
                            if (json != null) {
                                // The header is shown only for a non-null response; a null
                                // response leaves the section hidden and logs a note to the
                                // crash-reporting log.
                                hothitTitle.setVisibility(View.VISIBLE);
                                hothitmore.setVisibility(View.VISIBLE);
                                hothitTitle.setText("ฮอตฮิตเที่ยว");
                                hothitmore.setText("ดูทั้งหมด >");
                                // Unlike the tip, plan and province sections, this "more" handler
                                // saves no "4menu" preference, so any value saved by an earlier
                                // tap stays in place.
                                hothitmore.setOnClickListener(new View.OnClickListener() {
                                    // The cast requires the host to be a HomeFragmentActivity; any
                                    // other host throws here.
                                    @Override
                                    public void onClick(View v) {
                                        ((HomeFragmentActivity) getActivity()).toMenu("travel_guide");
                                    }
                                });
                                // Cards are appended after the clear, so a second response in the
                                // same view would add its cards below the first ones.
                                arrItemHotHit.clear();
                                arrItemHotHit.addAll(travelParser.getData(json));
                                // Each entry is final so the card's click handler can capture it.
                                for (final TravelEntry item : arrItemHotHit) {
                                    View v = LayoutInflater.from(getActivity()).inflate(
                                            R.layout.item_traveguid4, null, false);
                                    TextView textTitle = (TextView) v
                                            .findViewById(R.id.txtTitle);
                                    TextView textlike = (TextView) v
                                            .findViewById(R.id.textlike);
                                    TextView textviews = (TextView) v
                                            .findViewById(R.id.textviews);
                                    TextView distance = (TextView) v
                                            .findViewById(R.id.distance);
                                    ImageView image = (ImageView) v.findViewById(R.id.image);
                                    ImageView iconType = (ImageView) v
                                            .findViewById(R.id.iconType);

                                    // The typefaces are set again further down, so the bold title
                                    // and light likes, views and distance from that later block
                                    // are what shows.
                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTBoldFont(getActivity()));
                                    textviews.setTypeface(Util.getTBoldFont(getActivity()));
                                    distance.setTypeface(Util.getTBoldFont(getActivity()));

                                    textTitle.setText(item.getTitle());
                                    textlike.setText(item.getLikes());
                                    textviews.setText(item.getViews());

                                    // getDistance must not be null. A non-empty distance ends the
                                    // block INVISIBLE, and an empty one leaves the layout's own
                                    // visibility in place.
                                    if (!item.getDistance().equals("")) {
                                        String unit = "";
                                        distance.setVisibility(View.VISIBLE);
                                        if (language.isTH()) {
                                            unit = getActivity().getString(
                                                    R.string.distance_unit_th);
                                        } else {
                                            unit = getActivity().getString(
                                                    R.string.distance_unit_en);
                                        }
                                        distance.setVisibility(View.INVISIBLE);
                                    }
                                    iconType.setVisibility(View.INVISIBLE);

                                    textTitle.setText(item.getTitle());
                                    textlike.setText(item.getLikes());
                                    textviews.setText(item.getViews());

                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTLightFont(getActivity()));
                                    textviews.setTypeface(Util.getTLightFont(getActivity()));
                                    distance.setTypeface(Util.getTLightFont(getActivity()));
                                    // Picasso loads the thumbnail in the background and sets it on
                                    // the card's image when ready.
                                    Picasso.with(image.getContext()).load(item.getThumbnail()).into(image);


                                    // The entry is stored as the card's tag as well as captured by
                                    // the listener below.
                                    v.setTag(item);
                                    v.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The header label is filled only for Thai; any other
                                            // language passes an empty header.
                                            String header = "";
                                            if (language.isTH()) {
                                                header = "ฮอตฮิตเที่ยว";
                                            }
                                            Intent i = new Intent(getActivity(),
                                                    PagelvD2Activity.class);
                                            // Adding an empty string stores every id and text as a
                                            // String extra.
                                            i.putExtra("contentID", item.getId() + "");
                                            i.putExtra("title", item.getTitle() + "");
                                            i.putExtra("header", header);
                                            i.putExtra("analytic","Htravel_TH_App_android_Menu_Detail_");
                                            i.putExtra("description", item.getDescript() + "");
                                            i.putExtra("thumbnail", item.getThumbnail() + "");
                                            // The transition override comes right after
                                            // startActivity so that it applies to this launch.
                                            getActivity().startActivity(i);
                                            getActivity().overridePendingTransition(
                                                    R.anim.animation_enter,
                                                    R.anim.animation_leave);
                                        }
                                    });

                                    hothitLayout.addView(v);
                                }
                            } else {
                                Crashlytics.log("Load getApiTravelGuide error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
    }

    /*Trip*/
    private void callTravelTripApi() {
        // Same card-building flow as the hot-hit section, for travel tips in the current language.
        String strApi = api.getTravelTripContentData(getActivity(), language, 0, 2);
        aq.ajax(strApi, JSONObject.class,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        try {
                            if (json != null) {
                                tripTitle.setVisibility(View.VISIBLE);
                                tripmore.setVisibility(View.VISIBLE);
                                tripTitle.setText("ทราเวลทิปส์");
                                tripmore.setText("ดูทั้งหมด >");
                                tripmore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Saves "1" under "4menu" before switching menus.
                                        Util.savePref(getActivity(), "4menu", "1");
                                        ((HomeFragmentActivity) getActivity()).toMenu("travel_guide");
                                    }
                                });
                                arrItemTrip.clear();
                                arrItemTrip.addAll(travelParser.getData(json));
                                for (final TravelEntry item : arrItemTrip) {
                                    View v = LayoutInflater.from(getActivity()).inflate(
                                            R.layout.item_traveguid4, null, false);
                                    TextView textTitle = (TextView) v
                                            .findViewById(R.id.txtTitle);
                                    TextView textlike = (TextView) v
                                            .findViewById(R.id.textlike);
                                    TextView textviews = (TextView) v
                                            .findViewById(R.id.textviews);
                                    TextView distance = (TextView) v
                                            .findViewById(R.id.distance);
                                    ImageView image = (ImageView) v.findViewById(R.id.image);
                                    ImageView iconType = (ImageView) v
                                            .findViewById(R.id.iconType);

                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTBoldFont(getActivity()));
                                    textviews.setTypeface(Util.getTBoldFont(getActivity()));
                                    distance.setTypeface(Util.getTBoldFont(getActivity()));

                                    textTitle.setText(item.getTitle());
                                    textlike.setText(item.getLikes());
                                    textviews.setText(item.getViews());

                                    if (!item.getDistance().equals("")) {
                                        String unit = "";
                                        distance.setVisibility(View.VISIBLE);
                                        if (language.isTH()) {
                                            unit = getActivity().getString(
                                                    R.string.distance_unit_th);
                                        } else {
                                            unit = getActivity().getString(
                                                    R.string.distance_unit_en);
                                        }
                                        distance.setVisibility(View.INVISIBLE);
                                    }

                                    iconType.setVisibility(View.INVISIBLE);

                                    textTitle.setText(item.getTitle());
                                    textlike.setText(item.getLikes());
                                    textviews.setText(item.getViews());

                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTLightFont(getActivity()));
                                    textviews.setTypeface(Util.getTLightFont(getActivity()));
                                    distance.setTypeface(Util.getTLightFont(getActivity()));
                                    Picasso.with(image.getContext()).load(item.getThumbnail()).into(image);

                                    v.setTag(item);
                                    v.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            String header = "";
                                            if (language.isTH()) {
                                                header = "ทราเวลทิปส์";
                                            }
                                            Intent i = new Intent(getActivity(),
                                                    PagelvD2Activity.class);
                                            i.putExtra("contentID", item.getId() + "");
                                            i.putExtra("title", item.getTitle() + "");
                                            i.putExtra("header", header);
                                            // Unlike the hot-hit and plan cards, this launch
                                            // passes no description or thumbnail extras.
                                            i.putExtra("analytic","Htravel_TH_App_android_Menu_Detail_");
                                            getActivity().startActivity(i);
                                            getActivity().overridePendingTransition(
                                                    R.anim.animation_enter,
                                                    R.anim.animation_leave);
                                        }
                                    });

                                    tripLayout.addView(v);
                                }
                            } else {
                                Crashlytics.log("Load getApiTravelGuide error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
    }

    /*Otop*/
    private void callOtopApi() {
        // Asks for the fixed "RouteReview" category; unlike the other sections, no language is
        // passed.
        String strApi = api.getTravelContentData2(getActivity(), "RouteReview", 0, 2);
        aq.ajax(strApi, JSONObject.class,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        try {
                            if (json != null) {
                                planTitle.setVisibility(View.VISIBLE);
                                planmore.setVisibility(View.VISIBLE);
                                planTitle.setText("วางแผนเที่ยว");
                                planmore.setText("ดูทั้งหมด >");
                                planmore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Saves "2" under "4menu" before switching menus.
                                        Util.savePref(getActivity(), "4menu", "2");
                                        ((HomeFragmentActivity) getActivity()).toMenu("travel_guide");
                                    }
                                });
                                arrItemOtop.clear();
                                arrItemOtop.addAll(travelParser.getData(json));
                                for (final TravelEntry item : arrItemOtop) {
                                    View v = LayoutInflater.from(getActivity()).inflate(
                                            R.layout.item_traveguid4, null, false);
                                    TextView textTitle = (TextView) v
                                            .findViewById(R.id.txtTitle);
                                    TextView textlike = (TextView) v
                                            .findViewById(R.id.textlike);
                                    TextView textviews = (TextView) v
                                            .findViewById(R.id.textviews);
                                    TextView distance = (TextView) v
                                            .findViewById(R.id.distance);
                                    ImageView image = (ImageView) v.findViewById(R.id.image);
                                    ImageView iconType = (ImageView) v
                                            .findViewById(R.id.iconType);

                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTBoldFont(getActivity()));
                                    textviews.setTypeface(Util.getTBoldFont(getActivity()));
                                    distance.setTypeface(Util.getTBoldFont(getActivity()));

                                    textTitle.setText(item.getTitle());
                                    textlike.setText(item.getLikes());
                                    textviews.setText(item.getViews());

                                    if (!item.getDistance().equals("")) {
                                        String unit = "";
                                        distance.setVisibility(View.VISIBLE);
                                        if (language.isTH()) {
                                            unit = getActivity().getString(
                                                    R.string.distance_unit_th);
                                        } else {
                                            unit = getActivity().getString(
                                                    R.string.distance_unit_en);
                                        }
                                        distance.setVisibility(View.INVISIBLE);
                                    }

                                    // The type icon stays INVISIBLE, so it keeps its space in the
                                    // card's layout.
                                    iconType.setVisibility(View.INVISIBLE);

                                    textTitle.setText(item.getTitle());
                                    textlike.setText(item.getLikes());
                                    textviews.setText(item.getViews());

                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTLightFont(getActivity()));
                                    textviews.setTypeface(Util.getTLightFont(getActivity()));
                                    distance.setTypeface(Util.getTLightFont(getActivity()));
                                    Picasso.with(image.getContext()).load(item.getThumbnail()).into(image);
                                    v.setTag(item);
                                    v.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            String header = "";
                                            if (language.isTH()) {
                                                header = "วางแผนเที่ยว";
                                            }
                                            Intent i = new Intent(getActivity(),
                                                    PagelvD2Activity.class);
                                            i.putExtra("contentID", item.getId() + "");
                                            i.putExtra("title", item.getTitle() + "");
                                            i.putExtra("header", header);
                                            i.putExtra("analytic","Htravel_TH_App_android_Menu_Detail_");
                                            i.putExtra("description", item.getDescript() + "");
                                            i.putExtra("thumbnail", item.getThumbnail() + "");
                                            getActivity().startActivity(i);
                                            getActivity().overridePendingTransition(
                                                    R.anim.animation_enter,
                                                    R.anim.animation_leave);
                                        }
                                    });

                                    planLayout.addView(v);
                                }
                            } else {
                                Crashlytics.log("Load getApiTravelGuide error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
    }

    /**
     * Fills the highlight pager and starts its auto-advance; this is the one request made for
     * every language.
     */
    private void callHighlightApi() {
        String strApi = api.getHighlightContentData(getActivity(), language);

        aq.ajax(strApi, JSONObject.class,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        try {
                            if (json != null) {
                                arrItemHigh.clear();
                                arrItemHigh.addAll(travelParser.getData(json));
                                // Built in parallel with arrItemHigh: with three entries, pictures
                                // holds three thumbnail URLs at indices 0 to 2.
                                pictures = new String[arrItemHigh.size()];
                                for (int i = 0; i < arrItemHigh.size(); i++) {
                                    pictures[i] = arrItemHigh.get(i)
                                            .getThumbnail();
                                }
                                // A new adapter is built on the child fragment manager for each
                                // response, so the pages are fragments owned by this fragment.
                                mAdapter = new PagerFragmentAdapter2(
                                        getChildFragmentManager(), pictures,
                                        arrItemHigh);
                                mAdapter.seTitle("test");
                                mPager.setAdapter(mAdapter);
                                // Asking the parent not to intercept keeps horizontal swipes with
                                // the pager inside a scrolling parent; returning false still lets
                                // the pager handle the event.
                                mPager.setOnTouchListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        mPager.getParent().requestDisallowInterceptTouchEvent(true);
                                        return false;
                                    }
                                });
                                // The dot indicator is attached only when there are at least two
                                // pictures; with zero or one it is never attached.
                                if (pictures.length > 1) {
                                    mIndicator.setViewPager(mPager);
                                }
                                // With the pager filled, the auto-advance post that follows moves
                                // to a real page.
                                mAdapter.notifyDataSetChanged();
                                Log.e("arrItemHigh", arrItemHigh.size() + "");
                                Log.e("mAdapter", mAdapter.getCount() + "");

                                // Starts the auto-advance loop only after the adapter is set, so
                                // the first move lands on a real page. Every successful response
                                // posts one more chain, because autoAdvance reposts itself; two responses
                                // would advance the pager twice per period.
                                handler.postDelayed(autoAdvance, 2500);

                            } else {
                                Crashlytics.log("Load getApiTravelGuide error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    //=======================
    // province
    private void callProvinceApi() {
        // Picks two different random provinces from the Thailand content and shows them as cards;
        // "more" saves "3" under "4menu" and opens the travel guide menu.
        String strApi = api.getThailandContent();

        aq.ajax(strApi, JSONObject.class,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        try {
                            if (json != null) {
                                provinceTitle.setVisibility(View.VISIBLE);
                                provincemore.setVisibility(View.VISIBLE);
                                // Only the "more" label changes with language; the title is the
                                // same string in both branches.
                                if (language.isTH()) {
                                    provinceTitle.setText("จังหวัดแนะนำ");
                                    provincemore.setText("ดูทั้งหมด >");
                                } else {
                                    provinceTitle.setText("จังหวัดแนะนำ");
                                    provincemore.setText("See all >");
                                }
                                provincemore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Util.savePref(getActivity(), "4menu", "3");
                                        ((HomeFragmentActivity) getActivity()).toMenu("travel_guide");
                                    }
                                });
                                arrItemProvince.clear();
                                // extractData must run before getDataEntry, which returns the
                                // parsed list.
                                thailandParser.extractData(json);
                                arr = thailandParser.getDataEntry();

                                //add random province
                                Random ran = new Random();
                                // Both indices fall in 0 to 75, and p2 is drawn again until it
                                // differs, e.g. 10 and 10 leads to a new p2. The list therefore
                                // needs at least 76 entries, or get throws and the catch below
                                // ends the section.
                                int p1 = ran.nextInt(76);
                                int p2 = ran.nextInt(76);
                                while (p1 == p2) {
                                    p2 = ran.nextInt(76);
                                }
                                arrItemProvince.add(arr.get(p1));
                                arrItemProvince.add(arr.get(p2));
                                //----------------------------

                                for (final ThailandEntry item : arrItemProvince) {
                                    View v = LayoutInflater.from(getActivity()).inflate(
                                            R.layout.item_traveguid4, null, false);
                                    TextView textTitle = (TextView) v
                                            .findViewById(R.id.txtTitle);
                                    TextView textlike = (TextView) v
                                            .findViewById(R.id.textlike);
                                    TextView textviews = (TextView) v
                                            .findViewById(R.id.textviews);
                                    ImageView fixtextviews = (ImageView) v.findViewById(R.id.fixtxtviews);
                                    TextView distance = (TextView) v
                                            .findViewById(R.id.distance);
                                    ImageView image = (ImageView) v.findViewById(R.id.image);
                                    ImageView iconType = (ImageView) v
                                            .findViewById(R.id.iconType);

                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTBoldFont(getActivity()));
                                    textviews.setTypeface(Util.getTBoldFont(getActivity()));
                                    distance.setTypeface(Util.getTBoldFont(getActivity()));

                                    // Thai shows the native title and every other language shows
                                    // the English one; the tap handler makes the same choice for
                                    // the "province" extra.
                                    if (language.isTH()) {
                                        textTitle.setText(item.getTitle());
                                    } else {
                                        textTitle.setText(item.getTitle_en());
                                    }

                                    // Province cards have no view count, so its icon and text are
                                    // GONE while distance and type keep their space as INVISIBLE.
                                    fixtextviews.setVisibility(View.GONE);
                                    textviews.setVisibility(View.GONE);
                                    distance.setVisibility(View.INVISIBLE);
                                    iconType.setVisibility(View.INVISIBLE);

                                    textTitle.setTypeface(Util.getTBoldFont(getActivity()));
                                    textlike.setTypeface(Util.getTLightFont(getActivity()));
                                    textviews.setTypeface(Util.getTLightFont(getActivity()));
                                    distance.setTypeface(Util.getTLightFont(getActivity()));

                                    Picasso.with(image.getContext()).load(item.getThumbnail()).into(image);
                                    v.setTag(item);
                                    v.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent in = new Intent(getActivity(),
                                                    ProvinceActivity.class);
                                            if (language.isTH()) {
                                                in.putExtra("province", item.getTitle());
                                            } else {
                                                in.putExtra("province", item.getTitle_en());
                                            }

                                            in.putExtra("id", item.getId() + "");
                                            in.putExtra("thumb", item.getThumbnail());
                                            in.putExtra("3g", item.getUrl3G());
                                            in.putExtra("provinceId", item.getProvince_id());
                                            // A fresh local Language hides the field of the same
                                            // name and decides the query suffix at tap time.
                                            Language language = new Language(getActivity());
                                            String url = item.getUrl();
                                            // The suffix is added with "?" as is, e.g. a URL
                                            // ending in "/page" becomes "/page?ln=en" for English
                                            // and "/page?ln=th" for Thai.
                                            if (!language.isTH()) {
                                                url += "?ln=en";
                                            } else {
                                                url += "?ln=th";
                                            }
                                            in.putExtra("link", url);
                                            getActivity().startActivity(in);
                                            getActivity().overridePendingTransition(
                                                    R.anim.animation_enter,
                                                    R.anim.animation_leave);
                                        }
                                    });

                                    // Appended after any cards already in the province layout.
                                    provinceLayout.addView(v);
                                }
                            } else {
                                Crashlytics.log("Load getApiTravelGuide error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
    }


}
