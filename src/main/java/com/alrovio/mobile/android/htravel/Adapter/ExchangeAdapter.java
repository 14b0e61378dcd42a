/*
 * Shows exchange entries in a ListView, with two bold text fields filled from each ExchangeEntry's
 * getExchange() and getBath(). A row is inflated once, and its TextViews are cached in a
 * ViewHolder kept as the view's tag. The font is applied only at inflation, and recycled rows just
 * get new text.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.ExchangeEntry;
import com.alrovio.mobile.android.htravel.R;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter {

    /**
     * Static, so all instances share it, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    protected Context context;
    private List<ExchangeEntry> itemsData;
    ViewHolder holder;
    AQuery aq;


    public ExchangeAdapter(Context context, List<ExchangeEntry> items) {
        this.context = context;
        this.itemsData = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        aq = new AQuery(context);
    }

    @Override
    public int getCount() {
        return itemsData.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ExchangeEntry item = itemsData.get(position);

        if (v == null) {
            v = inflater.inflate(R.layout.item_exchange, null);

            Typeface TBoldFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/TBold.ttf");

            holder = new ViewHolder();

            // text1 takes the exchange value and text2 the Bath value; both use the bold font
            // loaded above.
            holder.txtExchange = (TextView) v.findViewById(R.id.text1);
            holder.txtExchange.setTypeface(TBoldFont);

            holder.txtBath = (TextView) v.findViewById(R.id.text2);
            holder.txtBath.setTypeface(TBoldFont);


            //Tag
            v.setTag(holder);
        } else {
            // Recycled row: the holder saved at inflation is reused, and only the two texts below
            // are rebound.
            holder = (ViewHolder) v.getTag();
        }
        holder.txtExchange.setText(item.getExchange());
        holder.txtBath.setText(item.getBath());


        return v;
    }

    /**
     * Holds the two TextViews of a row so that findViewById runs once per inflated view.
     */
    public class ViewHolder {
        public int position;
        public TextView txtExchange;
        public TextView txtBath;

    }


}
