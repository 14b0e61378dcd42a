/*
 * Sets up a travel screen with a header titled from the intent extra title2, a back arrow, an ad
 * web view and a content container. The container is passed to a new ChildTravelThailandFragment.
 * Ad links open outside the app, and a tapped province opens ProvinceActivity with its details and
 * a language-tagged link. Pressing the back arrow finishes the activity with a slide-out
 * animation.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.RegionEntry;
import com.alrovio.mobile.android.htravel.Fragment.ChildTravelThailandFragment;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThailandTravelActivity extends CoreFragmentActivity implements View.OnClickListener, OnRecyclerViewItemClickListener<RegionEntry> {

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView txtTitle;

    private ArrayList<RegionEntry> arrItem = new ArrayList<>();
    private List<HashMap<String, Object>> allRegion = new ArrayList<HashMap<String, Object>>();

    private GoogleProgressBar pgb;
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thailand_region3);
        Intent in = getIntent();
        String screenTitle = in.getStringExtra("title2");
        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(screenTitle);
        txtTitle.setTypeface(Util.getTBoldFont(ThailandTravelActivity.this));
        txtTitle.setTextColor(Color.BLACK);
        mActionBarMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));
        mActionBarMenu.setOnClickListener(this);
        content = (LinearLayout) findViewById(R.id.content);
        pgb = (GoogleProgressBar) findViewById(R.id.google_progress);
        // The progress bar is hidden at once because this class starts no request of its own to
        // wait for.
        pgb.setVisibility(View.GONE);
        API api = new API(ThailandTravelActivity.this);
        WebView ads = (WebView)findViewById(R.id.adWeb);
        ads.getSettings().setJavaScriptEnabled(true);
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
                // Returning true stops the ad view from following the link itself, so the link
                // goes to an external ACTION_VIEW handler instead.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        ads.loadUrl(api.getAds1());

      // The fragment receives the content layout in its constructor, and no reference to it is
      // kept here.
      new ChildTravelThailandFragment(content);

    }


    @Override
    public void onClick(View v) {
        // finish runs before closePage so that the slide transition applies to this activity's
        // exit.
        finish();
        closePage();
    }

    public void closePage() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Sends the province's title, id (as a String), 3G url, thumbnail and province id to
     * ProvinceActivity, then plays the enter and leave animations.
     */
    @Override
    public void onItemClick(View view, RegionEntry province) {
        Intent in = new Intent(this, ProvinceActivity.class);
        in.putExtra("province", province.getTitle());
        in.putExtra("id", "" + province.getId());
        in.putExtra("3g", province.getUrl3G());
        in.putExtra("thumb", province.getThumb());
        in.putExtra("provinceId", province.getProvinceId());
        Language language = new Language(ThailandTravelActivity.this);
        String url = province.getUrl();
        // A stored url u becomes u?ln=en unless the app language is Thai, in which case it becomes
        // u?ln=th; any query string already on u is not accounted for.
        if (!language.isTH())
            url += "?ln=en";
        else
            url += "?ln=th";
        in.putExtra("link", url);
        startActivity(in);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }
}
