/*
 * Shows one saved trip as groups of place entries fetched from the trip-detail service, with
 * category buttons, a map button, an edit form and a way to create a new place. onCreateView
 * builds the views, including a RecyclerView made in code, then callAPI fills the shared arrItem
 * list once the reply arrives. The map and form buttons flatten arrItem into one list for the next
 * fragment. When the adapter reports see-more with a group's entries, the main list in frameLayout
 * is swapped for a one-group list in frameLayout2, and the toggle swaps back before it pops the
 * back stack. The create_new flag, set on leaving for CreatePlaceActivity, makes onResume fetch
 * the trip again.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.CreatePlaceActivity;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity2;
import com.alrovio.mobile.android.htravel.Adapter.SelectTripAdapter;
import com.alrovio.mobile.android.htravel.Adapter.SelectTripAdapter2;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.TravelJson;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as its own click listener for the toggle, the buttons and the edit overlay, so one
 * onClick handles all these taps, and as the see-more listener of SelectTripAdapter.
 */
public class MySelectTripFragment extends CoreFragment implements View.OnClickListener, SelectTripAdapter.OnClickSeeMoreListener {

    /**
     * Filled by ButterKnife.inject in onCreateView, so it is null until that call and must not be
     * used earlier.
     */
    @InjectView(R.id.title)
    TextView mTitle;
    private AQuery aq;
    GoogleProgressBar google_progress;
    TextView about_call_support;
    private Button about_feedback;
    Button bt_all_txt, bt_travel_txt, bt_rest_txt, bt_eat_txt, createNew, formTrip, btn_edit, btn_map;
    LinearLayout slectEditLayout;
    FrameLayout frameLayout, frameLayout2;
    LinearLayout linear_selected;
    TextView title2, subtitle2,selectPhototxt;
    private MaterialMenuView toggle;
    private String EMAIL = "", USER_ID = "";
    SelectTripAdapter selectTripAdapter;
    private CacheObj cache = null;
    private String fObject_config_name = "";
    private String fObject_config_path = "";
    private UtilFileObject file = null;
    private HashMap<String, String> login_config = null;
    /**
     * Created when the fragment object is built, so it posts to the looper of that thread; callAPI
     * uses it to apply each reply there.
     */
    Handler handler = new Handler();
    private RecyclerView listView;
    API api;
    /**
     * Set when leaving for CreatePlaceActivity; onResume reads and clears it so the trip is
     * fetched again once.
     */
    boolean create_new = false;
    /**
     * Trip data as groups of entries; the main adapter shows it, and the map and form buttons
     * flatten it in order.
     */
    private ArrayList<ArrayList<TravelEntry>> arrItem = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_selecttrip, container, false);
        // Must run before mTitle is touched on the following lines, since this call assigns that
        // field.
        ButterKnife.inject(this, v);
        Language language = new Language(getActivity());
        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // The heading is fixed text; only the four category labels below switch language.
        mTitle.setText("กำหนดการเดินทาง");

        google_progress = (GoogleProgressBar) v.findViewById(R.id.google_progress);
        // Toggle
        toggle = (MaterialMenuView) v.findViewById(R.id.action_bar_menu);
        // Shows the menu icon as an arrow; taps on it reach onClick, which either returns from the
        // see-more list or pops this fragment.
        toggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        toggle.setColor(getResources().getColor(R.color.orange));
        toggle.setOnClickListener(this);

        bt_travel_txt = (Button) v.findViewById(R.id.bt_travel_txt);
        bt_all_txt = (Button) v.findViewById(R.id.bt_all_txt);
        bt_rest_txt = (Button) v.findViewById(R.id.bt_rest_txt);
        bt_eat_txt = (Button) v.findViewById(R.id.bt_eat_txt);
        title2 = (TextView) v.findViewById(R.id.title2);
        subtitle2 = (TextView) v.findViewById(R.id.subtitle2);
        subtitle2.setVisibility(View.VISIBLE);
        title2.setTypeface(Util.getTBoldFont(getActivity()));
        subtitle2.setTypeface(Util.getTMediumFont(getActivity()));
        title2.setTextSize(18);
        subtitle2.setTextSize(18);
        // Reads "title" and "date" from the arguments. The fragment needs arguments, since
        // getArguments() is used without a null check here, in onClick and in callAPI.
        title2.setText(getArguments().getString("title"));
        subtitle2.setText(getArguments().getString("date"));

        formTrip = (Button) v.findViewById(R.id.formTrip);
        createNew = (Button) v.findViewById(R.id.createNew);
        slectEditLayout = (LinearLayout) v.findViewById(R.id.slectEditLayout);
        selectPhototxt = (TextView)v.findViewById(R.id.selectPhototxt);
        btn_map = (Button) v.findViewById(R.id.btn_map);
        btn_edit = (Button) v.findViewById(R.id.btn_edit);

        bt_travel_txt.setTypeface(Util.getTMediumFont(getActivity()));
        bt_all_txt.setTypeface(Util.getTMediumFont(getActivity()));
        bt_rest_txt.setTypeface(Util.getTMediumFont(getActivity()));
        bt_eat_txt.setTypeface(Util.getTMediumFont(getActivity()));

        bt_travel_txt.setOnClickListener(this);
        bt_all_txt.setOnClickListener(this);
        bt_rest_txt.setOnClickListener(this);
        bt_eat_txt.setOnClickListener(this);

        linear_selected = (LinearLayout) v.findViewById(R.id.linear_selected);
        linear_selected.setVisibility(View.GONE);
        // Language.isTH picks the Thai or the English label for each of the four category buttons.
        if (language.isTH()) {
            bt_all_txt.setText(getString(R.string.lvd_allth));
            bt_travel_txt.setText(getString(R.string.lvd_placeth));
            bt_rest_txt.setText(getString(R.string.lvd_hotelth));
            bt_eat_txt.setText(getString(R.string.lvd_foodth));
        } else {
            bt_all_txt.setText(getString(R.string.lvd_allen));
            bt_travel_txt.setText(getString(R.string.lvd_placeen));
            bt_rest_txt.setText(getString(R.string.lvd_hotelen));
            bt_eat_txt.setText(getString(R.string.lvd_fooden));
        }

        aq = new AQuery(getActivity());
        frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
        frameLayout2 = (FrameLayout) v.findViewById(R.id.frameLayout2);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Built in code and kept in the listView field, which callAPI later gives its adapter.
        listView = new RecyclerView(getActivity());
        listView.setId(android.R.id.list);
        listView.setLayoutParams(params);
        // Matches the MATCH_PARENT params above, whose size does not depend on the items.
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        listView.setLayoutManager(linearLayoutManager);

        // column width is computed but not applied to any view
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width=display.getWidth();
        int space = 160;
        int columns = 2;
        int colWidth ;
        // With a 1080 pixel wide display this gives 1080 / 160 = 6 columns and colWidth 1080 / 6 -
        // 20 = 160.
        columns = width/space;
        colWidth = width / columns - 20;

        frameLayout.addView(listView);
        // Needs aq, google_progress and listView, all assigned above; the request is asynchronous,
        // so the view is returned before the list has data.
        callAPI();

        btn_edit.setOnClickListener(this);
        btn_map.setOnClickListener(this);
        formTrip.setOnClickListener(this);
        createNew.setOnClickListener(this);
