/*
 * Adapter for a ListView or similar AdapterView that shows Entry search results. Each row gets a
 * title, an optional English title and a thumbnail loaded through AQuery. getView reuses
 * convertView when one is given, otherwise inflates item_metro_list, and then looks up and fills
 * its views on every call. Positions serve as item ids.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class SearchAdapter extends BaseAdapter {

    Context context;
    AQuery aq;
    private List<Entry> itemsData;
    /**
     * Static, so all instances share one inflater; each constructor replaces it with one from its
     * own context.
     */
    private static LayoutInflater inflater = null;
    private boolean isEn = false;

    public SearchAdapter(Context context, List<Entry> data) {
        this.context = context;
        this.itemsData = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.aq = new AQuery(context);
    }

    public void setIsEnLag(boolean isEn) {
        this.isEn = isEn;
    }

    @Override
    public int getCount() {
        return itemsData.size();
    }

    @Override
    public Entry getItem(int position) {
        return itemsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Entry item = itemsData.get(position);
        // A recycled convertView is reused as is; all its views are set again below.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_metro_list, null);

        // The font is loaded from the assets path on every getView call and used for both title
        // views.
        Typeface TMediumFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/TMedium.ttf");

        TextView text = (TextView) vi.findViewById(R.id.text);
        // Black is set on every call, so the text colour does not depend on the layout or on
        // earlier use of the view.
        text.setTextColor(Color.BLACK);
        text.setTypeface(TMediumFont);
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        text.setText(item.getTitle());

        // The English title is shown only when it is non-null, non-empty and not "untitle".
        // Otherwise textEn is hidden, so a recycled view shows no other entry's title.
        TextView textEn = (TextView) vi.findViewById(R.id.textEn);
        textEn.setVisibility(View.GONE);
        if (item.getTitleEN() != null && !item.getTitleEN().equals("")) {
            if (!item.getTitleEN().equals("untitle")) {
                textEn.setVisibility(View.VISIBLE);
                textEn.setText(item.getTitleEN());
                textEn.setTextColor(Color.BLACK);
                textEn.setTypeface(TMediumFont);
            }
        }

        // Memory and file caching are on, and ic_launcher is shown when the thumbnail cannot be
        // loaded.
        aq.id(image).image(item.getThumbnail(), true, true, 0, R.drawable.ic_launcher);
        return vi;
    }
}
