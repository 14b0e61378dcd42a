/*
 * Binds LocationContentEntry items to rows inflated from item_metro_list, each showing the title
 * in Util's bold typeface at size 22 and a thumbnail fetched by Picasso. The constructor's context
 * is kept for both the font lookup and Picasso, and the list is read live on every call, so
 * changes to it appear once the adapter is notified.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Dataset.LocationContentEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.List;

public class LocationPointAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private List<LocationContentEntry> itemsData;
    private Context context;

    public LocationPointAdapter(Context context, List<LocationContentEntry> data) {
        this.context = context;
        this.itemsData = data;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return itemsData.size();
    }

    public LocationContentEntry getItem(int position) {
        return itemsData.get(position);
    }

    /**
     * IDs are just positions, so they don't follow an item when the list shifts.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        LocationContentEntry item = itemsData.get(position);
        // Only a missing row is inflated; a recycled one gets its title and image overwritten
        // below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_metro_list, null);
        }

        TextView text = (TextView) vi.findViewById(R.id.text);
        text.setTypeface(Util.getTBoldFont(context));
        text.setTextSize(22);
        text.setText(item.getTitle());
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        // Picasso cancels any earlier request for the same ImageView before starting this one, so
        // a recycled row does not end up showing a previous item's picture.
        Picasso.with(context).load(item.getThumbnail()).into(image);

        return vi;
    }
}
