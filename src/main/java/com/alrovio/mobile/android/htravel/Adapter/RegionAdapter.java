/*
 * Shows RegionEntry items in a fixed item layout, each row a bold title and a thumbnail fetched
 * through AQuery while a progress spinner is shown. The category label in that layout is hidden on
 * every bind. Each bound holder carries its entry as the view tag, and onClick reads it to call
 * the listener. getCount and getItem give list-style access to the same list that getItemCount
 * reads.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.RegionEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    Context context;
    AQuery aq;
    private Bitmap bmp = null;

    /**
     * The caller's list, stored by reference; it must not be null, since every count and bind
     * reads it.
     */
    private ArrayList<RegionEntry> items = null;

    private OnRecyclerViewItemClickListener<RegionEntry> itemClickListener;

    public RegionAdapter(Context context, ArrayList<RegionEntry> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        // One AQuery instance serves every row of this adapter.
        this.aq = new AQuery(context);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (RegionEntry) v.getTag());
        }
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener<RegionEntry> listener) {
        this.itemClickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    public RegionEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_thailand_travel, whatever viewType is given.
        View v = inflater.inflate(R.layout.item_thailand_travel, null);
        // The adapter is each row's click listener; the row's tag tells which entry was tapped.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public TextView cat;
        /**
         * Passed to AQuery as the progress view for the thumbnail load.
         */
        final ProgressBar spinner;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.txtTitle);
            image = (ImageView) view.findViewById(R.id.image);
            cat = (TextView) view.findViewById(R.id.cat);
            spinner = (ProgressBar) view.findViewById(R.id.loading);
        }

        public void setTag(RegionEntry tag) {
            itemView.setTag(tag);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RegionEntry item = items.get(position);
        // Shown again on every bind, so a recycled row shows loading until its new image arrives.
        holder.spinner.setVisibility(View.VISIBLE);
        holder.text.setText(item.getTitle());
        holder.text.setTypeface(Util.getTBoldFont(context));
        // The layout's category label is not used by this adapter, so it is removed on every bind.
        holder.cat.setVisibility(View.GONE);
        // The two true flags turn on AQuery's memory and file caching, and ic_launcher is the
        // fallback image when loading fails.
        aq.id(holder.image).progress(holder.spinner).image(item.getThumb(), true, true, 0, R.drawable.ic_launcher);
        // Same as setting holder.itemView's tag; onClick reads it back.
        holder.setTag(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
