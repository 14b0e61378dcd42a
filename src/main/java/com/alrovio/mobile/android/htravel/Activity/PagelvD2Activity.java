/*
 * Shows one travel article as restyled HTML in a WebView, and offers sharing or copying its link.
 * onCreate fills the header from the launch intent. It then either uses a description passed in
 * the extras or fetches the content by id and parses it, and both paths end in setContentWeb,
 * which rewrites sizes in the markup and loads it. The entry en is the shared state that share and
 * copyLink read; while the fetch is pending it is null and both return early.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActionSheet;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.TravelContentParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PagelvD2Activity extends CoreActivity implements ActionSheet.ActionSheetListener {

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.header_title)
    TextView header_title;

    @InjectView(R.id.webview)
    WebView mWebview;

    @InjectView(R.id.share)
    TextView mShare;

    /**
     * Launch intent, kept so share can read its analytic and title extras later.
     */
    Intent in;

    AQuery aq;
    API api;
    /**
     * Entry for the page shown, built from extras at once or filled by the request callback.
     */
    TravelEntry en;
    String mime = "text/html";
    String encoding = "UTF-8";

    private WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.inject(this);

        in = getIntent();

        // Needed on both paths: as the request key, or parsed with Integer.valueOf, where a
        // non-numeric value throws NumberFormatException.
        String content_id = in.getStringExtra("contentID");
        String title = in.getStringExtra("title");
        String header = in.getStringExtra("header");
        String des = "";
        String thum = "";

        if (in.hasExtra("description")) {
            des = in.getStringExtra("description");
        }

        if (in.hasExtra("thumbnail")) {
            thum = in.getStringExtra("thumbnail");
        }

        // Any tracker exception is swallowed so analytics can never stop the screen opening; a
        // missing extra joins in as the text null.
        try {
            GoogleAnalyticsTracker.getInstance().trackPageView("" + in.getStringExtra("analytic") + in.getStringExtra("title") + "_share");
        } catch (Exception e) {
        }

        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));

        mShare.setVisibility(View.VISIBLE);
        mShare.setTypeface(Util.getTMediumFont(this));
        mTitle.setTypeface(Util.getTBoldFont(this));
        mTitle.setText(header);
        mTitle.setTextColor(Color.BLACK);

        header_title.setTypeface(Util.getTBoldFont(this));
        header_title.setText(title);
        header_title.setTextColor(Color.BLACK);

        aq = new AQuery(this);
        api = new API(this);

        // Only an empty description, including a missing extra, selects the fetch; any passed-in
        // text, even whitespace, skips it.
        if (des.equalsIgnoreCase("")) {

            aq.ajax(api.getNewTravelContent(content_id), JSONObject.class, new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    super.callback(url, object, status);
                    Log.d("new content", "url " + url);
                    // A failed request has no body to parse.
                    if (object == null) return;

                    TravelContentParser travelParser = new TravelContentParser();

                    // From here share and copyLink use the fetched title, id and thumbnail.
                    en = travelParser.getData(object);

                    String description = en.getDescript();

                    setContentWeb(description);
                }
            });
        } else {
            setContentWeb(des);
            en = new TravelEntry();
            en.setId(Integer.valueOf(content_id));
            en.setTitle(title);
            en.setDescript(des);
            en.setThumbnail(thum);
        }
    }

    /**
     * Configures the WebView, rewrites fixed sizes in the markup to fit the screen, wraps it with
     * an image cap and loads it. The description must not be null, because replaceAll is called on
     * it.
     */
    private void setContentWeb(String description) {

        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setHorizontalScrollBarEnabled(false);

        // The test is strictly greater than HONEYCOMB, so API 11 itself takes the else branch;
        // both allow pinch zoom, and only the first hides the on-screen buttons.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mWebview.getSettings().setBuiltInZoomControls(true);
            mWebview.getSettings().setDisplayZoomControls(false);
        } else {
            mWebview.getSettings().setBuiltInZoomControls(true);
        }

        settings = mWebview.getSettings();

        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //adapt content markup to the screen
        String data = description;

        //set embedded width and height; a value is matched only within its own quotes
        data = data.replaceAll("(width=\")[^\"]*?[0-9]{3}(\")", "width=100%");
        // With the rule above, width="640" and width="auto" both end as width=100%; width="50"
        // lacks three digits and is kept.
        data = data.replaceAll("width=\"auto\"", "width=100%");

        // Order matters: these four heights become height=50% first, and any other quoted
        // three-digit height, such as height="315", then becomes height=auto.
        data = data.replaceAll("height=\"240\"", "height=50%");
        data = data.replaceAll("height=\"360\"", "height=50%");
        data = data.replaceAll("height=\"400\"", "height=50%");
        data = data.replaceAll("height=\"480\"", "height=50%");

        data = data.replaceAll("(height=\")[^\"]*?[0-9]{3}(\")", "height=auto");

        //txt align center
        data = data.replaceAll("text-align: left;", "text-align: center;");

        //font size fixed
        Pattern pattern = Pattern.compile("\\bfont-size\\s*:\\s*(\\w*)");
        // The matcher scans data as it stood when created, and each match is used as a regex to
        // rewrite every copy in the current data; font-size: 14px becomes font-size: 30px.
        Matcher matcher = pattern.matcher(data);

        while (matcher.find()) {
            data = data.replaceAll(matcher.group(), "font-size: 30px");
        }

        // width: 600px becomes width: 100%; \b also lets max-width: 600px match, since the hyphen
        // ends a word.
        pattern = Pattern.compile("\\bwidth\\s*:\\s*(\\d+)px");
        matcher = pattern.matcher(data);

        while (matcher.find()) {
            data = data.replaceAll(matcher.group(), "width: 100%");
        }

        pattern = Pattern.compile("\\bline-height\\s*:\\s*(\\d+)px");
        matcher = pattern.matcher(data);

        while (matcher.find()) {
            data = data.replaceAll(matcher.group(), "line-height: auto");
        }

        pattern = Pattern.compile("\\bwidth=\"\"");
        matcher = pattern.matcher(data);

        while (matcher.find()) {
            data = data.replaceAll(matcher.group(), "width=100%");
        }

        data = data.replaceAll("width=\"\"", "width=100%");

        // Catches fractional pixel widths the integer rule missed, such as width: 12.5px.
        pattern = Pattern.compile("\\bwidth\\s*:\\s*[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?px");
        matcher = pattern.matcher(data);

        while (matcher.find()) {
            data = data.replaceAll(matcher.group(), "width: 100%");
        }

        pattern = Pattern.compile("\\bline-height\\s*:\\s*[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?px");
        matcher = pattern.matcher(data);

        while (matcher.find()) {
            data = data.replaceAll(matcher.group(), "line-height: auto");
        }
        // The stylesheet caps every image at the view's width and half its height.
        String base = "<HTML><HEAD>" +
                "<style type=\"text/css\">\n" +
                "img {\n" +
                "  max-width: 100%;\n" +
                "  max-height: 50%;\n" +
                "}" +
                "</style></HEAD><body>" + data + "</body></HTML>";

        mWebview.loadDataWithBaseURL(null, base, "text/html", "UTF-8", null);

        mWebview.setWebChromeClient(mWebChromeClient);
        // Returning true keeps the WebView from navigating, so each tapped link goes to another
        // app through ACTION_VIEW and this page stays shown.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // A link that no installed app can open is dropped.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // On a load error, loads again with the bundled error.html asset as the base URL.
                mWebview.loadDataWithBaseURL("file:///android_asset/error.html", null, "text/html", "utf-8", null);
            }

        });

    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            Log.d("newProgress", String.valueOf(newProgress));
        }
    };

    /**
     * overridePendingTransition directly after finish gives the closing page its slide-out
     * animation.
     */
    @OnClick(R.id.action_bar_menu)
    public void closePage() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @OnClick(R.id.share)
    public void pressShare() {
        share();
    }

    /**
     * Menu order must match onOtherButtonClick: index 0 shares, 1 copies the link, other indexes
     * do nothing.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setOtherButtonTitles(getResources().getStringArray(R.array.sharemenu_arr))
                .setCancelButtonTitle("Cancel")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {

            case 0:
                share();
                break;
            case 1:
                copyLink();
                break;
        }

    }

    /**
     * Sends thumbnail, title and share URL straight to the share activity, or, when
     * facebookInstalled is false, to the login activity with the sahreAction flag and the same
     * extras.
     */
    private void share() {
        // Nothing to share until the content request has filled the entry.
        if (en == null) return;

        try {
            GoogleAnalyticsTracker.getInstance().trackPageView("" + in.getStringExtra("analytic") + in.getStringExtra("title") + "_share");
        } catch (Exception e) {
        }

        if (Util.facebookInstalled(this)) {
            // This local in shadows the launch-intent field; the extras go on the new intent only.
            Intent in = new Intent(this, ShareFacebookActivity.class);

            in.putExtra("pic", en.getThumbnail());
            in.putExtra("caption", "");
            in.putExtra("desc", en.getTitle());
            in.putExtra("link", api.getShareUrl(en.getId()));

            startActivity(in);
        } else {//log in to facebook first, then share
            Intent in = new Intent(this, FBLoginActivity.class);
            in.putExtra("sahreAction", true);
            in.putExtra("pic", en.getThumbnail());
            in.putExtra("caption", "");
            in.putExtra("desc", en.getTitle());
            in.putExtra("link", api.getShareUrl(en.getId()));

            startActivity(in);

        }
    }

    private void copyLink() {
        if (en == null) return;

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // String.valueOf turns a null title or URL into the text null rather than failing.
        ClipData clip = ClipData.newPlainText(String.valueOf(en.getTitle()), String.valueOf(api.getShareUrl(en.getId())));

        clipboard.setPrimaryClip(clip);

        Toast.makeText(this, getString(R.string.copytext), Toast.LENGTH_SHORT).show();

    }

}
