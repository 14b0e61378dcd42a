/*
 * Builds one PagerFragment2 per position by pairing CONTENT[position] with
 * arrItemHigh.get(position), so the URL array and the TravelEntry list are parallel and must line
 * up index by index. The page count comes from CONTENT alone, so arrItemHigh needs at least as
 * many entries as there are URLs or getItem throws IndexOutOfBoundsException.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class PagerFragmentAdapter2 extends FragmentPagerAdapter implements
        IconPagerAdapter {
    protected String[] CONTENT = new String[]{
            "http://static.tlcdn4.com/data/11/pictures/0213/08-21-2013/p182fdd24e1ldf1n9c1f5s176lo725.jpg",
            "http://static.tlcdn4.com/data/11/pictures/0213/08-21-2013/p182fde06dvvbf541afc3it1dks5.jpg",
            "http://static.tlcdn2.com/data/11/pictures/0213/08-21-2013/p182fdf61c1tqc1vlnhcr8m6156i5.jpg",
            "http://static.tlcdn2.com/data/11/pictures/0213/08-21-2013/p182fdga094nlc8d1pbg17i01uv85.jpg",};

    String title;
    ArrayList<TravelEntry> arrItemHigh;

    public PagerFragmentAdapter2(FragmentManager fm, String[] content, ArrayList<TravelEntry> arrItemHigh) {
        super(fm);
        CONTENT = content;
        this.arrItemHigh = arrItemHigh;
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("position", String.valueOf(position));

        {

            // There is no modulo here, unlike PagerFragmentAdapter; positions come from getCount,
            // so they stay inside CONTENT. The title is null unless seTitle ran first.
            return PagerFragment2.newInstance(CONTENT[position], title,
                    arrItemHigh.get(position));
        }

    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }

    /**
     * Reaches only pages created after the call, because FragmentPagerAdapter reuses the fragments
     * it has already made.
     */
    public void seTitle(String title) {
        this.title = title;
    }
}
