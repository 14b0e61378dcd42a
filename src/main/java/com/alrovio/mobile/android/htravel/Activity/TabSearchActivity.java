/*
 * Builds a search screen inside a caller-supplied LinearLayout with two modes, user and province.
 * Two buttons switch the mode, and their selected state is the flag every other handler reads. In
 * user mode, a keyboard search action sends the typed name to the server and fills a RecyclerView
 * with the parsed users. In province mode, each keystroke filters a local list of province names
 * taken from resources. Choosing a user or a province hides this screen's view and builds a
 * profile or province screen into the same layout, and pull to refresh repeats the current search
 * after a delay.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.alrovio.mobile.android.htravel.Adapter.FilterAdapter;
import com.alrovio.mobile.android.htravel.Adapter.RecyclerCampaignSearchUserAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignUserEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.Listener.RecyclerScrollListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.CampaignUserParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class TabSearchActivity extends CoreFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerScrollListener, OnRecyclerViewItemClickListener<CampaignUserEntry>, AdapterView.OnItemClickListener {

    private LinearLayout layout = null;
    private FilterAdapter provinceNameAdapter;
    private Button userBtn, provinceBtn;
    private ListView provinceListView;
    private FrameLayout userLayout;

    private RecyclerView userList;
    private RecyclerCampaignSearchUserAdapter userAdapter;
    private ArrayList<CampaignUserEntry> userEntry = new ArrayList<CampaignUserEntry>();

    private API api;
    private AQuery aq;
    /**
     * The root of the inflated search layout; item clicks hide it rather than remove it from
     * layout.
     */
    View view;

    SwipeRefreshLayout mSwipeRefreshLayout;
    public GridLayoutManager gridLayoutManager;
    private EditText searchInput;
    private Context context;
    private Animation animFadeOut;
    private Animation animFadeIn;

    public TabSearchActivity(LinearLayout layout, Context context) {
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

        // Inflated with a null parent and attached to layout as the last step of init.
        view = inflater.inflate(R.layout.campaign_search, null);

        userBtn = (Button) view.findViewById(R.id.user_btn);
        userBtn.setTypeface(Util.getTBoldFont(context));
        userBtn.setOnClickListener(TabSearchActivity.this);
        provinceBtn = (Button) view.findViewById(R.id.province_btn);
        provinceBtn.setTypeface(Util.getTBoldFont(context));
        provinceBtn.setOnClickListener(TabSearchActivity.this);
        // Starts in user mode. The selected flags, not the panels' visibility, are what search,
        // the keyboard action and the text watcher check.
        userBtn.setSelected(true);
        provinceBtn.setSelected(false);
        //layout of search user screen
        userLayout = (FrameLayout) view.findViewById(R.id.searchUser_layout);
        userLayout.setVisibility(View.VISIBLE);


        searchInput = (EditText) view.findViewById(R.id.search_input);
        searchInput.setTypeface(Util.getTBoldFont(context));
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers the common IME actions plus UNSPECIFIED. Any of them hides the keyboard
                // and consumes the event, but only user mode sends a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (userBtn.isSelected())
                        search();

                    InputMethodManager imm;
                    imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Province filtering happens live on each edit through provinceNameAdapter. That
                // adapter is assigned further down in init, before any typing can reach this
                // watcher.
                if (provinceBtn.isSelected())
                    provinceNameAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        api = new API(context);

        aq = new AQuery(context);

        //Search userList adapter
        gridLayoutManager = new GridLayoutManager(this);
        gridLayoutManager.setColumns(1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // use a grid layout manager
        userAdapter = new RecyclerCampaignSearchUserAdapter(context, userEntry);
        // The adapter was given userEntry, the same list that searchUser clears and refills in
        // place before notifying it.
        userAdapter.setOnItemClickListener(this);
        userList = (RecyclerView) view.findViewById(R.id.userList);
        userList.setHasFixedSize(true);
        userList.setLayoutManager(gridLayoutManager);
        userList.setItemAnimator(new DefaultItemAnimator());
        userList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        userList.setAdapter(userAdapter);
        userList.invalidate();
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //Search Province Listview adpter
        provinceNameAdapter = new FilterAdapter(context, Arrays.asList(context.getResources().getStringArray(R.array.province_arr)));
        // The province names come from the province_arr string array, wrapped by Arrays.asList as
        // a fixed-size list.
        provinceListView = (ListView) view.findViewById(R.id.provinceListView);
        provinceListView.setAdapter(provinceNameAdapter);
        provinceListView.setOnItemClickListener(TabSearchActivity.this);

        layout.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Toggles both selected flags, swaps the button drawables, shows the matching panel and
        // changes the hint; any other id does nothing.
        switch (v.getId()) {
            case R.id.user_btn:
                userBtn.setSelected(true);
                provinceBtn.setSelected(false);
                userBtn.setBackgroundResource(R.drawable.bt_eat_hover);
                provinceBtn.setBackgroundResource(R.drawable.bt_travel);
                userLayout.setVisibility(View.VISIBLE);
                provinceListView.setVisibility(View.GONE);

                searchInput.setHint(context.getString(R.string.hint_campaign_user_search));
                break;
            case R.id.province_btn:
                userBtn.setSelected(false);
                provinceBtn.setSelected(true);
                userBtn.setBackgroundResource(R.drawable.bt_eat);
                provinceBtn.setBackgroundResource(R.drawable.bt_travel_hover);
                userLayout.setVisibility(View.GONE);
                provinceListView.setVisibility(View.VISIBLE);
                searchInput.setHint(context.getString(R.string.hint_campaign_province_search));
                break;
        }
    }

    /**
     * Search user or province
     */
    private void search() {
        String url = "";
        if (userBtn.isSelected()) {
            // In user mode the typed text goes into the API URL together with the number 30;
            // otherwise the text is handed to searchProvince.
            url = api.getCampaignsearchByName(searchInput.getText().toString(), 30);
            searchUser(url);
        } else
            searchProvince(searchInput.getText().toString());
    }

    private void searchProvince(String s) {

    }

    /**
     * Search user
     */
    private void searchUser(String url) {
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                // After super.callback, the list is cleared and refilled from CampaignUserParser,
                // so an earlier result is replaced rather than appended to.
                super.callback(url, object, status);

                userEntry.clear();
                userEntry.addAll(new CampaignUserParser().getData(object));
                userAdapter.notifyDataSetChanged();
                // Jumps back to the first row so the new results are seen from the start.
                userList.scrollToPosition(0);

                // An empty result still clears the old rows, and then a short toast reports that
                // nothing matched.
                if (userEntry.size() == 0) {
                    Toast.makeText(context, "Result not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Pull to refresh is enabled only while the first attached row's top is at or above 0. A
        // top of -25 after scrolling disables it, and a null or empty list counts as 0.
        int topRowVerticalPosition =
                (userList == null || userList.getChildCount() == 0) ?
                        0 : userList.getChildAt(0).getTop();
        mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
    }

    @Override
    public void onRefresh() {
        // Reruns search() with whatever is in the input after 3000 ms, so the mode selected at
        // that moment decides what runs. The spinner is then stopped without waiting for a
        // response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                search();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onItemClick(View view, CampaignUserEntry data) {
        // This screen's root is hidden, not removed, and the profile screen is built into the same
        // layout with the tapped user's id.
        this.view.setVisibility(View.GONE);
        new TabProFileActivity(layout, context, data.getUser_id());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view must be a TextView, because its text is taken as the province name; any
        // other row type would throw ClassCastException.
        TextView v = (TextView) view;
        this.view.setVisibility(View.GONE);
        new TapProvinceActivity(layout, context, v.getText().toString());
    }
}
