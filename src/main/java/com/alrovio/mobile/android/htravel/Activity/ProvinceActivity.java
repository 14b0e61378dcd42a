/*
 * Shows one province's page: a header image, the current weather, a like and comment bar, an ad
 * web view and a content area that swaps between fragments. onCreate reads the province's values
 * from the launching intent and builds the views. It then starts the like-state request, the
 * weather request and the ad load, and shows the travel list for category 0. The place, history
 * and hotline tabs and the four category buttons all end in attachContent, which highlights a tab
 * and replaces the content fragment. The travel category is held in the static
 * TravelFragment.catId, which clicks set before each new TravelFragment reads it.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.alrovio.mobile.android.htravel.Dataset.WeatherEntry;
import com.alrovio.mobile.android.htravel.Fragment.EMCFragment;
import com.alrovio.mobile.android.htravel.Fragment.HistoryFragment;
import com.alrovio.mobile.android.htravel.Fragment.TravelFragment;
import com.alrovio.mobile.android.htravel.Listener.CommentLikeListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.CommentLikeAction;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.UserInfo;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.WeatherParser2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The activity is its own CommentLikeListener, so CommentLikeAction reports like, comment and
 * count results back to the callback methods at the end of this class.
 */
public class ProvinceActivity extends CoreFragmentActivity implements CommentLikeListener {

    private AQuery aq;
    private API api;
    public ProgressBar pgb;
    private ProgressDialog dialog;
    /**
     * A Handler built without a looper binds to the thread that constructs the activity; the
     * weather callback posts its view updates through it.
     */
    private Handler handler = new Handler();
    /**
     * selected holds the tab button that is currently highlighted. initTextItem sets it to place
     * and attachContent swaps it, so it must be set before any fragment is attached.
     */
    private Button like, comment, place, history, hotline, cover3G, selected;
    /**
     * id keys every like and comment request; province is the display name used for the title, the
     * analytics page name and posts.
     */
    public String id, province;
    public CommentLikeAction commentLikeAction;

    private TextView currentTemp, LowTemp, hightTemp;
    private ImageView temp_img;

    /**
     * Passed as the header to every TravelFragment, and hidden when the history or hotline tab is
     * shown.
     */
    private RelativeLayout typeSelecter;
    private String thumbUrl;
    private String url, url3G;

    Button bt_travel_txt,
            bt_all_txt,
            bt_rest_txt,
            bt_eat_txt;

