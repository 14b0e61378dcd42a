/*
 * Builds a travel guide screen with four tabs, an ad web view and a one-time banner pop-up.
 * onCreateView wires the tab buttons to onClick, which marks one button selected and shows its
 * content layout, handing an empty layout to a new ChildTravelFragment the first time that tab is
 * shown. The province tab is filled at creation by initThalandContent, whose buttons and region
 * list start region or province activities with arrays chosen by language. The static showBranner
 * flag lets callAPIBanner run once per loaded class, and any status other than "no" leads to
 * showPopUp.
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
 * Receives clicks from the four tab buttons, the menu icon and the search icon through onClick.
 */
public class TravelNewsFragment extends CoreFragment implements View.OnClickListener {

    private LinearLayout recomendLayout;
    private LinearLayout newLayout;
    private LinearLayout otopLayout;
    private LinearLayout provinceLayout;
    private LinearLayout thaiLandRegion;
    private LayoutInflater inflater;
    private Button recommendBtn;
    private Button newBtn;
    private Button otopBtn;
    private Button provinceBtn;
    private ImageView back;
    private ImageView next;
    private ImageView more;
    private ImageView search;
    private MaterialMenuView materialMenuView;
    Language language;
    private LinearLayout thailandContent2;
    private String[] mArrange;
    private String[] mRegion;
    private String[] reliCat;
    private TextView hTitle;
    /**
     * Position stepped by the back and next cases of onClick.
     */
    private int tIndex = 0;
    private TextView tTitle;
    private GoogleProgressBar pgb;
    private API api;
    private AQuery aq;
    /**
     * Static, so it outlives each instance: the first initThalandContent in the process requests
     * the banner and clears it, and later views skip the request whatever the response was.
     */
    public static boolean showBranner = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API and AQuery are made here so onCreateView and the banner request can use them.
        api = new API(getActivity());
        aq = new AQuery(getActivity());
    }

    private View view;
    /**
     * One params object per fragment; each onCreateView adds the right-alignment rule to it again
     * before giving it to the search icon.
     */
    RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for initThalandContent, which inflates the region list layout with it.
        this.inflater = inflater;
        view = inflater.inflate(R.layout.travel_guide_fragment, null);

        view.findViewById(R.id.tabs_menu).setVisibility(View.GONE);
        language = new Language(getActivity());
        WebView ads = (WebView) view.findViewById(R.id.adWeb);
        ads.getSettings().setJavaScriptEnabled(true);
        // Every link the ad page follows is handed to an ACTION_VIEW intent; returning true keeps
        // the WebView itself from loading it.
        ads.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // A link that no installed app can open is dropped.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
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
        // The fragment needs arguments carrying "title"; without them getArguments() is null and
        // this line throws. The same text is passed to the first child below.
        hTitle.setText(getArguments().getString("title"));

        materialMenuView = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        materialMenuView.setOnClickListener(this);

        // Category keys for regions; the region list uses one index into this array and into
        // mRegion, so both arrays must list regions in the same order.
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

        recommendBtn.setOnClickListener(this);
        recommendBtn.setTypeface(Util.getTMediumFont(getActivity()));
        otopBtn.setOnClickListener(this);
        otopBtn.setTypeface(Util.getTMediumFont(getActivity()));

        recommendBtn.setSelected(true);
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

        thailandContent2 = (LinearLayout) inflater.inflate(
                R.layout.travel_guid_thailand2, null, false);
        // The province tab's content is added once here, so its case in onClick has no lazy build
        // step.
        provinceLayout.addView(thailandContent2);

        GPSManager gps = new GPSManager(getActivity());
        gps.show(getString(R.string.msg_GPS_permission));

        // Runs before setTextMenu; the click handlers it sets read provinceBtn's text only when
        // tapped, by which time setTextMenu has labelled it.
        initThalandContent();

        // Handed recomendLayout at creation; the btnRecomend case builds another child only while
        // that layout still has no children.
        ChildTravelNewsFragment fragemtChild = new ChildTravelNewsFragment();
        fragemtChild.setResource("news", recomendLayout, hTitle.getText()
                .toString());

        setTextMenu();
        return view;
    }

    /**
     * Picks Thai or English sort labels and region names, wires the two sort buttons and the
     * region list, then starts the banner request once. mArrange needs at least two entries, since
     * entries 0 and 1 label the buttons.
     */
    private void initThalandContent() {
        if (language.isTH()) {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_th);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_th);
        } else {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_en);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_en);
        }

        Button provinceChar = (Button) thailandContent2
                .findViewById(R.id.provinceChar);
        provinceChar.setText(mArrange[0]);

        Button provinceS = (Button) thailandContent2
                .findViewById(R.id.provinceS);
        provinceS.setText(mArrange[1]);
        provinceS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Passes the whole category and region-name arrays, plus the province tab's label.
                Intent in = new Intent(getActivity(),
                        ThailandRegionActivity2.class);

                in.putExtra("cat", reliCat);
                in.putExtra("title", mRegion);
                in.putExtra("title2", provinceBtn.getText().toString());
                startActivity(in);

            }
        });

        provinceChar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent in = new Intent(getActivity(),
                        ThailandTravelActivity.class);

                in.putExtra("title2", provinceBtn.getText().toString());
                startActivity(in);

            }
        });

        thaiLandRegion = (LinearLayout) inflater.inflate(R.layout.thailand_region, null, false);

        ListView region = (ListView) thaiLandRegion.findViewById(R.id.region_list);
        RegionNameAdapter arrayAdapter = new RegionNameAdapter(getActivity() , mRegion);
        region.setAdapter(arrayAdapter);

        // The row position selects the matching entries of reliCat and mRegion; a position past
        // the end of reliCat throws.
        region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent in = new Intent(getActivity(), ThailandRegionActivity.class);

                in.putExtra("cat", reliCat[pos]);
                in.putExtra("title", mRegion[pos]);
                startActivity(in);
            }
        });

        if (showBranner) {
            callAPIBanner();
            showBranner = false;
        }
    }

    /**
     * A status of "no", in any letter case, ends here and any other status opens the pop-up. A
     * null body skips both, and a missing "status" or "banner_android" key throws JSONException,
     * which is printed and also skips the pop-up.
     */
    private void callAPIBanner() {
        String strApi = api.getBanner();
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                Log.d("", "url : " + url);
                Log.d("", "json : " + json);
                try {
                    if (json != null) {
                        try {
                            String BannerStatus = json.get("status").toString();
                            String link = json.get("banner_android").toString();

                            if (BannerStatus.equalsIgnoreCase("no")) {
                                return;
                            } else {
                                showPopUp(link);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Throwable t) {
                    throw t;
                }
            }

        });
    }

    /**
     * The dialog is created first so the close button and the image click can both dismiss it. The
     * image loads asynchronously through AQuery with a small progress bar; tapping it switches a
     * HomeFragmentActivity host to CampaignFragment, and under any other host the tap does nothing
     * and the dialog stays open.
     */
    private void showPopUp(String link) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());

        View bannerView = getActivity().getLayoutInflater().inflate(R.layout.banner, null);
        final ImageView imageView = (ImageView) bannerView.findViewById(R.id.imgbanner);

        helpBuilder.setView(bannerView);

        final AlertDialog helpDialog = helpBuilder.create();

        ProgressBar progressBar = new ProgressBar(getActivity(),
                null, android.R.attr.progressBarStyleSmall);

        aq.id(imageView).progress(progressBar)
                .image("http://banner.example/htravel/images/htravel_banner_android.png", false, false);

        View close = bannerView.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Labels the four tab buttons from Thai or English strings, chosen by a fresh Language read.
     */
    private void setTextMenu() {
        language = new Language(getActivity());
        if (language.isTH()) {
            newBtn.setText(getString(R.string.txt_new));
            recommendBtn.setText(getString(R.string.txt_recomend));
            otopBtn.setText(getString(R.string.txt_otop));
            provinceBtn.setText(getString(R.string.txt_province));

        } else {
            newBtn.setText(getString((R.string.txt_new_en)));
            recommendBtn.setText(getString(R.string.txt_recomend_en));
            otopBtn.setText(getString(R.string.txt_otop_en));
            provinceBtn.setText(getString(R.string.txt_province_en));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Show menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {

        // Each tab case marks only its own button selected and shows only its own layout;
        // recommend, new and OTOP first give an empty layout to a new ChildTravelFragment, so
        // returning to a tab keeps what it already holds.
        switch (v.getId()) {
            // Steps tIndex down; at 0 it moves up to 1 instead, so with three entries the index
            // goes 2, 1, 0, 1.
            case R.id.back:
                if (tIndex > 0) {
                    tIndex--;
                    reFreshThailand();
                } else if (tIndex == 0) {
                    tIndex++;
                    reFreshThailand();
                }
                break;

            case R.id.btnRecomend:
                if (recomendLayout.getChildCount() == 0) {
                    ChildTravelFragment fragemtChild = new ChildTravelFragment();
                    // Category keys for recommend and OTOP come from string resources, while the
                    // new tab passes the literal "new".
                    fragemtChild.setResource(getActivity().getString(R.string.UnseenHilight), recomendLayout, recommendBtn.getText().toString());
                }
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
                if (newLayout.getChildCount() == 0) {
                    ChildTravelFragment fragemtChild = new ChildTravelFragment();
                    fragemtChild.setResource("new", newLayout, newBtn.getText().toString());
                }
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
                if (otopLayout.getChildCount() == 0) {
                    ChildTravelFragment fragemtChild = new ChildTravelFragment();
                    fragemtChild.setResource(getActivity().getString(R.string.RouteReview), otopLayout, otopBtn.getText().toString());

                }
                recommendBtn.setSelected(false);
                newBtn.setSelected(false);
                otopBtn.setSelected(true);
                provinceBtn.setSelected(false);

                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.VISIBLE);
                provinceLayout.setVisibility(View.GONE);
                break;

            // Only calls reFreshThailand and switches visibility, since thailandContent2 already
            // sits in provinceLayout.
            case R.id.btnProvince:


                reFreshThailand();
                recommendBtn.setSelected(false);
                newBtn.setSelected(false);
                otopBtn.setSelected(false);
                provinceBtn.setSelected(true);

                recomendLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                otopLayout.setVisibility(View.GONE);
                provinceLayout.setVisibility(View.VISIBLE);
                break;
            // The menu icon toggles the left menu; the search icon opens SearchSelectionActivity
            // in a new task.
            case R.id.action_bar_menu: {
                toggleLeftMenu();
            }
            break;
            case R.id.imgRight: {
                Intent intent = new Intent(getActivity(), SearchSelectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;

            // Steps tIndex up; at the last index it steps back one, so with three entries the
            // index goes 0, 1, 2, 1.
            case R.id.next:
                if (tIndex < mArrange.length - 1) {
                    tIndex++;
                    reFreshThailand();
                } else if (tIndex == mArrange.length - 1) {
                    tIndex--;
                    reFreshThailand();
                }
                break;
        }
        if (v.getId() == R.id.btnRecomend) {
        } else if (v.getId() == R.id.btnNew) {
        } else if (v.getId() == R.id.btnOtop) {
        } else if (v.getId() == R.id.btnProvince) {
        }
    }

    /**
     * Only requests a garbage collection through System.gc.
     */
    private void reFreshThailand() {
        System.gc();
    }

    /**
     * Clears the four tab containers when the view goes away; the next onCreateView inflates fresh
     * ones and adds thailandContent2 again.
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
