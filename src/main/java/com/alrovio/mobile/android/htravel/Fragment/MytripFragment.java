/*
 * Shows the user's saved trips and the plan, timeline and calendar tabs of the trip section, along
 * with an ad web view and a banner popup that appears once. onCreateView wires the views and
 * selects the plan tab. It starts loading trips once a stored username exists or the Facebook
 * callback reports an open session, and onResume loads them again. getMytrip fetches the list
 * through AQuery, retries empty replies on a one-second timer, and fills the RecyclerView with a
 * TravelListAdapter. A click opens a trip; a long click goes through showDeletePopUp to
 * deleteTrip, which reloads the list on success. reset_count and handler2 are shared by these
 * calls and onDestroyView, which uses them to stop the reload loop once the view is gone.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.SearchSelectionActivity;
import com.alrovio.mobile.android.htravel.Activity.ThailandRegionActivity;
import com.alrovio.mobile.android.htravel.Adapter.RegionNameAdapter;
import com.alrovio.mobile.android.htravel.Adapter.TravelListAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration;
import com.alrovio.mobile.android.htravel.Util.GPSManager;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class MytripFragment extends CoreFragment implements View.OnClickListener {
    /**
     * Written by the Facebook user-info callback, and public static, so it outlives this fragment
     * and other classes can read it.
     */
    public static GraphUser user;

    private ImageView back, search;
    private GoogleProgressBar pgb;
    private AQuery aq;
    private View view;
    private API api;
    /**
     * mArrange holds the sort labels and mRegion the region names in the current language; reliCat
     * holds category keys matched to mRegion by position.
     */
    private String[] mArrange, reliCat, mRegion;
    /**
     * Cursor into mArrange that the back and next buttons move; it starts at the first entry.
     */
    private int tIndex = 0;

    private LayoutInflater inflater;
    private LinearLayout thailandContent2, thaiLandRegion;
    private TextView hTitle, tTitle;
    private MaterialMenuView materialMenuView;
    /**
     * hasList shows the trips and noList the empty state; every outcome of getMytrip that touches
     * them makes one visible and the other gone.
     */
    RecyclerView hasList;
    LinearLayout noList;
    Button planTrip, myTrip;
    RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    Button planTripBTN, timeLineBTN, calendarBTN;
    /**
     * The three tab pages; after any tab click exactly one of them is visible.
     */
    LinearLayout planLayout, calendarLayout, timelineLayout;
    Language language;
    ChildTimelineFragment childTimelineFragment;
    private ImageView next, more;
    /**
     * isFlogin gates the plan-trip button; it becomes true when a stored username exists or when
     * the Facebook session opens with a user.
     */
    boolean isFlogin, isTruelogin;

    /**
     * Both handlers bind to the looper of the thread that builds the fragment. handler carries the
     * delayed retries and the UI updates, while handler2 is only ever tested for null and acts as
     * the flag that loading is still allowed.
     */
    Handler handler = new Handler();
    Handler handler2 = new Handler();
    /**
     * One Bundle reused for every PlanTripFragment, so each click overwrites its title before the
     * bundle is handed on.
     */
    Bundle bundle = new Bundle();
    /**
     * Counts consecutive empty trip replies; it returns to 0 after any non-empty reply or in
     * onResume, and onDestroyView forces it past the limit.
     */
    int reset_count = 0;

    /**
     * Static so it survives the fragment being recreated; initThalandContent clears it after the
     * first banner request.
     */
    public static boolean showBranner=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api and aq are created here, before onCreateView, because the ad URL, the banner call
        // and the trip requests there all depend on them.
        api = new API(getActivity());
        aq = new AQuery(getActivity());


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.mytrip_fragment, null);

        noList = (LinearLayout) view.findViewById(R.id.noList);
        hasList = (RecyclerView) view.findViewById(R.id.hasList);
        // A one-column vertical grid acts as a plain list; setHasFixedSize tells the RecyclerView
        // that its own size does not depend on the adapter contents.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity());
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.scrollToPosition(0);
        hasList.setHasFixedSize(true);
        hasList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        hasList.setLayoutManager(gridLayoutManager);

        planLayout = (LinearLayout) view.findViewById(R.id.planLayout);
        calendarLayout = (LinearLayout) view.findViewById(R.id.calendarLayout);
        timelineLayout = (LinearLayout) view.findViewById(R.id.timelineLayout);

        planTripBTN = (Button) view.findViewById(R.id.planTripBTN);
        timeLineBTN = (Button) view.findViewById(R.id.timeLineBTN);
        calendarBTN = (Button) view.findViewById(R.id.calendarBTN);

        planTripBTN.setTextSize(20);
        timeLineBTN.setTextSize(20);
        calendarBTN.setTextSize(20);

        planTripBTN.setTypeface(Util.getTMediumFont(getActivity()));
        timeLineBTN.setTypeface(Util.getTMediumFont(getActivity()));
        calendarBTN.setTypeface(Util.getTMediumFont(getActivity()));

        language = new Language(getActivity());
        planTripBTN.setOnClickListener(this);
        timeLineBTN.setOnClickListener(this);
        calendarBTN.setOnClickListener(this);
        // Runs onClick for the plan tab, which shows the plan layout, hides the other two and
        // tracks the page view. It must come after the layout lookups and the setOnClickListener
        // calls above, otherwise no listener would run or the layouts would still be null.
        planTripBTN.performClick();


        WebView ads = (WebView) view.findViewById(R.id.adWeb);
        ads.getSettings().setJavaScriptEnabled(true);
        // Every link the ad page tries to follow goes to an external ACTION_VIEW intent, and
        // returning true keeps the WebView itself on the ad page.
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
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
        // The ad page address comes from API, and JavaScript was enabled above so the page's
        // scripts can run.
        ads.loadUrl(api.getAds1());

        pgb = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        hTitle = (TextView) view.findViewById(R.id.title);
        hTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // Callers must pass arguments holding a "title" string; with no arguments bundle at all,
        // getArguments returns null and this line throws.
        hTitle.setText(getArguments().getString("title"));


        planTrip = (Button) view.findViewById(R.id.planTrip);
        myTrip = (Button) view.findViewById(R.id.myTrip);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // planTrip takes half the screen width, so a 1080 px wide display gives it 540 px; myTrip
        // keeps its layout width.
        planTrip.setLayoutParams(new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        planTrip.setTypeface(Util.getTMediumFont(getActivity()));
        myTrip.setTypeface(Util.getTMediumFont(getActivity()));
        planTrip.setTextSize(20);
        myTrip.setTextSize(20);

        TextView desc1 = (TextView) view.findViewById(R.id.desc1);
        TextView desc2 = (TextView) view.findViewById(R.id.desc2);
        desc1.setTypeface(Util.getTMediumFont(getActivity()));
        desc2.setTypeface(Util.getTBoldFont(getActivity()));
        desc1.setTextSize(20);
        desc2.setTextSize(20);
        desc1.setText("ช่วยให้คุณวางแผนท่องเที่ยวได้ง่ายขึ้น และบันทึกเก็บไว้ใช้ตอนเดินทาง");
        desc2.setText("1. กำหนดจุดหมายปลายทางของคุณ\n" +
                "2. เลือกสถานที่เที่ยว\n" +
                "3. เลือกร้านอาหาร\n" +
                "4. เลือกที่พัก\n" +
                "5. บันทึกกสรเดินทาง");

        LoginButton login_button = (LoginButton) view.findViewById(R.id.login_button);

        // String.valueOf turns a null username into "null", so a null, empty or literal "null"
        // username counts as signed out, and loading then waits for the Facebook callback. Any
        // other username loads trips at once.
        if (String.valueOf(Profile.getInstance().getUsername()).equals("null") || (String.valueOf(Profile.getInstance().getUsername()).equals(""))) {


            login_button.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
                @Override
                public void onUserInfoFetched(GraphUser fuser) {
                    user = fuser;
                    Session session = Session.getActiveSession();
                    // Trips load only when an active session is open and the callback delivered a
                    // user; otherwise plan-trip clicks are sent to the login menu.
                    boolean enableButtons = (session != null && session.isOpened());
                    if (enableButtons && user != null) {

                        isFlogin = true;

                        Log.e("name", String.valueOf(user.getFirstName() + " : " + user.getUsername()));
                        Log.e("birth", String.valueOf(user.getBirthday()));
                        Log.e("mail", String.valueOf(user.asMap().get("email") + "..."));
                        Log.e("birthday", String.valueOf(user.asMap().get("birthday") + "..."));
                        Log.e("id", String.valueOf(Profile.getInstance().getUserId() + "..."));
                        // With no stored username this is the only load onCreateView triggers, and
                        // it runs on every callback that reports an open session.
                        getMytrip();

                    } else {

                        isFlogin = false;
                    }
                }

            });
        } else {
            isFlogin = true;
            getMytrip();
        }

        planTrip.setOnClickListener(this);
        myTrip.setOnClickListener(this);

        materialMenuView = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        materialMenuView.setOnClickListener(this);

        // Loaded before initThalandContent runs, because that method's region click handler reads
        // reliCat by the clicked position.
        reliCat = getResources().getStringArray(R.array.cat_religion_arr);

        search = (ImageView) view.findViewById(R.id.imgRight);
        search.setOnClickListener(this);
        search.setVisibility(View.VISIBLE);
        // relativeParam is a field, so the ALIGN_PARENT_RIGHT rule added here stays on it for the
        // life of the fragment.
        relativeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        search.setLayoutParams(relativeParam);


        // Inflated without a parent; initThalandContent reads the sort buttons from it, so it must
        // exist before that call.
        thailandContent2 = (LinearLayout) inflater.inflate(R.layout.travel_guid_thailand2, null, false);

        GPSManager gpsManager = new GPSManager(getActivity());
        gpsManager.show(getString(R.string.msg_GPS_permission));
        initThalandContent();

        setTextMenu();


        return view;
    }

    /**
     * Fills the sort buttons and the region list according to language, and triggers the banner
     * once. mArrange needs at least two entries and reliCat at least as many as mRegion, or the
     * lookups throw.
     */
    private void initThalandContent() {

        if (language.isTH()) {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_th);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_th);
        } else {
            mArrange = getResources().getStringArray(R.array.sort_province_arr_en);
            mRegion = getResources().getStringArray(R.array.religion_name_arr_en);
        }

        Button provinceChar = (Button) thailandContent2.findViewById(R.id.provinceChar);
        provinceChar.setText(mArrange[0]);
        Button provinceS = (Button) thailandContent2.findViewById(R.id.provinceS);
        provinceS.setText(mArrange[1]);

        thaiLandRegion = (LinearLayout) inflater.inflate(R.layout.thailand_region, null, false);

        ListView region = (ListView) thaiLandRegion.findViewById(R.id.region_list);
        RegionNameAdapter arrayAdapter = new RegionNameAdapter(getActivity(), mRegion);
        region.setAdapter(arrayAdapter);
        // position picks both the category key and the title, so the third row sends reliCat[2]
        // and mRegion[2] to ThailandRegionActivity.
        region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView, int position,
                                    long id) {

                Intent in = new Intent(getActivity(), ThailandRegionActivity.class);
                in.putExtra("cat", reliCat[position]);
                in.putExtra("title", mRegion[position]);
                startActivity(in);
            }
        });

        // The banner popup is shown only once per process
        if (showBranner){
            // The flag is cleared once the request is issued rather than when the reply arrives,
            // so a failed reply or a "no" reply still counts as the banner having been shown.
            callAPIBanner();
            showBranner = false;
        }

    }

    /**
     * Requests the banner status; any status other than "no", ignoring case, opens the popup, and
     * a null reply does nothing.
     */
    private void callAPIBanner() {
        String strApi = api.getBanner();
        aq.ajax(strApi, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        Log.d("","url : "+url);
                        Log.d("","json : "+String.valueOf(json));
                        try {
                            if (json != null) {
                                try {
                                    // A missing "status" or "banner_android" key makes get throw a
                                    // JSONException, which the inner catch prints, so no popup
                                    // appears.
                                    String BannerStatus = json.get("status").toString();
                                    String link = json.get("banner_android").toString();
                                    if (!BannerStatus.equalsIgnoreCase("no"))
                                        showPopUp(link);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch (Throwable e) {
                            throw e;
                        }
                    }
                });
    }

    /**
     * Builds a dialog from the banner layout, loads the banner image into it through AQuery with a
     * small progress bar, and shows it; the close view dismisses it.
     */
    private void showPopUp(String link) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.banner, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imgbanner);
        helpBuilder.setView(view);
        final AlertDialog helpDialog = helpBuilder.create();
        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleSmall);
        aq
                .id(imageView)
                .progress(progressBar)
                .image("http://media.travel-app.example/htravel/images/htravel_banner_android.png",
                        false, false);

        final View close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a HomeFragmentActivity host can switch content, so on any other host a tap
                // on the image leaves the dialog open.
                if (getActivity() instanceof HomeFragmentActivity){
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
     * Confirms deletion of the trip with the given id; OK calls deleteTrip, while the null cancel
     * listener just lets the dialog close.
     */
    private void showDeletePopUp(final String tripid){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(getString(R.string.app_displayname));
        builder.setMessage("Delete Trip");
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteTrip(tripid);
            }
        });
        builder.setNegativeButton(getString(R.string.button_cancel), null);
        builder.show();

    }
    /**
     * Replaces the Language built in onCreateView with a new instance for the same activity.
     */
    private void setTextMenu() {
        language = new Language(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declares that this fragment takes part in the options menu, so the host calls its menu
        // callbacks.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back at index 0 moves forward to 1 instead, so with entries A, B and C, pressing
            // back from A lands on B.
            case R.id.back:
                if (tIndex > 0) {
                    tIndex--;
                    reFreshThailand();
                } else {
                    if (tIndex == 0) {
                        tIndex++;
                        reFreshThailand();
                    }

                }

                break;

            case R.id.action_bar_menu:
                toggleLeftMenu();
                break;

            case R.id.imgRight:
                Intent intent = new Intent(getActivity(), SearchSelectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            // The three tab cases share one pattern: track a page view, show one layout and hide
            // the other two, and mark only the matching button as selected.
            case R.id.planTripBTN:
                GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Index");
                planLayout.setVisibility(View.VISIBLE);
                calendarLayout.setVisibility(View.GONE);
                timelineLayout.setVisibility(View.GONE);
                planTripBTN.setSelected(true);
                timeLineBTN.setSelected(false);
                calendarBTN.setSelected(false);
                break;
            case R.id.timeLineBTN:
                GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Timeline");
                // A ChildTimelineFragment is built only while timelineLayout has no child views.
                // onResume relies on this field being set once the tab has been shown.
                if (timelineLayout.getChildCount() == 0) {
                    childTimelineFragment = new ChildTimelineFragment();
                    childTimelineFragment.setResource(timelineLayout, timeLineBTN.getText().toString());
                }
                planLayout.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.GONE);
                timelineLayout.setVisibility(View.VISIBLE);
                planTripBTN.setSelected(false);
                timeLineBTN.setSelected(true);
                calendarBTN.setSelected(false);
                break;

            case R.id.calendarBTN:
                GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_MyTrip_Calendar");
                // Same lazy set-up as the timeline tab, keyed on calendarLayout having no
                // children; this instance is not kept in a field.
                if (calendarLayout.getChildCount() == 0) {
                    ChildCalendarFragment f = new ChildCalendarFragment();
                    f.setResource(calendarLayout, calendarBTN.getText().toString(), getActivity());
                }
                planLayout.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.VISIBLE);
                timelineLayout.setVisibility(View.GONE);
                planTripBTN.setSelected(false);
                timeLineBTN.setSelected(false);
                calendarBTN.setSelected(true);
                break;

            case R.id.planTrip:
                // Signed-out users are sent to the login entry of the host menu; the cast assumes
                // the host is a HomeFragmentActivity and throws ClassCastException otherwise.
                if (isFlogin) {
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan");

                    bundle.putString("title", planTrip.getText().toString());
                    PlanTripFragment planTripFragment = new PlanTripFragment();
                    planTripFragment.setArguments(bundle);
                    addFragmentToStack(planTripFragment);
                } else {
                    ((HomeFragmentActivity) getActivity()).toMenu("login");
                }
                break;

            case R.id.myTrip:
                if (isFlogin) {
                }

                break;

            case R.id.next:
                // next stops at the last index by stepping back one, so with three entries it
                // moves from 2 to 1.
                if (tIndex < mArrange.length - 1) {
                    tIndex++;
                    reFreshThailand();
                } else {
                    if (tIndex == mArrange.length - 1) {
                        tIndex--;
                        reFreshThailand();
                    }

                }
                break;
        }
        if (v.getId() == R.id.btnRecomend) {
        } else if (v.getId() == R.id.btnNew) {
        } else if (v.getId() == R.id.btnOtop) {
        } else if (v.getId() == R.id.btnProvince) {
        }

    }

    private void reFreshThailand() {

        // Only requests a garbage collection from the VM; the index change itself redraws nothing
        // here.
        System.gc();
    }


    @Override
    public void onResume() {
        // Resets the retry state and creates a fresh handler2, which re-enables loading after
        // onDestroyView nulled it, then reloads trips. A newly created view therefore requests
        // once from onCreateView and once here.
        super.onResume();
        Log.e("MytripFragment", "onResume()");
        reset_count = 0;
        handler2 = new Handler();
        getMytrip();

        // timelineLayout becomes visible only after the timeline tab is clicked, and that click is
        // what sets childTimelineFragment.
        if(timelineLayout.getVisibility() == View.VISIBLE){
            childTimelineFragment.refresh();
        }
    }

    // Loads the user's trips; an empty response is retried up to five times, one second apart
    private void getMytrip() {
        // A null handler2 means the view was destroyed, so no new request is issued.
        if(handler2!=null){
            String strApi = "https://api.travel-app.example/mytrip/api/mytrip/getMyTrip?user_id=";
            strApi += Profile.getInstance().getUserId();
            strApi += "&format=json";
            Log.e("getMytrip strApi", strApi);
            Log.e("reset_count strApi", String.valueOf(reset_count));
            aq.ajax(strApi, JSONObject.class,
                    new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject json, AjaxStatus status) {
                            Log.e("json", String.valueOf(json));
                            Log.e("url", url);
                            // String.valueOf(null) is "null", so this branch catches a missing or
                            // unparsed reply. Each empty reply waits 1000 ms, then increments
                            // reset_count; counts 1 to 4 retry, and the fifth consecutive empty
                            // reply reaches 5 and shows the empty state, so one call plus at most
                            // four retries are made.
                            if (String.valueOf(json).equals("null")) {
                                if(handler2!=null){
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reset_count += 1;
                                            if (reset_count < 5) {
                                                getMytrip();
                                            } else {
                                                noList.setVisibility(View.VISIBLE);
                                                hasList.setVisibility(View.GONE);
                                            }
                                        }
                                    }, 1000);
                                }
                            } else {
                                try {
                                    try {
                                        // Any non-null reply clears the retry counter, so a later
                                        // empty reply gets the full run of retries again.
                                        reset_count = 0;
                                        // getJSONObject and getJSONArray throw when a key is
                                        // absent, so a reply without data.items goes to the catch
                                        // below and the list views keep their last state.
                                        final JSONArray items = json.getJSONObject("data").getJSONArray("items");
                                        // The adapter and visibility changes are posted to handler
                                        // so they run on its looper.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (items != null) {
                                                    if (items.length() > 0) {
                                                        noList.setVisibility(View.GONE);
                                                        hasList.setVisibility(View.VISIBLE);
                                                        // Every load replaces the adapter with a new one,
                                                        // and the click listeners are attached to this
                                                        // instance after setAdapter.
                                                        TravelListAdapter ta = new TravelListAdapter(getActivity(), items);
                                                        hasList.setAdapter(ta);
                                                        ta.notifyDataSetChanged();
                                                        ta.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                                                            @Override
                                                            public void onItemClick(View view, Object data) {
                                                                JSONObject json = (JSONObject) data;
                                                                Bundle b = new Bundle();
                                                                try {
                                                                    String[] shortmonths = {
                                                                            "\u0E21.\u0E04.", "\u0E01.\u0E1E.", "\u0E21\u0E35.\u0E04.", "\u0E40\u0E21.\u0E22.",
                                                                            "\u0E1E.\u0E04.", "\u0E21\u0E34.\u0E22.", "\u0E01.\u0E04.", "\u0E2A.\u0E04.",
                                                                            "\u0E01.\u0E22.", "\u0E15.\u0E04.", "\u0E1E.\u0E22.", "\u0E18.\u0E04."};
                                                                    // The month is the second dash-separated field minus
                                                                    // one, used to index shortmonths. A date ending in
                                                                    // "-03-07" gives sm 2 and day "07", so date reads
                                                                    // "07 " plus shortmonths[2]; a month of 00 gives -1
                                                                    // and wraps to 11.
                                                                    int sm = Integer.parseInt(json.getString("start_date").split("-")[1]);
                                                                    sm -= 1;
                                                                    if (sm < 0) sm = 11;
                                                                    int em = Integer.parseInt(json.getString("end_date").split("-")[1]);
                                                                    em -= 1;
                                                                    if (em < 0) em = 11;
                                                                    b.putString("title", json.getString("trip_name"));
                                                                    b.putString("trip_id", json.getString("trip_id"));
                                                                    b.putString("loc_id", json.getString("loc_id"));
                                                                    b.putString("start_date", json.getString("start_date"));
                                                                    b.putString("end_date", json.getString("end_date"));
                                                                    b.putString("date", json.getString("start_date").split("-")[2] + " " + shortmonths[sm] + " - " + json.getString("end_date").split("-")[2] + " " + shortmonths[em]);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Runs even after a JSONException, so
                                                                // MySelectTripFragment may receive a bundle holding
                                                                // only the keys set before the failure.
                                                                GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Myplan");
                                                                MySelectTripFragment mySelectTripFragment = new MySelectTripFragment();

                                                                mySelectTripFragment.setArguments(b);
                                                                addFragmentToStack(mySelectTripFragment);
                                                            }
                                                        });
                                                        ta.setOnItemLongClickListener(new TravelListAdapter.OnRecyclerViewItemLongClickListener() {
                                                            @Override
                                                            public void onItemLongClick(View view, Object data) {
                                                                // A long press offers deletion by trip_id; a row
                                                                // without trip_id only prints the exception.
                                                                JSONObject json = (JSONObject) data;
                                                                try {
                                                                    showDeletePopUp(json.getString("trip_id"));
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // An empty items array and a null one both show the
                                                        // no-trips view.
                                                        noList.setVisibility(View.VISIBLE);
                                                        hasList.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    noList.setVisibility(View.VISIBLE);
                                                    hasList.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Sends trip_id as a request parameter to the delete endpoint. The list reloads only when
     * result.code is the string "200"; a null reply or any other code leaves the list as it is.
     */
    public void deleteTrip(String tripid) {
        GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination_submit_Select_Delete");

        String strApi = "http://api.travel-app.example/mytrip/api/mytrip/myTrip_delete.json";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("trip_id", tripid);
        aq.ajax(strApi, params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        Log.e("url", String.valueOf(url));
                        Log.e("callback", String.valueOf(object));
                        if (object == null) {
                            return;
                        }
                        try {
                            JSONObject rs = object.getJSONObject("result");
                            if (rs.getString("code").equals("200")) {
                                // Reloads through the guarded getMytrip, so once onDestroyView has
                                // run no request is issued.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getMytrip();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addFragmentToStack(Fragment fragment) {
        super.addFragmentToStack(fragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A value of 6 is already past the limit of 5, so a retry already posted takes the
        // empty-state branch instead of calling getMytrip. Nulling handler2 blocks further
        // requests until onResume creates a new one.
        reset_count = 6;
        handler2 = null;
    }
}