selectPhototxt.setTypeface(Util.getTBoldFont(getActivity()));
        formTrip.setTypeface(Util.getTMediumFont(getActivity()));
        createNew.setTypeface(Util.getTMediumFont(getActivity()));
        selectPhototxt.setTextSize(20);
        formTrip.setTextSize(20);
        createNew.setTextSize(20);
        // Tapping the edit overlay itself hides it again, see onClick.
        slectEditLayout.setOnClickListener(this);

        return v;

    }

    @Override
    public void onClick(View v) {
        // The toggle has two roles: while frameLayout is hidden the see-more list is showing, so
        // it restores the main list and the edit button; otherwise it leaves by popping the back
        // stack.
        if (v == toggle) {
            if (frameLayout.getVisibility() != View.VISIBLE) {
                frameLayout.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.VISIBLE);
                frameLayout2.setVisibility(View.GONE);
            } else {
                getFragmentManager().popBackStack();
            }
        } else {
            // Other views are told apart by id; only the views registered in onCreateView reach
            // this switch.
            switch (v.getId()) {

                case R.id.bt_travel_txt:
                    setupBt(v);
                    // Each category button highlights itself through setupBt and stores its code
                    // in the static TravelFragment.catId: all 0, travel 1, rest 2, eat 3. The list
                    // here is not reloaded.
                    TravelFragment.catId = 1;
                    break;
                case R.id.bt_all_txt:
                    setupBt(v);
                    TravelFragment.catId = 0;
                    break;
                case R.id.bt_rest_txt:
                    setupBt(v);
                    TravelFragment.catId = 2;
                    break;
                case R.id.bt_eat_txt:
                    setupBt(v);
                    TravelFragment.catId = 3;
                    break;
                case R.id.btn_edit:
                    // Shows slectEditLayout; tapping it, or createNew, hides it again.
                    slectEditLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_map:
                    ShowMapFragment showMapFragment = new ShowMapFragment();
                    Bundle b = new Bundle();
                    b.putString("title", getArguments().getString("title"));
                    b.putString("click", "Test");
                    showMapFragment.setArguments(b);
                    // Flattens every group of the whole trip in order, so the map gets all entries
                    // even while one group is shown; groups of 2 and 3 entries give a list of 5.
                    ArrayList<TravelEntry> arrItems = new ArrayList<>();
                    for (ArrayList<TravelEntry> ar : arrItem) {
                        arrItems.addAll(ar);
                    }
                    showMapFragment.setArrItem(arrItems);
                    addFragmentToStack(showMapFragment);
                    break;
                case R.id.slectEditLayout:
                    slectEditLayout.setVisibility(View.GONE);
                    break;
                case R.id.formTrip:

                    // Opens SelectPlaceFragment in edit mode with this trip's arguments passed
                    // through; "id" and "loc_id" both carry loc_id, and "start" and "end" are
                    // one-element int arrays holding 0.
                    Bundle bs = new Bundle();
                    bs.putString("title", getArguments().getString("title"));
                    bs.putString("id", getArguments().getString("loc_id"));
                    bs.putIntArray("start", new int[1]);
                    bs.putIntArray("end", new int[1]);
                    bs.putString("start_date", getArguments().getString("start_date"));
                    bs.putString("end_date", getArguments().getString("end_date"));
                    bs.putString("loc_id", getArguments().getString("loc_id"));
                    bs.putString("trip_id", getArguments().getString("trip_id"));
                    bs.putBoolean("isEdit", true);

                    SelectPlaceFragment selectPlaceFragment = new SelectPlaceFragment();
                    selectPlaceFragment.setArguments(bs);

                    // Entries already in the trip become the current selection, flattened the same
                    // way as the map list.
                    ArrayList<TravelEntry> placeItems = new ArrayList<>();
                    for (ArrayList<TravelEntry> ar : arrItem) {
                        placeItems.addAll(ar);
                    }
                    selectPlaceFragment.setSelectArrItem(placeItems);
                    addFragmentToStack(selectPlaceFragment);

                    break;
                case R.id.createNew:
                    // Set before starting CreatePlaceActivity so that onResume, when this fragment
                    // resumes, fetches the trip again with the new place.
                    create_new = true;
                    slectEditLayout.setVisibility(View.GONE);
                    Intent i = new Intent(getActivity(), CreatePlaceActivity.class);
                    i.putExtra("title", "สร้างสถานที่ของคุณ");
                    i.putExtra("loc_id", getArguments().getString("loc_id"));
                    i.putExtra("trip_id", getArguments().getString("trip_id"));
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                    break;

            }
        }
    }

    /**
     * Fetches the trip detail for the current Profile user and the trip_id argument and replaces
     * the main list with the reply. The progress bar shows until the reply arrives, and the parsed
     * groups are then applied through the handler.
     */
    public void callAPI() {
        google_progress.setVisibility(View.VISIBLE);
        api = new API(getActivity());
        // The query carries user_id from the Profile singleton and trip_id from the arguments, and
        // asks for format=json.
        String url = "https://api.travel.example/mytrip/api/mytrip/getMyTrip_detail?user_id=" + Profile.getInstance().getUserId() + "&trip_id=" + getArguments().getString("trip_id") + "&format=json";
        Log.d("HTravel", "places url " + url);
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                // Hidden on every reply before parsing, so the spinner clears even if parsing
                // fails.
                google_progress.setVisibility(View.GONE);
                TravelJson travelJson = new TravelJson();
                // getData3 must return a list, not null, since its size is read on the next line.
                final ArrayList<ArrayList<TravelEntry>> arr = travelJson.getData3(json);

                Log.e("arr", String.valueOf(arr.size()));

                // The adapter swap is queued on the handler's looper rather than done inside the
                // callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // arrItem keeps the full trip. The map and form buttons read it even while
                        // a single group is shown. It is emptied only here, when the response
                        // arrives, so the shown adapter keeps the old trip until then.
                        arrItem.clear();
                        arrItem.addAll(arr);
                        // A new adapter is built on each reply rather than updating the old one;
                        // see-more is wired before setAdapter and item clicks right after.
                        selectTripAdapter = new SelectTripAdapter(getActivity(), arrItem);
                        selectTripAdapter.setOnSeeMoreListener(MySelectTripFragment.this);
                        listView.setAdapter(selectTripAdapter);
                        selectTripAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<TravelEntry>() {
                            @Override
                            public void onItemClick(View v, TravelEntry item) {
                                // getCustom_place must not be null here, as equals is called on
                                // it. Both branches open PagelvDActivity2 with the entry's id,
                                // title and thumbnail; only custom places add "custom" = "yes".
                                if (item.getCustom_place().equals("yes")) {
                                    Intent intent = new Intent(getActivity(), PagelvDActivity2.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("contentID", item.getId());
                                    intent.putExtra("title", item.getTitle());
                                    intent.putExtra("Thumbnail", item.getThumbnail());
                                    intent.putExtra("custom", "yes");
                                    intent.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                } else {
                                    Intent intent = new Intent(getActivity(), PagelvDActivity2.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("contentID", item.getId());
                                    intent.putExtra("title", item.getTitle());
                                    intent.putExtra("Thumbnail", item.getThumbnail());
                                    intent.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                }
                            }
                        });
                        selectTripAdapter.notifyDataSetChanged();
                        Log.e("arrItem", String.valueOf(arrItem.size()));
                    }
                });
            }
        });
    }





    /**
     * Resets all four category icons to their non-active drawables, then marks only the given
     * button active. A null button marks "all", just as bt_all_txt does, and any other view leaves
     * all four inactive. For example, setupBt(bt_rest_txt) ends with only the hotel icon active.
     */
    public void setupBt(View button) {
        bt_all_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_all_nonactive), null, null);
        bt_travel_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_place_nonactive), null, null);
        bt_rest_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_hotel_nonactive), null, null);
        bt_eat_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_food_nonactive), null, null);
        if (button == null) {
            bt_all_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_all_active), null, null);
        } else if (button == bt_all_txt) {
            bt_all_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_all_active), null, null);

        } else if (button == bt_travel_txt) {
            bt_travel_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_place_active), null, null);
        } else if (button == bt_rest_txt) {
            bt_rest_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_hotel_active), null, null);
        } else if (button == bt_eat_txt) {
            bt_eat_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_food_active), null, null);
        }

    }

    @Override
    public void onClickSeeMore(ArrayList<TravelEntry> arr) {
        frameLayout.setVisibility(View.GONE);
        btn_edit.setVisibility(View.GONE);
        frameLayout2.setVisibility(View.VISIBLE);
        // Clears the list left by an earlier see-more, so each call leaves exactly one list in
        // frameLayout2.
        frameLayout2.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        // This local list shadows the listView field, so the field still points at the main list
        // that callAPI fills.
        RecyclerView listView = new RecyclerView(getActivity());
        listView.setLayoutParams(params);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setHasFixedSize(false);
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        listView.setLayoutManager(linearLayoutManager);
        // Also a local, so the arrItem field keeps the whole trip for the map and form buttons;
        // wrapping arr as the only group gives SelectTripAdapter2 the same nested shape as the
        // main adapter.
        ArrayList<ArrayList<TravelEntry>> arrItem = new ArrayList<ArrayList<TravelEntry>>();

        arrItem.add(arr);
        final SelectTripAdapter2 selectTripAdapter2;
        selectTripAdapter2 = new SelectTripAdapter2(getActivity(), arrItem);
        listView.setAdapter(selectTripAdapter2);
        selectTripAdapter2.notifyDataSetChanged();
        // Same click handling as the main list: custom places add "custom" = "yes" to the
        // PagelvDActivity2 intent.
        selectTripAdapter2.setOnItemClickListener(new OnRecyclerViewItemClickListener<TravelEntry>() {
            @Override
            public void onItemClick(View v, TravelEntry item) {
                if (item.getCustom_place().equals("yes")) {
                    Intent intent = new Intent(getActivity(), PagelvDActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("contentID", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("Thumbnail", item.getThumbnail());
                    intent.putExtra("custom", "yes");
                    intent.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                } else {
                    Intent intent = new Intent(getActivity(), PagelvDActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("contentID", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("Thumbnail", item.getThumbnail());
                    intent.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                }
            }
        });
        frameLayout2.addView(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MySelectTripFragment" ,"onResume");
        // Cleared before callAPI, so the trip is fetched once per created place and not on every
        // later resume.
        if(create_new){
            create_new = false;
            callAPI();
        }
    }
}
