/*
 * Sets up a metro screen. onCreate fills the title bar from the "title" extra and puts a
 * ChildMetroFragment, built with the same extras, into the content area. It also loads an ad page
 * into a WebView whose links open outside it. The arrow icon finishes the activity with a slide
 * animation. When the adapter reports a region click, ProvinceActivity opens with that region's
 * fields and a link tagged with the current language.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.Adapter.AllRegionAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.RegionEntry;
import com.alrovio.mobile.android.htravel.Fragment.ChildMetroFragment;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.SlideInOutLeftDefaultItemAnimator;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MetroActivity extends CoreFragmentActivity implements
        View.OnClickListener,
        OnRecyclerViewItemClickListener<RegionEntry> {

    @InjectView(R.id.title)
    TextView txtTitle;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;

    private RecyclerView listView;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<RegionEntry> arrItem = new ArrayList<>();
    private API api;


    private AllRegionAdapter allRegionAdapter;
    private LinearLayout content;
    private List<HashMap<String,Object>> allRegion=new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro);
        api = new API(this);

        final Intent in = getIntent();
        String title = in.getStringExtra("title");

        // Views are looked up here with findViewById and assigned to the annotated fields
        // directly.
        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(title);
        txtTitle.setTypeface(Util.getTBoldFont(MetroActivity.this));
        txtTitle.setTextColor(Color.BLACK);

        mActionBarMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));
        mActionBarMenu.setOnClickListener(this);
        content = (LinearLayout) findViewById(R.id.content);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        allRegionAdapter = new AllRegionAdapter(this, allRegion);
        allRegionAdapter.setOnItemClickListener(this);

        listView = new RecyclerView(this);
        listView.setAdapter(allRegionAdapter);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.setItemAnimator(new SlideInOutLeftDefaultItemAnimator(listView));

        ChildMetroFragment mFragment = new ChildMetroFragment();
        // Passes every incoming extra through, so the fragment sees the same keys this activity
        // received.
        mFragment.setArguments(in.getExtras());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out whatever already sits in R.id.content, which leaves a single fragment
        // there.
        ft.replace(R.id.content, mFragment);
        ft.commit();
      WebView ads = (WebView) findViewById(R.id.adWeb);
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient() {

            // Returning true keeps every link out of the WebView; the URL goes to an ACTION_VIEW
            // intent so another app can open it.
            public boolean shouldOverrideUrlLoading(WebView view,String url)
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A link that no installed app can open is dropped.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            public void onPageFinished(WebView view,String url)
            {
            }

        });
        ads.loadUrl(api.getAds1());
    }

    @Override
    public void onClick(View view) {
        finish();
        closePage();
    }

    public void closePage() {
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Sends the region's fields to ProvinceActivity, with the id converted to a string. The link
     * gets "?ln=th" when language.isTH() is true and "?ln=en" otherwise; for example, a url ending
     * in "/p" becomes "/p?ln=en".
     */
    @Override
    public void onItemClick(View view, RegionEntry province) {
        Intent in = new Intent(MetroActivity.this, ProvinceActivity.class);
        in.putExtra("province", province.getTitle());
        in.putExtra("id", ""+province.getId());
        in.putExtra("3g", province.getUrl3G());
        in.putExtra("thumb", province.getThumb());
        in.putExtra("provinceId",province.getProvinceId());
        Language language=new Language(MetroActivity.this);
        String url=province.getUrl();
        if (!language.isTH())
            url+="?ln=en";
        else
            url+="?ln=th";
        in.putExtra("link", url);
        startActivity(in);
        // Replaces the default open transition with the app's enter and leave animations.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    class RegionComparator implements Comparator<HashMap<String,Object>> {
        public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
            return ((Integer)lhs.get("position")<(Integer)rhs.get("position")?-1:((Integer)lhs.get("position")).intValue()==((Integer)rhs.get("position")).intValue()?0:1);
        }
    }
}
