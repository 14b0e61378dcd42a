/*
 * Feeds a list of Entry objects into a list view, one row per entry built from the cell layout
 * with a white title and a thumbnail. The isEn flag picks getTitleEN over getTitle and is read in
 * getView, so rows already on screen keep their old text after setIsEnLag until they are rebound.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.Entry;
import com.alrovio.mobile.android.htravel.R;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private List<Entry> itemsData;
    AQuery aq;

    private boolean isEn;

    public LocationAdapter(Context context, List<Entry> data) {
        this.isEn = false;
        this.itemsData = data;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        aq = new AQuery(context);
    }

    public void setIsEnLag(boolean isEn) {
        this.isEn = isEn;
    }

    public int getCount() {
        return itemsData.size();
    }

    public Entry getItem(int position) {
        return itemsData.get(position);
    }

    /**
     * The position doubles as the ID, so an item's ID changes whenever items before it are added
     * or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        Entry item = itemsData.get(position);
        // A recycled row is reused as is, and the text, color and image below are set again on
        // every call so nothing from its previous entry remains.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.cell, null);
        }

        TextView text = (TextView) vi.findViewById(R.id.text);
        text.setTextColor(Color.WHITE);
        ImageView image = (ImageView) vi.findViewById(R.id.image);

        if (isEn) {
            text.setText(item.getTitleEN());
        } else {
            text.setText(item.getTitle());
        }


        // The two true flags turn on AQuery's memory and file caches, the 0 width skips
        // downsampling, and the launcher icon shows when the image can't be loaded.
        aq.id(image).image(item.getThumbnail(), true, true, 0, R.drawable.ic_launcher);

        return vi;
    }
}
