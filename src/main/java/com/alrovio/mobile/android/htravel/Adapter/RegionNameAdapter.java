/*
 * ArrayAdapter inflates simple_list_item_1 and sets each row's text. getView only adds the
 * typeface.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Util.Util;

/**
 * One text row per region name, in the Thai medium font.
 */
public class RegionNameAdapter extends ArrayAdapter<String> {

    public RegionNameAdapter(Context context, String[] regions) {
        super(context, android.R.layout.simple_list_item_1, regions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Set on every bind, recycled rows included, so every row shows the same font.
        row.setTypeface(Util.getTMediumFont(getContext()));
        return row;
    }
}
