/*
 * Adapts a list of EMCEntry items for a ListView. Each row shows a hotline icon, a title chosen by
 * the current language and a telephone number. Rows are recycled through convertView, but every
 * getView call looks the views up again and loads the bold font from assets again.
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

import com.alrovio.mobile.android.htravel.Dataset.EMCEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;

import java.util.ArrayList;

public class EMCAdapter extends BaseAdapter {

    protected Context context;
    private ArrayList<EMCEntry> items;
    private LayoutInflater mInflater;
    private Language language;

    public EMCAdapter(Context context, ArrayList<EMCEntry> items) {
        this.items = items;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Language decides, on each bind, whether the Thai or the English title is shown.
        language = new Language(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EMCEntry getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids come from the entries themselves, so a list click listener receives
        // EMCEntry.getId() instead of the position.
        return items.get(pos).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EMCEntry item = items.get(position);

        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.item_list, parent, false);
        }

        TextView title = (TextView) v.findViewById(R.id.txtTitle);
        Typeface TBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/TBold.ttf");
        title.setTypeface(TBoldFont);
        TextView number = (TextView) v.findViewById(R.id.txtDesc);
        number.setTypeface(TBoldFont);
        ImageView img = (ImageView) v.findViewById(R.id.image);
        img.setImageResource(R.drawable.hotline_icon);

        // isTH() true shows getTitle(); any other language shows getTitle_en().
        if (language.isTH()) {
            title.setText(item.getTitle());
        } else {
            title.setText(item.getTitle_en());
        }
        title.setTextColor(Color.BLACK);

        number.setText(item.getTel_no());
        number.setTextColor(Color.GRAY);

        // The entry itself becomes the row tag, so code holding the row view can recover the bound
        // item.
        v.setTag(item);
        return v;
    }

    public class ViewHolder {
        public ImageView img;
        public TextView title;
    }
}
