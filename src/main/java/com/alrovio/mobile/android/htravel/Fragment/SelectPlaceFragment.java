/*
 * Lets the user pick places for a trip from a three-column grid, filtered by one of four category
 * buttons, and posts the chosen ids to the server. Each category tap stores its index in
 * TravelFragment.catId and fetches that category, and a late reply for an earlier category is
 * ignored. arrItem holds the grid's current places and is replaced on every reply. selectArrItem
 * holds the selection across category switches and is shown as a strip of rows. Both onChecked
 * variants toggle entries by id, rebuild the strip and enable Done only while something is
 * selected. Done sends the selection and, on code "200", pops the back stack.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity2;
import com.alrovio.mobile.android.htravel.Adapter.TravelAdapter2;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.TravelJson;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelectPlaceFragment extends CoreFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TravelAdapter2.CheckSelectedListener, TravelAdapter2.ClickItemListener {
    private AQuery aq;
    @InjectView(R.id.title)
    TextView mTitle;
    private Button about_feedback;
    TextView about_call_support;
    private String EMAIL = "";
    private String USER_ID = "";
    private CacheObj cache = null;
    private String fObject_config_name = "";
    private String fObject_config_path = "";
    private UtilFileObject file = null;
    private HashMap<String, String> login_config = null;
    private GridView listView;
    private MaterialMenuView toggle;
    Button bt_all_txt;
    Button bt_travel_txt;
    Button bt_rest_txt;
    Button bt_eat_txt;
    Handler handler = new Handler();
    /**
     * Handed to the adapter at construction. It is changed in place and then notifyDataSetChanged
     * is called, so the list object itself is never swapped.
     */
    private ArrayList<TravelEntry> arrItem = new ArrayList<TravelEntry>();
    /**
     * Selected places, kept across category switches and matched by getId rather than by object,
     * because each reply creates new entry objects.
     */
    private ArrayList<TravelEntry> selectArrItem = new ArrayList<TravelEntry>();
    GoogleProgressBar google_progress;
    TravelAdapter2 travelAdapter2;
    LinearLayout linear_selected;
    Button btn_done;
    TextView subtitle2;
    API api;
    /**
     * Null when the arguments have no "trip_id". sendLocation then sends no trip_id and, on
     * success, pops the whole back stack instead of one entry.
     */
    String trip_id;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selectplace, container,
                false);
        ButterKnife.inject(this, view);
        Language language = new Language(getActivity());
        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // getArguments must not be null. This method, callAPI and sendLocation read "title",
        // "trip_id", "id", "start_date" and "end_date" from it.
        mTitle.setText(getArguments().getString("title"));
        trip_id = getArguments().getString("trip_id");
        google_progress = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        toggle = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        toggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        toggle.setColor(getResources().getColor(R.color.orange));
        toggle.setOnClickListener(this);
        bt_travel_txt = (Button) view.findViewById(R.id.bt_travel_txt);
        bt_all_txt = (Button) view.findViewById(R.id.bt_all_txt);
        bt_rest_txt = (Button) view.findViewById(R.id.bt_rest_txt);
        bt_eat_txt = (Button) view.findViewById(R.id.bt_eat_txt);
        btn_done = (Button) view.findViewById(R.id.btn_done);
        subtitle2 = (TextView) view.findViewById(R.id.subtitle2);
        btn_done.setTextSize(20);
        subtitle2.setTextSize(20);
        btn_done.setTypeface(Util.getTMediumFont(getActivity()));
        subtitle2.setTypeface(Util.getTBoldFont(getActivity()));

        bt_travel_txt.setTypeface(Util.getTMediumFont(getActivity()));
        bt_all_txt.setTypeface(Util.getTMediumFont(getActivity()));
        bt_rest_txt.setTypeface(Util.getTMediumFont(getActivity()));
        bt_eat_txt.setTypeface(Util.getTMediumFont(getActivity()));

        bt_travel_txt.setOnClickListener(this);
        bt_all_txt.setOnClickListener(this);
        bt_rest_txt.setOnClickListener(this);
        bt_eat_txt.setOnClickListener(this);
        linear_selected = (LinearLayout) view.findViewById(R.id.linear_selected);
        // The strip stays hidden until updateSelectedLayout finds at least one selected entry.
        linear_selected.setVisibility(View.GONE);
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


        // The adapter gets both lists, so the grid and the selection share the same entries.
        travelAdapter2 = new TravelAdapter2(getActivity(), arrItem, selectArrItem);

        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        listView = new GridView(getActivity());
        listView.setId(android.R.id.list);
        listView.setLayoutParams(params);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int columns = width / 160;
        int col1width = width / columns - 20;
        listView.setNumColumns(3);

        frameLayout.addView(listView);

        travelAdapter2.setIsTh(language.isTH());
        listView.setAdapter(travelAdapter2);
        listView.setOnItemClickListener(this);
        travelAdapter2.setCheckSelectedListener(this);
        travelAdapter2.notifyDataSetChanged();
        travelAdapter2.setClickItemListener(this);

        // Runs onClick for the All button, which highlights it, sets catId to 0 and loads the
        // first page. It must come after the button listeners above are set and the adapter is
        // attached.
        bt_all_txt.performClick();
        btn_done.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        // The menu view was animated into an arrow, so tapping it leaves this screen by popping
        // the back stack.
        if (v == toggle) {
            getFragmentManager().popBackStack();
        } else {
            switch (v.getId()) {
                case R.id.bt_all_txt:
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination_submit_Select_All");
                    setupBt(v);
                    // catId is set before callAPI so that the reply check in callAPI sees the
                    // latest tab. Each button's index also picks its entry in the category array.
                    TravelFragment.catId = 0;
                    callAPI(0);
                    break;
                case R.id.bt_travel_txt:
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination_submit_Select_Travel");
                    setupBt(v);
                    TravelFragment.catId = 1;
                    callAPI(1);
                    break;
                case R.id.bt_rest_txt:
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination_submit_Select_Hotel");
                    setupBt(v);
                    TravelFragment.catId = 2;
                    callAPI(2);
                    break;
                case R.id.bt_eat_txt:
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination_submit_Select_eat");
                    setupBt(v);
                    TravelFragment.catId = 3;
                    callAPI(3);
                    break;
                case R.id.btn_done:
                    GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Travelplan_Destination_submit_Select_Done");
                    sendLocation();
                    break;
            }
        }
    }
    /**
     * pos must be 0 to 3, because it indexes cat. arrItem is replaced when the response arrives;
     * the answer of a category no longer chosen is dropped.
     */
    public void callAPI(int pos) {
        google_progress.setVisibility(View.VISIBLE);
        api = new API(getActivity());
        // The order must match the button indexes 0 to 3: all, travel, accommodation, restaurant.
        String[] cat = {"All".toLowerCase(), "Travel".toLowerCase(), "Accommodation".toLowerCase(), "Restaurant".toLowerCase()};
        // The request is for the location in argument "id", the current user and the lowercased
        // category name.
        String url = api.getPlaces(getArguments().getString("id"), Profile.getInstance().getUserId(), getActivity(), cat[pos]);
        Log.d("HTravel", "places url " + url);
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                // The spinner is hidden on every reply, including a reply that is later dropped
                // because it is stale.
                google_progress.setVisibility(View.GONE);
                TravelJson travelJson = new TravelJson();
                final ArrayList<TravelEntry> arr = travelJson.getData2(json);
                Log.e("arr", String.valueOf(arr.size()));
                // The result is applied in a later message on the handler's thread. There the run
                // checks again that the fragment is attached and that this request's index still
                // equals catId. For example, if Travel (1) is tapped and then All (0), the Travel
                // reply is dropped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || pos != TravelFragment.catId) {
                            return;
                        }
                        // The grid list is refilled in place rather than replaced, so the adapter
                        // keeps the same list.
                        arrItem.clear();
                        arrItem.addAll(arr);
                        // set not select for list place
                        for (int i = 0; i < arrItem.size(); i++) {
                            arrItem.get(i).setIs_select("no");
                        }
                        travelAdapter2.notifyDataSetChanged();
                        // A selection passed in through setSelectArrItem before the view existed
                        // first appears in the strip here, once the first reply arrives.
                        if (selectArrItem.size() > 0) {
                            updateSelectedLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends without checking for duplicates, so calling it twice with the same entries lists
     * them twice. Because the lists are created with the fragment, it can be called before
     * onCreateView.
     */
    public void setSelectArrItem(ArrayList<TravelEntry> entries) {
        selectArrItem.addAll(entries);
    }

    /**
     * Resets all four category icons to their inactive drawable and then activates only the given
     * button's icon. Null activates All. Any other view leaves all four inactive.
     */
    public void setupBt(View bt) {
        bt_all_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_all_nonactive), null, null);
        bt_travel_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_place_nonactive), null, null);
        bt_rest_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_hotel_nonactive), null, null);
        bt_eat_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_food_nonactive), null, null);

        if(bt == null){
            bt_all_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_all_active), null, null);
        }else {
            if (bt == bt_all_txt) {
                bt_all_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_all_active), null, null);
            } else if (bt == bt_travel_txt) {
                bt_travel_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_place_active), null, null);
            } else if (bt == bt_rest_txt) {
                bt_rest_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_hotel_active), null, null);
            } else if (bt == bt_eat_txt) {
                bt_eat_txt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_food_active), null, null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onChecked(int position) {
        TravelEntry travelEntry = arrItem.get(position);
        boolean in = false;
        int pos = -1;
        for (int i = 0; i < selectArrItem.size(); i++) {
            TravelEntry selectedEntry = selectArrItem.get(i);
            if (selectedEntry.getId() == travelEntry.getId()) {
                in = true;
                pos = i;
                break;
            }
        }
        if (in) {
            arrItem.get(position).setIs_select("no");
            selectArrItem.remove(pos);
        } else {
            arrItem.get(position).setIs_select("yes");
            selectArrItem.add(travelEntry);
        }
        Log.e("selectArrItem size", String.valueOf(selectArrItem.size()));
        // The strip is rebuilt before the grid refresh so that both show the new flags. Done is
        // enabled only while the selection is non-empty.
        updateSelectedLayout();
        travelAdapter2.notifyDataSetChanged();
        if (selectArrItem.size() > 0) {
            btn_done.setEnabled(true);
        } else {
            btn_done.setEnabled(false);
        }
    }

    /**
     * Toggle started from the selected strip. The entry is found again in arrItem by id; when the
     * grid does not show it (another category), the strip's entry itself is toggled.
     */
    public void onChecked(TravelEntry stripEntry) {
        int position = -1;
        for (int i = 0; i < arrItem.size(); i++) {
            if (arrItem.get(i).getId() == stripEntry.getId()) {
                position = i;
                break;
            }
        }
        // The grid's object is preferred so that its flag, which the grid shows, changes. The
        // strip's object is used only when the current category does not contain the id.
        TravelEntry travelEntry = position < 0 ? stripEntry : arrItem.get(position);
        boolean in = false;
        int pos = -1;
        for (int i = 0; i < selectArrItem.size(); i++) {
            TravelEntry selectedEntry = selectArrItem.get(i);
            if (selectedEntry.getId() == travelEntry.getId()) {
                in = true;
                pos = i;
                break;
            }
        }
        Log.e("pos", String.valueOf(position));
        Log.e("in", String.valueOf(in));
        // The flag is set on the object found in the grid, or on the strip entry when the grid
        // lacks it. The removal, however, takes the selection's own entry at pos, whatever object
        // it is.
        if (in) {
            travelEntry.setIs_select("no");
            selectArrItem.remove(pos);
        } else {
            travelEntry.setIs_select("yes");
            selectArrItem.add(travelEntry);
        }
        Log.e("selectArrItem size", String.valueOf(selectArrItem.size()));
        updateSelectedLayout();
        // This inserts a second copy of the first entry and notifies, then remove(t) takes out the
        // first match, which is index 0. Notifying again forces the grid to rebind its rows. The
        // order ends as before, e.g. [A,B] becomes [A,A,B] and then [A,B]. An empty grid has no
        // rows to rebind.
        if (arrItem.size() > 0) {
            TravelEntry t = arrItem.get(0);
            arrItem.add(0,t);
            travelAdapter2.notifyDataSetChanged();
            arrItem.remove(t);
        }
        travelAdapter2.notifyDataSetChanged();
        if (selectArrItem.size() > 0) {
            btn_done.setEnabled(true);
        } else {
            btn_done.setEnabled(false);
        }
    }

    /**
     * Rebuilds the whole strip from selectArrItem on every call. removeAllViews comes first so
     * that rows are not appended twice. The strip is only ever made visible here, never hidden
     * again.
     */
    public void updateSelectedLayout() {

        linear_selected.removeAllViews();
        if (selectArrItem.size() > 0) {
            linear_selected.setVisibility(View.VISIBLE);
        }

        for (final TravelEntry item : selectArrItem) {
            // Each row is inflated with no parent and then added to the strip at the end of the
            // loop.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_traveguid6, null, false);
            ViewHolder holder = new ViewHolder();
            holder.textTitle = (TextView) view.findViewById(R.id.txtTitle);
            holder.textlike = (TextView) view.findViewById(R.id.textlike);
            holder.textviews = (TextView) view.findViewById(R.id.textviews);
            holder.fixtextviews = (ImageView) view.findViewById(R.id.fixtxtviews);
            holder.distance = (TextView) view.findViewById(R.id.distance);

            holder.textTitle.setTypeface(Util.getTBoldFont(getActivity()));
            holder.textlike.setTypeface(Util.getTBoldFont(getActivity()));
            holder.textviews.setTypeface(Util.getTBoldFont(getActivity()));
            holder.distance.setTypeface(Util.getTBoldFont(getActivity()));

            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.iconType = (ImageView) view.findViewById(R.id.iconType);

            holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            // for loading
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.loading);

            holder.textTitle.setText(item.getTitle() + "\n");
            holder.textlike.setText(item.getLikes());
            holder.textviews.setText(item.getViews());
            // The checkbox follows the entry's is_select flag, so any flag change must be made on
            // the object held in the selection to show here.
            if (item.is_select().equals("no")) {
                holder.checkbox.setChecked(false);
            } else {
                holder.checkbox.setChecked(true);
            }

            // The checkbox and the whole row both call onChecked(item). Because item is in the
            // selection, a tap removes it and the strip is rebuilt without that row.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChecked(item);
                }
            });
            // The distance field is always hidden in strip rows.
            holder.distance.setVisibility(View.GONE);
            // The type icon is chosen by matching the category text against fixed labels, tested
            // in this order. A category that matches none keeps the layout's default icon.
            if (item.getCategories().equals("โรงแรม/ที่พัก") || item.getCategories().contains("โรงแรม") || item.getCategories().contains("ที่พัก")) {
                holder.iconType.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_hotel_active));
            } else if (item.getCategories().equals("ท่องเที่ยว") || item.getCategories().equals("ที่เที่ยว")) {
                holder.iconType.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_place_active));
            } else if (item.getCategories().equals("ร้านอาหาร") || item.getCategories().equals("ที่กิน")) {
                holder.iconType.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_food_active));
            } else if (item.getCategories().equals("\u0e0a\u0e4a\u0e2d\u0e1b\u0e1b\u0e34\u0e49\u0e07")) {
                holder.iconType.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_check_in_shopping));
            }
            // Picasso scales the thumbnail to the image view's measured size because of fit().
            Picasso.with(holder.image.getContext()).load(item.getThumbnail()).fit().into(holder.image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChecked(item);
                }
            });
            linear_selected.addView(view);
        }
    }

    @Override
    public void onClickItem(TravelEntry travelEntry, int position) {
        Intent intent = new Intent(getActivity(), PagelvDActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Thumbnail", (travelEntry.getThumbnail()));
        intent.putExtra("title", travelEntry.getTitle());
        intent.putExtra("contentID", travelEntry.getId());
        intent.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    /**
     * Posts the trip form with the user, the location from argument "id" and the start and end
     * dates, plus trip_id when one was given. The selection follows as indexed keys in selection
     * order; for example, ids 12 and 40 become select[0]="12" and select[1]="40".
     */
    public void sendLocation() {
        String url = "http://api.example/mytrip/api/mytrip/postPlace.json";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", Profile.getInstance().getUserId());
        params.put("location_id", getArguments().getString("id"));
        params.put("start_date", getArguments().getString("start_date"));
        params.put("end_date", getArguments().getString("end_date"));
        if (trip_id != null) {
            params.put("trip_id", getArguments().getString("trip_id"));
        }
        Log.e("params", String.valueOf(params));
        for (int i = 0; i < selectArrItem.size(); i++) {
            params.put("select[" + i + "]", String.valueOf(selectArrItem.get(i).getId()));
        }
        aq.ajax(url, params, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                Log.e("data", String.valueOf(json));
                try {
                    // Only result.code equal to "200" leaves the screen. Any other code, or any
                    // exception while reading the reply, leaves the screen as it is and only
                    // prints the error.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                    if (jsonObjectResult.getString("code").equals("200")) {
                        FragmentManager fm = getFragmentManager();
                        if (trip_id != null) {
                            fm.popBackStack();
                        } else {
                            // popBackStack is asynchronous, so the count does not drop during the
                            // loop. With three entries on the stack, three pops are queued and the
                            // stack is cleared.
                            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                fm.popBackStack();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds one strip row's views while updateSelectedLayout fills that row. The holder is not
     * kept after the row is built.
     */
    public class ViewHolder {
        public TextView textTitle, textviews;
        public ImageView image, fixtextviews;
        public int position;
        public TextView textlike;
        public ImageView iconType;
        public CheckBox checkbox;
        public TextView distance;
    }
}
