/*
 * Shows a web page inside the app. The launching intent supplies "url" and "title": the title
 * fills the action bar, and the page loads into a JavaScript-enabled WebView whose links stay in
 * that view. The back key walks the page history before leaving, and the menu icon closes the
 * screen with a slide animation. When the title mentions 3G, a centered alert card lies over the
 * page until its OK label is tapped.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.net.URLEncoder;

public class WebActivity extends CoreFragmentActivity {

    String url;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent in = getIntent();
        url = in.getStringExtra("url");
        String title = in.getStringExtra("title");
        // Injection must follow setContentView, because the bound views are looked up in the
        // inflated layout; the menu and title calls below depend on it.
        ButterKnife.inject(this);
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));
        mTitle.setText(title);
        mTitle.setTypeface(Util.getTBoldFont(this));
        mTitle.setTextColor(Color.BLACK);
        web = (WebView) findViewById(R.id.webview);

        // Software rendering on this device model
        if (URLEncoder.encode(Build.MODEL).equalsIgnoreCase("GT-I9300")) {
            web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        web.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Requires a non-null "title" extra, since contains is called on it; a title such as "3G
        // Package" adds the alert overlay.
        if (title.contains("3G")) {
            View view = initPopup3G();
            ViewGroup parent = (ViewGroup) web.getParent();
            // addView appends the card as the parent's last child, which puts it on top when the
            // parent stacks its children.
            parent.addView(view);
            web.setWebViewClient(new MyWebClient());
        } else {
            web.setWebViewClient(new MyWebClient());
        }
        web.loadUrl(url);
    }

    /**
     * Builds the 3G notice from alert_3g, with the Thai message when Language reports Thai and the
     * English one otherwise; OK hides the card with GONE but leaves it in the parent.
     */
    private View initPopup3G() {
        FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
        final View view = getLayoutInflater().inflate(R.layout.alert_3g, null, false);
        Language lang = new Language(this);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        title.setText(getResources().getString(R.string.Alert3g_title));

        if (lang.isTH()) {
            msg.setText(getResources().getString(R.string.AlertMsg3g));
        } else {
            msg.setText(getResources().getString(R.string.AlertMsg3g_en));
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
        view.setLayoutParams(COVER_SCREEN_GRAVITY_CENTER);
        return view;
    }

    @OnClick(R.id.action_bar_menu)
    public void closePage() {
        finish();
        // Called right after finish, so the slide animations replace the default exit transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is none does default
        // handling run and leave the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }
}