    /**
     * Row holding the four category buttons; each travel list makes it visible, and the history
     * and hotline tabs hide it.
     */
    LinearLayout submenu;

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bottom layout is placed inside this root's provice_sliding container at the addView
        // call below, before the root becomes the content view.
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_province, null, false);
        getLayoutInflater().inflate(R.layout.activity_province_top2, null, false);
        View buttomView = getLayoutInflater().inflate(R.layout.activity_province_buttom, null, false);

        LinearLayout linearContent = (LinearLayout) view.findViewById(R.id.provice_sliding);

        temp_img = (ImageView) view.findViewById(R.id.temp_img);
        currentTemp = (TextView) view.findViewById(R.id.currentTemp);
        hightTemp = (TextView) view.findViewById(R.id.hightTemp);
        LowTemp = (TextView) view.findViewById(R.id.LowTemp);

        currentTemp.setTypeface(Util.getTBoldFont(this));

        hightTemp.setTypeface(Util.getTMediumFont(this));
        LowTemp.setTypeface(Util.getTMediumFont(this));

        currentTemp.setTextSize(30);
        hightTemp.setTextSize(20);
        LowTemp.setTextSize(20);

        linearContent.addView(buttomView);
        setContentView(view);
        // Binds mActionBarMenu and title and wires the menu click, so it must run before those
        // fields are used at the next lines and at the title setup.
        ButterKnife.inject(this, view);

        commentLikeAction = new CommentLikeAction(this);
        commentLikeAction.setListener(this);

        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mActionBarMenu.setColor(getResources().getColor(R.color.orange));

        // Extras are read once. id and thumb go with every like and comment request, 3g is the
        // page opened by the coverage tab, and provinceId is only used for the weather request.
        Intent in = getIntent();
        province = in.getStringExtra("province");
        thumbUrl = in.getStringExtra("thumb");
        id = in.getStringExtra("id");
        url3G = in.getStringExtra("3g");
        url = in.getStringExtra("link");
        String provinceId = in.getStringExtra("provinceId");


        GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_77Province_" + province);

        typeSelecter = (RelativeLayout) findViewById(R.id.typeSelecter);


        title.setText(province);
        title.setTypeface(Util.getTBoldFont(this));
        title.setTextColor(Color.BLACK);

        // The dialog is created here and starts hidden; the like and comment clicks show it again
        // and the matching callbacks close it.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        dialog.setCancelable(false);
        dialog.dismiss();
        // AQuery gets this spinner as the progress view for the header image, which it loads with
        // memory and file caching on.
        ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
        spinner.setVisibility(View.VISIBLE);
        api = new API(this);
        submenu = (LinearLayout) findViewById(R.id.submenu);
        ImageView thumb = (ImageView) findViewById(R.id.thumb);
        aq = new AQuery(this);
        aq.id(thumb).progress(spinner).image(thumbUrl, true, true);
        aq.id(thumb).progress(spinner).image(thumbUrl, true, true);

        pgb = (ProgressBar) findViewById(R.id.google_progress);
        // Must run before callTravelFragment below, because that method reads selected, which
        // initTextItem sets.
        initTextItem();
        // The answer arrives in onTotalLikeCommentSucess, which colours the like button.
        commentLikeAction.getTotalLikeCommentShare(id);

        bt_travel_txt = (Button) findViewById(R.id.bt_travel_txt);
        bt_all_txt = (Button) findViewById(R.id.bt_all_txt);
        bt_rest_txt = (Button) findViewById(R.id.bt_rest_txt);
        bt_eat_txt = (Button) findViewById(R.id.bt_eat_txt);

        bt_travel_txt.setTypeface(Util.getTMediumFont(this));
        bt_all_txt.setTypeface(Util.getTMediumFont(this));
        bt_rest_txt.setTypeface(Util.getTMediumFont(this));
        bt_eat_txt.setTypeface(Util.getTMediumFont(this));

        Language language = new Language(this);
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


        // Passing null marks the "all" category icon active, which matches catId 0 set on the next
        // line.
        setupBt(null);
        // catId is static, so it keeps its value across activity instances; resetting it makes
        // each visit start on category 0.
        TravelFragment.catId = 0;
        callTravelFragment();
        //weather

        getWeather(provinceId);

        //ad-web-view
        WebView ads = (WebView) findViewById(R.id.adWeb);
        // Returning true below keeps the WebView from loading a tapped link itself, so every link
        // in the ad opens in another app through ACTION_VIEW.
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient() {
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

            public void onPageFinished(WebView view, String url) {
            }

        });


        // The ad page address is supplied by API.
        ads.loadUrl(api.getAds1());
    }


    /**
     * Looks up the like and comment buttons and the four tabs, sets their fonts, picks Thai or
     * English labels, and marks place as the selected tab.
     */
    private void initTextItem() {
        like = (Button) findViewById(R.id.like);
        like.setTypeface(Util.getTMediumFont(this));
        comment = (Button) findViewById(R.id.comment);
        comment.setTypeface(Util.getTMediumFont(this));
        Language lang = new Language(this);

        place = (Button) findViewById(R.id.place);
        history = (Button) findViewById(R.id.history);
        hotline = (Button) findViewById(R.id.hotline);
        cover3G = (Button) findViewById(R.id.corver3g);


        place.setTypeface(Util.getTBoldFont(this));
        history.setTypeface(Util.getTBoldFont(this));
        hotline.setTypeface(Util.getTBoldFont(this));
        cover3G.setTypeface(Util.getTBoldFont(this));


        if (lang.isTH()) {
            place.setText(R.string.pro_place);
            history.setText(R.string.pro_his);
            hotline.setText(R.string.pro_hot);
            cover3G.setText(R.string.pro_3g);
        } else {
            place.setText(R.string.pro_placeen);
            history.setText(R.string.pro_hisen);
            hotline.setText(R.string.pro_hoten);
            cover3G.setText(R.string.pro_3gen);
        }

        // This is the starting value of selected; attachContent clears the flag when another tab
        // is chosen.
        place.setSelected(true);
        selected = place;
    }


    /**
     * Fetches weather text from the address api.getWeather2 builds for the province. The callback
     * parses it with WeatherParser2 into a WeatherEntry and fills the three temperature labels and
     * the icon.
     */
    private void getWeather(String provinceId) {



        aq.ajax(api.getWeather2(ProvinceActivity.this, provinceId), String.class, new AjaxCallback<String>() {
            @Override
            public void callback(final String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                // String.valueOf turns a null reply into the text "null", so the check below
                // matches both a missing reply and that literal body.
                Log.e("getWeather2 obj", String.valueOf(object));

                // no response: fall back to the bundled weather data
                if (String.valueOf(object).equals("null")) {
                    AssetManager am = ProvinceActivity.this.getAssets();
                    try {
                        // Copies the bundled asset one byte at a time into a buffer; read returns
                        // -1 at the end of the stream, which ends the loop.
                        InputStream input = am.open("ToT.txt");
                        ByteArrayOutputStream taskoutput = new ByteArrayOutputStream();
                        try {
                            int i = input.read();
                            while (i != -1) {
                                taskoutput.write(i);
                                i = input.read();
                            }

                            input.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // toString decodes the buffer with the platform's default charset. If
                        // reading stopped on an error, the bytes read so far are still used; if
                        // opening failed, object stays null and goes to the parser as it is.
                        object = taskoutput.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                WeatherParser2 parser = new WeatherParser2();
                WeatherEntry weather = parser.getData(object);


                // The view updates are queued on the handler, so they run on the thread the
                // activity was created on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each label shows the value followed by the same suffix character. The
                        // high and low labels add "H " and "L " in front, so a high of "33" shows
                        // as "H 33" plus the suffix.
                        currentTemp.setText(weather.getTempCurrent() + String.valueOf((char) 0x00B0));
                        hightTemp.setText("H " + weather.getTempH() + String.valueOf((char) 0x00B0));
                        LowTemp.setText("L " + weather.getTempL() + String.valueOf((char) 0x00B0));

                        AssetManager assetManager = ProvinceActivity.this.getAssets();

                        InputStream istr = null;
                        try {
                            // The icon is looked up by name in the wimg asset folder; an image
                            // name of "abc" opens "wimg/abc.png".
                            istr = assetManager.open("wimg/"+weather.getFullPathImg() + ".png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(istr);

                        temp_img.setImageBitmap(bitmap);


                    }
                });
            }
        });

    }


    /**
     * Bound to the action bar menu click. It closes the activity, and closePage then sets the exit
     * animation.
     */
    @OnClick(R.id.action_bar_menu)
    public void onToggleClick() {
        finish();
        closePage();
    }

    /**
     * Dispatches on the clicked view's id to navigation, like and comment actions, tab changes or
     * a category change.
     */
    public void onClick(View v) {

        System.gc();
        switch (v.getId()) {
            case R.id.back:
                finish();
                closePage();
                break;
            case R.id.arrow_left:
                if (TravelFragment.catId > 0) {
                    TravelFragment.catId--;
                    callTravelFragment();
                } else if (TravelFragment.catId == 0) {
                    TravelFragment.catId++;
                    callTravelFragment();
                }

                break;
            // The right arrow steps catId up to 4 and wraps 4 back to 0, then rebuilds the travel
            // list under the current tab; for example 3 becomes 4, and 4 becomes 0.
            case R.id.arrow_right:
                if (TravelFragment.catId < 4) {
                    TravelFragment.catId++;
                    callTravelFragment();

                } else if (TravelFragment.catId == 4) {
                    TravelFragment.catId = 0;
                    callTravelFragment();
                }

                break;
            case R.id.like:
                // The dialog stays up until onLikeSucces reports the result.
                dialog.show();
                commentLikeAction.like(this, province, id, thumbUrl);
                break;
            case R.id.comment:
                UserInfo userInfo = new UserInfo(this);
                // Comments load only for a logged-in user; otherwise the click does nothing.
                // onLoadCommentSucces closes the dialog.
                if (userInfo.isLogin()) {

                    dialog.show();
                    commentLikeAction.getDataComment(id);
                }

                break;
            case R.id.place:
                // Returns to the travel list with the category row shown and makes the place tab
                // the selected one.
                setupBt(null);
                callTravelFragment((Button) v);
                break;
            case R.id.history:
                // Hides the header and the category row, then shows a new HistoryFragment under
                // the history tab.
                typeSelecter.setVisibility(View.GONE);
                submenu.setVisibility(View.GONE);
                attachContent(new HistoryFragment(), (Button) v);
                break;
            case R.id.hotline:
                typeSelecter.setVisibility(View.GONE);
                submenu.setVisibility(View.GONE);
                attachContent(new EMCFragment(), (Button) v);
                break;

            case R.id.corver3g:
                // Opens the coverage page in WebActivity; the selected tab and the content
                // fragment stay as they are.
                Intent in = new Intent(this, WebActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("url", url3G);
                in.putExtra("title", getString(R.string.travel_list4));
                startActivity(in);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                break;

            // click bt

            case R.id.bt_all_txt:
                // Each category button highlights its own icon, sets catId from 0 to 3 and
                // rebuilds the travel list under the current tab.
                setupBt(v);
                TravelFragment.catId = 0;
                callTravelFragment();
                break;
            case R.id.bt_travel_txt:
                setupBt(v);
                TravelFragment.catId = 1;
                callTravelFragment();
                break;
            case R.id.bt_rest_txt:
                setupBt(v);
                TravelFragment.catId = 2;
                callTravelFragment();
                break;
            case R.id.bt_eat_txt:
                setupBt(v);
                TravelFragment.catId = 3;
                callTravelFragment();
                break;

        }

    }


    /**
     * Resets all four category icons to their inactive images and then makes one active. Null or
     * bt_all_txt activates "all", each other category button activates its own icon, and any other
     * view leaves all four inactive.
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

    /**
     * Moves the selected flag to button, paints all four tabs transparent with orange text, then
     * paints the chosen one orange with white text. Passing the current selected button just
     * reselects it.
     */
    private void attachContent(Fragment fragment, Button button) {
        selected.setSelected(false);
        selected = button;
        selected.setSelected(true);

        place.setBackgroundColor(getResources().getColor(R.color.transparent));
        history.setBackgroundColor(getResources().getColor(R.color.transparent));
        hotline.setBackgroundColor(getResources().getColor(R.color.transparent));
        cover3G.setBackgroundColor(getResources().getColor(R.color.transparent));

        place.setTextColor(getResources().getColor(R.color.orange));
        history.setTextColor(getResources().getColor(R.color.orange));
        hotline.setTextColor(getResources().getColor(R.color.orange));
        cover3G.setTextColor(getResources().getColor(R.color.orange));

        button.setBackgroundColor(getResources().getColor(R.color.orange));
        button.setTextColor(getResources().getColor(R.color.white));

        // replace drops whatever fragment is in province_content. commit schedules the change
        // rather than running it at once.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.province_content, fragment);
        t.commit();
    }



    /**
     * Builds a fresh TravelFragment for the current catId, with typeSelecter as its header, and
     * shows it under the given tab.
     */
    private TravelFragment callTravelFragment(Button button) {
        System.gc();
        submenu.setVisibility(View.VISIBLE);
        int cat = TravelFragment.catId;
        TravelFragment travelFragment = new TravelFragment();
        travelFragment.setCat(cat);
        travelFragment.setHeader(typeSelecter);
        attachContent(travelFragment, button);
        return travelFragment;
    }

    /**
     * Same as the variant above, but the tab stays as it is: attachContent gets the current
     * selected button.
     */
    private TravelFragment callTravelFragment() {
        submenu.setVisibility(View.VISIBLE);
        int cat = TravelFragment.catId;
        TravelFragment travelFragment = new TravelFragment();
        travelFragment.setCat(cat);
        travelFragment.setHeader(typeSelecter);
        attachContent(travelFragment, selected);
        return travelFragment;
    }


    /**
     * After the default back handling, closePage sets the exit animation.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        closePage();
    }

    /**
     * overridePendingTransition only takes effect when it is called right after finish or
     * startActivity, which is why each caller calls finish first.
     */
    public void closePage() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    private void setWeatherIcon(String picName, String timeZone) {
        String image = picName;

        image = image.replace(".png", "");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone)); // creates calendar
        int timezoneNow = cal.get(Calendar.HOUR_OF_DAY); // gets hour in 24h format
    }

    /**
     * Colours the like button red when resusl is true and white otherwise.
     */
    @Override
    public void onTotalLikeCommentSucess(boolean resusl, int like, int comment) {
        if (resusl) {
            this.like.setTextColor(Color.RED);
        } else {
            this.like.setTextColor(Color.WHITE);
        }
    }

    /**
     * Closes the dialog shown by the like click, then colours the button red when result is true
     * and white otherwise.
     */
    @Override
    public void onLikeSucces(boolean result) {

        if (dialog.isShowing()) dialog.dismiss();

        if (result) {
            this.like.setTextColor(Color.RED);
        } else {
            this.like.setTextColor(Color.WHITE);
        }
    }

    /**
     * Forwards the typed text with this page's id, thumbnail and province name.
     */
    @Override
    public void onClickPost(String post) {
        commentLikeAction.postComment(this, post, id, thumbUrl, province);
    }

    @Override
    public void onPostcommentSucess() {

    }

    /**
     * Closes the dialog shown by the comment click once the comments have loaded.
     */
    @Override
    public void onLoadCommentSucces() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
