/*
 * Builds the travel-guide screen: a header with menu and search buttons, an ad web view, and tabs
 * (hot hit, trip, recommended, new, OTOP, province) that share four content containers whose
 * visibility onClick switches. onCreateView wires every view, fills the province container through
 * initThalandContent, and hands the recommended container to a hot-hit child with hot hit
 * preselected. It then replays any tab stored in the "4menu" preference by clicking that tab's
 * button. The first fragment created in a process also asks the banner endpoint whether to show a
 * popup, and tab content is built on first use and reused while a container's tag or child count
 * shows it is current.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.SearchSelectionActivity;
import com.alrovio.mobile.android.htravel.Activity.ThailandRegionActivity;
import com.alrovio.mobile.android.htravel.Activity.ThailandRegionActivity2;
import com.alrovio.mobile.android.htravel.Activity.ThailandTravelActivity;
import com.alrovio.mobile.android.htravel.Adapter.RegionNameAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.GPSManager;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import org.json.JSONObject;

/**
 * One onClick switch serves every view registered with setOnClickListener(this); such a view does
 * nothing unless its id has a case there, since the default cases are empty.
 */
public class PageTravelGuidFragment extends CoreFragment implements View.OnClickListener {
    private API api;
    private AQuery aq;
    /**
     * Public and static, so its value is shared by all instances and other classes can set it back
     * to true to make the next initThalandContent request the banner again.
     */
    public static boolean showBranner = true;

    private ImageView search;
    private Button newBtn, recommendBtn, otopBtn, provinceBtn, btnHothit, btnTrip;
    private LinearLayout newLayout, recomendLayout, otopLayout, provinceLayout;

    /**
     * Region category keys read in onCreateView; the region list indexes it by tapped position, so
     * it needs at least as many entries as mRegion.
     */
    private String[] reliCat;
    /**
     * Both are chosen in initThalandContent from the Thai or English arrays; mArrange needs at
     * least two entries to label the two province buttons, and its length bounds tIndex in
     * onClick.
     */
    private String[] mRegion, mArrange;
    private GoogleProgressBar pgb;

    private TextView hTitle;
    private LayoutInflater inflater;
    private MaterialMenuView materialMenuView;
    Language language;
    private LinearLayout thailandContent2, thaiLandRegion;

