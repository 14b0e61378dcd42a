/*
 * Builds a screen with three tab-like buttons (hotline, transit, exchange) and an ad WebView. Each
 * tab puts a child fragment into R.id.content, and the child gets this fragment's arguments.
 * onCreateView inflates the layout, and onActivityCreated binds the views, styles the buttons and
 * sets their text for the current language. It then loads the ad and opens the hotline tab.
 * setButton keeps exactly one button selected and disabled. The hotline and exchange fragments are
 * built once and reused, while the transit fragment is built again on each tap.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActivityHelper;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

public class ChildMetroFragment2 extends CoreFragment implements View.OnClickListener {
    public static int TYPE_BTS = 0;
    public static int TYPE_MRT = 1;
    View view;
    Button callhotline, callmap, callex;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.title)
    TextView mTitle;
    private AQuery aq;
    private API api;
    /**
     * Created on the first tap of their button and reused after that, so these two keep their
     * state between switches.
     */
    EmergencyListFragment emergencyListFragment;
    ExchangeFragment exchangeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The views are bound later in onActivityCreated, which relies on
        // view being set here first.
        view = inflater.inflate(R.layout.feagment_childmetro2, null, false);
        return view;
    }

    @OnClick({R.id.action_bar_menu})
    public void pressToggle() {
        toggleLeftMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.checkGooglePlayServicesAvailable(getActivity());
        aq = new AQuery(getActivity());
        api = new API(getActivity());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs view from onCreateView. mTitle and mActionBarMenu stay null until this runs.
        ButterKnife.inject(this, view);
        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // Arguments must be set, with a "title", before this fragment is attached.
        mTitle.setText(getArguments().getString("title"));
        callhotline = (Button) view.findViewById(R.id.callhotline);
        callmap = (Button) view.findViewById(R.id.callmap);
        callex = (Button) view.findViewById(R.id.callex);
        // setTextSize with a bare float is in scaled pixels (sp).
        callhotline.setTextSize(20);
        callmap.setTextSize(20);
        callex.setTextSize(20);

        callhotline.setOnClickListener(this);
        callmap.setOnClickListener(this);
        callex.setOnClickListener(this);

        callhotline.setTypeface(Util.getTMediumFont(getActivity()));
        callmap.setTypeface(Util.getTMediumFont(getActivity()));
        callex.setTypeface(Util.getTMediumFont(getActivity()));

        setupText();

        WebView ads = (WebView) view.findViewById(R.id.adWeb);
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
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
        ads.loadUrl(api.getAds1());
        // Calls the click handler directly to open the hotline tab first, through the same path as
        // a tap.
        onClick(callhotline);
    }

    public void setupText() {
        Language language = new Language(getActivity());
        // The Thai string resources are used when the language is Thai, the other set otherwise.
        if (!language.isTH()) {
            callhotline.setText(getString(R.string.pro_hoten));
            callmap.setText(getString(R.string.txt_transit));
            callex.setText(getString(R.string.txt_exchange));
        } else {
            callhotline.setText(getString(R.string.pro_hot));
            callmap.setText(getString(R.string.txt_transit_th));
            callex.setText(getString(R.string.txt_exchange_th));
        }
    }


    /**
     * replace swaps out whatever is in the activity's R.id.content container. commit runs the
     * change later, not right away.
     */
    public void switchThisFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        // Each branch selects its button, logs a page view, then switches the child fragment.
        if (v.getId() == R.id.callhotline) {
            setButton(callhotline);
            GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Infodirection_Linecall_All");
            if (emergencyListFragment == null) {
                emergencyListFragment = new EmergencyListFragment();
                emergencyListFragment.setArguments(getArguments());
            }
            switchThisFragment(emergencyListFragment);
        } else if (v.getId() == R.id.callmap) {
            setButton(callmap);
            GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Infodirection_Route_All");
            // A new MetroFragment is built on every tap, so the transit view starts fresh each
            // time.
            MetroFragment metroFragment = new MetroFragment();
            metroFragment.setArguments(getArguments());
            switchThisFragment(metroFragment);
        } else if (v.getId() == R.id.callex) {
            setButton(callex);
            GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Infodirection_Exchangerate_All");
            if (exchangeFragment == null) {
                exchangeFragment = new ExchangeFragment();
                exchangeFragment.setArguments(getArguments());
            }
            switchThisFragment(exchangeFragment);
        }
    }


    /**
     * Enables and deselects all three buttons, then disables and selects b. The current tab is the
     * only selected one, and tapping it again does nothing.
     */
    public void setButton(Button b) {
        callhotline.setEnabled(true);
        callmap.setEnabled(true);
        callex.setEnabled(true);

        callhotline.setSelected(false);
        callmap.setSelected(false);
        callex.setSelected(false);

        b.setEnabled(false);
        b.setSelected(true);

    }


}
