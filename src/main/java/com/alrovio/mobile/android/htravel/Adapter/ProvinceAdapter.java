/*
 * Lists ProvinceEntry items in the platform's simple_list_item_activated_1 row, which highlights
 * the activated row in a choice-mode list. The isEn flag picks the English or default title. Item
 * IDs come from each entry's place_id rather than its position, so a selection kept by ID stays
 * with the province when the list changes.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Dataset.ProvinceEntry;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseAdapter {

    private ArrayList<ProvinceEntry> items;

    private LayoutInflater mInflater;
    private boolean isEn;

    public void setIsEnLag(boolean isEn) {
        this.isEn = isEn;
    }

    public ProvinceAdapter(final Context context,
                           final ArrayList<ProvinceEntry> items) {
        this.items = items;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public ProvinceEntry getItem(final int pos) {
        return items.get(pos);
    }

    /**
     * With place_id as the ID, two entries that share a place_id report the same ID.
     */
    public long getItemId(final int pos) {
        return items.get(pos).getPlace_id();
    }

    public class ViewHolder {
        public TextView text;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        final ProvinceEntry item = items.get(position);
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(
                    android.R.layout.simple_list_item_activated_1, parent, false);
        }
        // The row's tag is the bound entry, so a click handler can read the province straight from
        // the view.
        view.setTag(item);
        TextView mText = (TextView) view.findViewById(android.R.id.text1);
        // Black is set on every bind so it overrides the text color the platform row takes from
        // the theme.
        mText.setTextColor(Color.BLACK);
        if (isEn) {
            mText.setText(item.getTitle_en());
        } else {
            mText.setText(item.getTitle());
        }
        return view;
    }
}
