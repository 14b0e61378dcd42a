/*
 * Builds the about page: the title comes from the fragment's arguments, the body joins the app's
 * display name with a Thai or English summary chosen by the current language, and the action bar's
 * menu button calls back into this fragment to open or close the left menu.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

/**
 * Menu page "about": the menu's title over the app's name and what it offers, on the plain text
 * page layout also used by ReadMoreActivity.
 */
public class AboutFragment extends CoreFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_readmore, container, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(Util.getTBoldFont(getActivity()));
        // The creator must supply an arguments Bundle; without one getArguments() returns null and
        // this line throws.
        title.setText(getArguments().getString("title"));

        TextView text = (TextView) view.findViewById(R.id.text);
        text.setTypeface(Util.getTMediumFont(getActivity()));
        // setPadding takes pixels, so this 10-pixel inset looks smaller on denser screens.
        text.setPadding(10, 10, 10, 10);
        // The language is read each time the view is built, so a change shows the next time the
        // page is created.
        text.setText(getString(R.string.app_displayname) + "\n\n" + (new Language(getActivity()).isTH()
                ? "คู่มือท่องเที่ยวประเทศไทย: สถานที่เที่ยว ร้านอาหาร ที่พัก ข่าวท่องเที่ยว แผนการเดินทางของคุณ และข้อมูลการเดินทาง"
                : "A travel guide to Thailand: places to visit, eat and stay, travel news, your trip plans and travel information."));

        view.findViewById(R.id.action_bar_menu).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        toggleLeftMenu();
    }
}