    /**
     * One params object per instance; onCreateView adds ALIGN_PARENT_RIGHT before giving it to the
     * search icon, and adding that rule again on a later onCreateView just sets it once more.
     */
    RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    private TextView tTitle;
    private View view;
    private ImageView back, more, next;
    /**
     * Index into mArrange that starts at 0 and is moved only by the back and next cases of
     * onClick.
     */
    private int tIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created here, before onCreateView, which uses api for the ad URL right away and
        // aq later for the banner request and popup image.
        api = new API(getActivity());
        aq = new AQuery(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null parent, so the root is not attached to the container and XML layout
        // params are not resolved against it.
        view = inflater.inflate(R.layout.travel_guide_fragment, null);
        language = new Language(getActivity());


        WebView ads = (WebView) view.findViewById(R.id.adWeb);
        // JavaScript is enabled so the ad page's scripts run; the client below keeps every link
        // tap from loading inside this WebView.
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links in the ad open in the external browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A link that no installed app can open is dropped.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true tells WebView the URL was handled, so the ad view never
                // navigates, whether or not a browser activity started.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        ads.loadUrl(api.getAds1());

        pgb = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        hTitle = (TextView) view.findViewById(R.id.title);
        hTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // Expects an arguments bundle with a "title" string; a fragment created without arguments
        // fails here with a NullPointerException.
        Bundle b = getArguments();
        hTitle.setText(b.getString("title"));
        materialMenuView = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        materialMenuView.setOnClickListener(this);
        reliCat = getResources().getStringArray(R.array.cat_religion_arr);
        search = (ImageView) view.findViewById(R.id.imgRight);
        search.setOnClickListener(this);
        search.setVisibility(View.VISIBLE);
        relativeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        search.setLayoutParams(relativeParam);
        recommendBtn = (Button) view.findViewById(R.id.btnRecomend);
        newBtn = (Button) view.findViewById(R.id.btnNew);
        otopBtn = (Button) view.findViewById(R.id.btnOtop);
        provinceBtn = (Button) view.findViewById(R.id.btnProvince);

        btnHothit = (Button) view.findViewById(R.id.btnHothit);
        btnTrip = (Button) view.findViewById(R.id.btnTrip);

        btnHothit.setTextSize(20);
        btnTrip.setTextSize(20);
        otopBtn.setTextSize(20);
        provinceBtn.setTextSize(20);


        btnHothit.setTypeface(Util.getTMediumFont(getActivity()));
        btnTrip.setTypeface(Util.getTMediumFont(getActivity()));
        btnHothit.setOnClickListener(this);
        btnTrip.setOnClickListener(this);

        recommendBtn.setOnClickListener(this);
        recommendBtn.setTypeface(Util.getTMediumFont(getActivity()));
        otopBtn.setOnClickListener(this);
        otopBtn.setTypeface(Util.getTMediumFont(getActivity()));
        // Hot hit starts selected because its child content is placed into recomendLayout a few
        // lines below.
        btnHothit.setSelected(true);
        btnTrip.setSelected(false);
        recommendBtn.setSelected(false);
        newBtn.setSelected(false);
        otopBtn.setSelected(false);
        provinceBtn.setSelected(false);

        newBtn.setOnClickListener(this);
        newBtn.setTypeface(Util.getTMediumFont(getActivity()));
        provinceBtn.setOnClickListener(this);
        provinceBtn.setTypeface(Util.getTMediumFont(getActivity()));

        newLayout = (LinearLayout) view.findViewById(R.id.newContent);
        recomendLayout = (LinearLayout) view.findViewById(R.id.recomendContent);
        otopLayout = (LinearLayout) view.findViewById(R.id.otopContent);
        provinceLayout = (LinearLayout) view.findViewById(R.id.provinceContent);
        // The province tab's two sort buttons live in this separately inflated layout; it must
        // exist before initThalandContent looks them up.
        thailandContent2 = (LinearLayout) inflater.inflate(R.layout.travel_guid_thailand2, null, false);
        // Added once here, so the province tab already has its content before its button is first
        // clicked.
        provinceLayout.addView(thailandContent2);

        new GPSManager(getActivity()).show(getString(R.string.msg_GPS_permission));

        initThalandContent();
        ChildHotHitTravelFragment f = new ChildHotHitTravelFragment();
        // The child is handed recomendLayout to fill, plus the recommend button's text as its
        // label; the child object is only a local.
        f.setResource(getActivity().getString(R.string.UnseenHilight), recomendLayout, recommendBtn.getText().toString());
        // Tagging the container with btnHothit marks its content as hot hit, so the first
        // btnHothit click does not rebuild it while a btnRecomend click does.
        recomendLayout.setTag(btnHothit);

        setTextMenu();

        // Outside Thai, the hot hit, trip and OTOP buttons are hidden, leaving recommended, new
        // and province to pick from while hot hit stays the selected state.
        if (!language.isTH()) {
            view.findViewById(R.id.tabs_menu);
            btnHothit.setVisibility(View.GONE);
            btnTrip.setVisibility(View.GONE);
            otopBtn.setVisibility(View.GONE);
        }

        // Open the tab requested through the "4menu" preference, then clear it
        String menu = Util.getPref(getActivity(), "4menu");
        Util.savePref(getActivity(), "4menu", "");
        // Trace: "1" clicks btnTrip and "2" clicks btnOtop, each running its onClick case
        // synchronously through performClick; "0", "3" and any other value keep the hot hit
        // selection.
        if (!menu.equals("0")) {
            if (menu.equals("1")) {
                btnTrip.performClick();
            } else if (menu.equals("2")) {
                otopBtn.performClick();
            } else if (menu.equals("3")) {
            }
        }

        return view;
    }

