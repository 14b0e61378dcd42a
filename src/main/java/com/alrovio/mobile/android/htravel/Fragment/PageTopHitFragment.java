/*
 * Builds a travel-guide screen with four tab buttons, each showing one of four content containers,
 * plus an ad web view and an optional banner popup. onCreate creates the API and AQuery helpers,
 * and onCreateView needs both. onCreateView inflates the layout, wires the buttons and starts the
 * first tab. It then calls initThalandContent, which picks Thai or English arrays and sets up the
 * province tab's actions. The selected button and the visible container are changed together in
 * onClick, and onDestroyView empties the four containers.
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

public class PageTopHitFragment extends CoreFragment implements
        View.OnClickListener {

    private MaterialMenuView materialMenuView;
    private View view;
    private ImageView search, back, next, more;
    private TextView hTitle, tTitle;
    private String[] reliCat, mArrange, mRegion;
    private LinearLayout newLayout, recomendLayout, otopLayout, provinceLayout;
    private Button recommendBtn, newBtn, otopBtn, provinceBtn;
    private GoogleProgressBar pgb;
    /**
     * Built once per fragment instance and given ALIGN_PARENT_RIGHT each time onCreateView runs;
     * it becomes the search icon's layout params.
     */
    RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    private LayoutInflater inflater;
    private LinearLayout thailandContent2, thaiLandRegion;
    /**
     * Position used by the back and next cases of onClick; it stays between 0 and the last index
     * of mArrange.
     */
    private int tIndex = 0;
    Language language;
    /**
     * Static, so the flag is shared by every instance in the process and outlives the fragment;
     * initThalandContent clears it.
     */
    public static boolean showBranner = true;

    private API api;
    private AQuery aq;

    /**
     * Must run before onCreateView, which loads the ad URL through api and the banner request
     * through aq.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new API(getActivity());
        aq = new AQuery(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The parent is null, so the root gets no layout params from a container; the fragment
        // manager attaches the returned view.
        view = inflater.inflate(R.layout.travel_guide_fragment, null);
        View tabs_menu = view.findViewById(R.id.tabs_menu);
        tabs_menu.setVisibility(View.GONE);

        language = new Language(getActivity());
        WebView ads = (WebView) view.findViewById(R.id.adWeb);
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from opening the link itself, so each link clicked
            // inside the ad is handed to another app through ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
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
        // loadUrl does not pass through shouldOverrideUrlLoading, so the ad page itself loads
        // inside the WebView.
        ads.loadUrl(api.getAds1());

        pgb = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        hTitle = (TextView) view.findViewById(R.id.title);
        hTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // The caller must supply an arguments Bundle; if it is missing, getArguments() returns
        // null and this line throws.
        hTitle.setText(getArguments().getString("title"));
        materialMenuView = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        materialMenuView.setOnClickListener(this);

        // The province list reads this array by list position, so it needs at least as many
        // entries as mRegion.
        reliCat = getResources().getStringArray(R.array.cat_religion_arr);

        // Set Up Search Button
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
        // The recommend button starts selected for both languages; only the visible container
        // depends on the language.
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

        // The inflated province content is attached here so that initThalandContent can find its
        // buttons through thailandContent2.
        thailandContent2 = (LinearLayout) inflater.inflate(
                R.layout.travel_guid_thailand2, null, false);
        provinceLayout.addView(thailandContent2);

        // The GPS prompt is shown each time the view is created.
        new GPSManager(getActivity()).show(getString(R.string.msg_GPS_permission));

        initThalandContent();

        // For languages other than Thai, the first content shown is the "new" container rather
        // than the recommended one. At this point the button labels still come from the layout,
        // because setTextMenu runs later.
        if (!language.isTH()) {
            recomendLayout.setVisibility(View.GONE);
            newLayout.setVisibility(View.VISIBLE);

            ChildTravelFragment f = new ChildTravelFragment();
            f.setResource("new", newLayout, newBtn.getText().toString());
        } else {
            ChildTravelFragment f = new ChildTravelFragment();
            f.setResource(getActivity().getString(
                            R.string.UnseenHilight), recomendLayout,
                    recommendBtn.getText().toString());
        }

        setTextMenu();

        return view;
    }

    /**
     * Requires inflater and thailandContent2 to be set, so it runs only after onCreateView has
     * assigned them.
     */
    private void initThalandContent() {
        // mArrange and mRegion both come from the same language branch, so the button texts and
        // the region list use the same language.
        if (language.isTH()) {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_th);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_th);
        } else {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_en);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_en);
        }

        Button provinceChar = (Button) thailandContent2
                .findViewById(R.id.provinceChar);
        // Reads indices 0 and 1, so each sort array must hold at least two entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        provinceChar.setText(mArrange[0]);

        Button provinceS = (Button) thailandContent2
                .findViewById(R.id.provinceS);
        provinceS.setText(mArrange[1]);

        provinceS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(),
                        ThailandRegionActivity2.class);
                // The whole category and region arrays go as String[] extras, unlike the list
                // click below, which sends single entries.
                in.putExtra("cat", reliCat);
                in.putExtra("title", mRegion);
                in.putExtra("title2", provinceBtn.getText().toString());
                startActivity(in);
            }
        });
        provinceChar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(),
                        ThailandTravelActivity.class);
                in.putExtra("title2", provinceBtn.getText().toString());
                startActivity(in);
            }
        });

        thaiLandRegion = (LinearLayout) inflater.inflate(
                R.layout.thailand_region, null, false);

        ListView region = (ListView) thaiLandRegion
                .findViewById(R.id.region_list);

        RegionNameAdapter arrayAdapter = new RegionNameAdapter(getActivity(),
                mRegion);
        region.setAdapter(arrayAdapter);

        // reliCat and mRegion are used as parallel arrays. A tap at position 2 sends reliCat[2] as
        // "cat" and mRegion[2] as "title".
        region.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                Intent in = new Intent(getActivity(),
                        ThailandRegionActivity.class);
                in.putExtra("cat", reliCat[position]);
                in.putExtra("title", mRegion[position]);
                startActivity(in);
            }
        });

        // The banner popup is shown only once per process
        if (showBranner) {
            // The flag is cleared as soon as the request starts, not when a reply arrives. A
            // failed or negative reply is therefore not retried in this process.
            callAPIBanner();
            showBranner = false;
        }
    }

    /**
     * The request runs asynchronously through AQuery, and the popup appears only when the callback
     * sees a reply whose status allows it.
     */
    private void callAPIBanner() {
        String strApi = api.getBanner();
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("", "url : " + url);
                Log.d("", "json : " + json);
                // A null json means the request or the parsing failed, and nothing is shown.
                if (json != null) {
                    try {
                        // JSONObject.get throws a JSONException when "status" or "banner_android"
                        // is absent. The catch below swallows it, so a reply missing either key
                        // shows no popup.
                        String BannerStatus = json.get("status").toString();
                        String link = json.get("banner_android").toString();
                        // Only a status equal to "no", ignoring case, suppresses the popup. "NO"
                        // suppresses it, while "yes" or any other text shows it.
                        if (!BannerStatus.equalsIgnoreCase("no")) {
                            showPopUp(link);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The dialog is created before the listeners so that the close button and the image tap can
     * both dismiss it.
     */
    private void showPopUp(String link) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.banner, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgbanner);
        helpBuilder.setView(view);
        final AlertDialog helpDialog = helpBuilder.create();
        ProgressBar progressBar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleSmall);
        // In AQuery the two false flags turn off the memory and file caches, so the image is
        // fetched again each time the popup opens. The small progress bar shows while it loads.
        aq.id(imageView).progress(progressBar)
                .image("http://mstage.banner.example/htravel/images/htravel_banner_android.png", false, false);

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
                // Switching to the campaign content needs HomeFragmentActivity's switchContent.
                // Under any other host activity a tap does nothing and the dialog stays open.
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
     * Replaces the layout-defined labels with the strings for the current language. It runs at the
     * end of onCreateView, after the first setResource call has already read a label.
     */
    private void setTextMenu() {
        // Creates a new Language object instead of reusing the one from onCreateView, so the check
        // reflects the setting at call time.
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
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Moves the index down, but from 0 it goes to 1 instead. With mArrange of length
                // 2, back from 0 gives 1, and back again gives 0.
                if (tIndex > 0) {
                    tIndex -= 1;
                    reFreshThailand();
                } else {
                    if (tIndex == 0) {
                        tIndex += 1;
                        reFreshThailand();
                    }
                }

                break;
            case R.id.next:
                // Moves the index up, but from the last index it steps back one instead. With
                // mArrange of length 2, next from 0 gives 1, and next again gives 0.
                if (tIndex < mArrange.length - 1) {
                    tIndex += 1;
                    reFreshThailand();
                } else {
                    if (tIndex == mArrange.length - 1) {
                        tIndex -= 1;
                        reFreshThailand();
                    }
                }

                break;
            case R.id.btnRecomend:
                // The setup runs only while the container has no children, so going back to a tab
                // that already holds views keeps them. The same check guards the "new" and otop
                // tabs.
                if (recomendLayout.getChildCount() == 0) {
                    ChildTravelFragment f = new ChildTravelFragment();
                    f.setResource(getActivity().getString(
                                    R.string.UnseenHilight), recomendLayout,
                            recommendBtn.getText().toString());
                }
                // Each tab case marks exactly one button selected and makes exactly one of the
                // four containers visible, so the button state and the visible content match.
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
                    ChildTravelFragment f = new ChildTravelFragment();
                    f.setResource("new", newLayout, newBtn.getText().toString());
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
                    ChildTravelFragment f = new ChildTravelFragment();
                    f.setResource(getActivity().getString(
                                    R.string.RouteReview), otopLayout,
                            otopBtn.getText().toString());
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

            case R.id.btnProvince:
                // The province container was filled when the view was created, so selecting this
                // tab needs no child check; reFreshThailand runs before the visibility changes.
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

            case R.id.action_bar_menu:
                toggleLeftMenu();
                break;

            case R.id.imgRight:
                Intent intent = new Intent(getActivity(), SearchSelectionActivity.class);
                // With NEW_TASK, the search screen is started with the flag that permits a launch
                // outside an existing task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }

        if (v.getId() == R.id.btnRecomend) {
        } else if (v.getId() == R.id.btnNew) {
        } else if (v.getId() == R.id.btnOtop) {
        } else if (v.getId() == R.id.btnProvince) {
        }
    }

    private void reFreshThailand() {
        // Only asks the runtime for a garbage collection; no content is rebuilt here.
        System.gc();
    }

    /**
     * Empties the four containers when the view is torn down. The container fields keep pointing
     * at the old layouts until the next onCreateView assigns new ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removeAllViewsInLayout drops the children without requesting a new layout pass, which is
        // enough because the view is already being destroyed.
        newLayout.removeAllViewsInLayout();
        recomendLayout.removeAllViewsInLayout();
        otopLayout.removeAllViewsInLayout();
        provinceLayout.removeAllViewsInLayout();
    }
}