    /**
     * Chooses Thai or English arrays by Language.isTH, labels the two province buttons with the
     * first two sort names, wires them and the region list to their activities, then requests the
     * banner if no instance has yet.
     */
    private void initThalandContent() {
        if (language.isTH()) {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_th);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_th);
        } else {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_en);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_en);
        }


        /* Thailand Content2 */

        Button provinceChar = (Button) thailandContent2.findViewById(R.id.provinceChar);
        // Entry 0 labels the button that opens ThailandTravelActivity and entry 1 the one that
        // opens ThailandRegionActivity2.
        provinceChar.setText(mArrange[0]);


        Button provinceS = (Button) thailandContent2.findViewById(R.id.provinceS);
        provinceS.setText(mArrange[1]);


        provinceChar.setTextSize(20);
        provinceS.setTextSize(20);

        provinceS.setTypeface(Util.getTMediumFont(getActivity()));
        provinceChar.setTypeface(Util.getTMediumFont(getActivity()));
        provinceS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ThailandRegionActivity2.class);
                // Sends the whole category and region-name arrays, unlike the region list below,
                // which sends single entries.
                in.putExtra("cat", reliCat);
                in.putExtra("title", mRegion);
                // provinceBtn's text is read at click time, so it carries whichever label
                // setTextMenu set.
                in.putExtra("title2", provinceBtn.getText().toString());
                startActivity(in);
            }
        });
        provinceChar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ThailandTravelActivity.class);
                in.putExtra("title2", provinceBtn.getText().toString());
                startActivity(in);
            }
        });

        thaiLandRegion = (LinearLayout) inflater.inflate(R.layout.thailand_region, null, false);
        ListView region = (ListView) thaiLandRegion.findViewById(R.id.region_list);
        RegionNameAdapter arrayAdapter = new RegionNameAdapter(getActivity(), mRegion);
        region.setAdapter(arrayAdapter);

        region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getActivity(), ThailandRegionActivity.class);
                // Both arrays are indexed by the same position, e.g. a tap on row 2 sends
                // reliCat[2] with mRegion[2].
                in.putExtra("cat", reliCat[position]);
                in.putExtra("title", mRegion[position]);
                startActivity(in);
            }
        });

        // The banner popup is only requested once per process
        if (showBranner) {
            callAPIBanner();
            showBranner = false;
        }
    }

    /**
     * Requests the banner JSON asynchronously with AQuery; the callback runs after
     * initThalandContent has already set showBranner to false, so a failed request is not repeated
     * in this process.
     */
    private void callAPIBanner() {
        String strApi = api.getBanner();
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("", "url : " + url);
                Log.d("", "json : " + json);
                try {
                    // When json is null nothing is shown and no error reaches the user.
                    if (json != null) {
                        try {
                            String BannerStatus = json.get("status").toString();
                            String link = json.get("banner_android").toString();
                            // Any status other than "no", compared ignoring case, shows the popup;
                            // a missing "status" or "banner_android" key makes JSONObject.get
                            // throw, the inner catch prints it, and no popup appears.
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
     * Builds a dialog around the banner layout, starts loading the banner image into it with a
     * small progress bar, and shows it at once.
     */
    private void showPopUp(String link) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.banner, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imgbanner);

        helpBuilder.setView(view);
        final AlertDialog helpDialog = helpBuilder.create();
        ProgressBar progressBar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleSmall);

        // aq.id points the shared AQuery at imageView, so this chain targets the banner image
        // rather than an earlier view.
        AQuery linkAQ = aq.id(imageView).progress(progressBar);

        // The two false arguments turn off AQuery's memory and file caches, so the image is
        // downloaded each time the popup is built.
        linkAQ.image("http://media.example/htravel/images/htravel_banner_android.png", false,
                false);
        View close = view.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                helpDialog.dismiss();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a HomeFragmentActivity host can swap in the campaign screen; under any
                // other host the tap does nothing and the dialog stays open.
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
     * Creates a fresh Language, then labels new, recommended, OTOP and province from the English
     * or Thai strings; hot hit and trip keep their layout text.
     */
    private void setTextMenu() {
        language = new Language(getActivity());
        if (!language.isTH()) {
            newBtn.setText(getString(R.string.txt_new_en));
            recommendBtn.setText(getString(R.string.txt_recomend_en));
            otopBtn.setText(getString(R.string.txt_otop_en));
            provinceBtn.setText(getString(R.string.txt_province_en));
        } else {
            newBtn.setText(getString(R.string.txt_new));
            recommendBtn.setText(getString(R.string.txt_recomend));
            otopBtn.setText(getString(R.string.txt_otop));
            provinceBtn.setText(getString(R.string.txt_province));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu callbacks.
        setHasOptionsMenu(true);
    }

    /**
     * Each tab case selects exactly one of the six buttons and shows one of the four containers;
     * btnHothit and btnRecomend share recomendLayout, btnTrip and btnNew share newLayout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Trace with a two-entry mArrange: back at 1 moves to 0, and back at 0 moves
                // forward to 1 rather than below zero.
                if (tIndex > 0) {
                    tIndex--;
                    reFreshThailand();
                } else if (tIndex == 0) {
                    tIndex++;
                    reFreshThailand();
                }
                break;
            case R.id.next:
                // Trace with a two-entry mArrange: next at 0 moves to 1, and next at the last
                // index 1 steps back to 0 rather than past the end.
                if (tIndex < mArrange.length - 1) {
                    tIndex++;
                    reFreshThailand();
                } else if (tIndex == mArrange.length - 1) {
                    tIndex--;
                    reFreshThailand();
                }
                break;

            case R.id.btnHothit:
                GoogleAnalyticsTracker.getInstance().trackPageView(("Htravel_TH_App_Android_Index_Hilight_Hothit_All"));

                // The tag check compares references, so content is rebuilt only when another tab's
                // content is in the container, e.g. after btnRecomend set the tag to recommendBtn.
                if (recomendLayout.getTag() != btnHothit) {
                    recomendLayout.removeAllViews();
                    recomendLayout.setTag(btnHothit);
                    ChildHotHitTravelFragment f = new ChildHotHitTravelFragment();
                    f.setResource(getActivity().getString(R.string.UnseenHilight), recomendLayout, recommendBtn.getText().toString());
                }

                reFreshThailand();

                btnHothit.setSelected(true);
                btnTrip.setSelected(false);
                recommendBtn.setSelected(false);
                newBtn.setSelected(false);
                otopBtn.setSelected(false);
                provinceBtn.setSelected(false);

                recomendLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.GONE);
                provinceLayout.setVisibility(View.GONE);

                break;
            case R.id.btnTrip:
                GoogleAnalyticsTracker.getInstance().trackPageView(("Htravel_TH_App_Android_Index_Hilight_Traveltrip_All"));


                // Trip and New both show newLayout; the layout's tag names the tab whose content
                // it holds, and another tab's content is replaced.
                if (newLayout.getTag() != btnTrip) {
                    newLayout.removeAllViews();
                    newLayout.setTag(btnTrip);
                    ChildTravelTripFragment f = new ChildTravelTripFragment();
                    f.setResource("new", newLayout, newBtn.getText().toString());
                }

                reFreshThailand();

                btnHothit.setSelected(false);
                btnTrip.setSelected(true);
                recommendBtn.setSelected(false);
                newBtn.setSelected(false);
                otopBtn.setSelected(false);
                provinceBtn.setSelected(false);

                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
                otopLayout.setVisibility(View.GONE);
                provinceLayout.setVisibility(View.GONE);

                break;
            case R.id.btnRecomend:

                // btnHothit and btnRecomend both show recomendLayout. The hot-hit child fills it
                // in onCreateView; the layout's tag names the tab whose content it holds.
                if (recomendLayout.getTag() != recommendBtn) {
                    recomendLayout.removeAllViews();
                    recomendLayout.setTag(recommendBtn);
                    ChildTravelFragment f = new ChildTravelFragment();
                    f.setResource(getActivity().getString(R.string.UnseenHilight), recomendLayout, recommendBtn.getText().toString());
                }

                btnHothit.setSelected(false);
                btnTrip.setSelected(false);
                recommendBtn.setSelected(true);
                newBtn.setSelected(false);
                otopBtn.setSelected(false);
                provinceBtn.setSelected(false);

                recomendLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.GONE);
                provinceLayout.setVisibility(View.GONE);

                break;
            case R.id.btnNew:

                // Same tag check as btnTrip: after trip content was loaded, the tag is btnTrip and
                // this click replaces it with the new-items child.
                if (newLayout.getTag() != newBtn) {
                    newLayout.removeAllViews();
                    newLayout.setTag(newBtn);
                    ChildTravelFragment f = new ChildTravelFragment();
                    f.setResource("new", newLayout, newBtn.getText().toString());
                }

                btnHothit.setSelected(false);
                btnTrip.setSelected(false);
                recommendBtn.setSelected(false);
                newBtn.setSelected(true);
                otopBtn.setSelected(false);
                provinceBtn.setSelected(false);

                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
                otopLayout.setVisibility(View.GONE);
                provinceLayout.setVisibility(View.GONE);


                break;
            case R.id.btnOtop:
                GoogleAnalyticsTracker.getInstance().trackPageView(("Htravel_TH_App_Android_Index_Hilight_Travelguide_All"));


                // Only the OTOP tab fills otopLayout, so an empty container is the one sign its
                // content is not built yet; once built it is reused on every later click.
                if (otopLayout.getChildCount() == 0) {
                    ChildTravelFragment f = new ChildTravelFragment();
                    f.setResource(getActivity().getString(R.string.RouteReview), otopLayout, otopBtn.getText().toString());
                }

                btnHothit.setSelected(false);
                btnTrip.setSelected(false);
                recommendBtn.setSelected(false);
                newBtn.setSelected(false);
                otopBtn.setSelected(true);
                provinceBtn.setSelected(false);

                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.VISIBLE);
                provinceLayout.setVisibility(View.GONE);

                break;
            case R.id.btnProvince:
                // The province content was added in onCreateView, so this case only changes
                // selection and visibility.
                GoogleAnalyticsTracker.getInstance().trackPageView(("Htravel_TH_App_Android_Index_Hilight_77Province_All"));

                reFreshThailand();

                btnHothit.setSelected(false);
                btnTrip.setSelected(false);
                recommendBtn.setSelected(false);
                newBtn.setSelected(false);
                otopBtn.setSelected(false);
                provinceBtn.setSelected(true);

                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.GONE);
                provinceLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.imgRight:
                Intent intent = new Intent(getActivity(), SearchSelectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.action_bar_menu:
                toggleLeftMenu();
                break;
            default:
                break;
        }
        switch (v.getId()) {
            case R.id.btnRecomend:
                break;

            case R.id.btnNew:
                break;

            case R.id.btnOtop:

                break;

            case R.id.btnProvince:

                break;

            default:
                break;
        }

    }

    /**
     * Only requests a garbage collection through System.gc, which the runtime may ignore; it
     * changes no views or fields.
     */
    private void reFreshThailand() {
        // Garbage Collecter
        System.gc();
    }

    /**
     * Empties the four containers as the view hierarchy is destroyed; removeAllViewsInLayout drops
     * the children without requesting another layout pass, and the next onCreateView inflates
     * fresh containers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        newLayout.removeAllViewsInLayout();
        recomendLayout.removeAllViewsInLayout();
        otopLayout.removeAllViewsInLayout();
        provinceLayout.removeAllViewsInLayout();

    }
}
