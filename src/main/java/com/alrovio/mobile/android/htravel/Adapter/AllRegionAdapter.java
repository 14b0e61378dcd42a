/*
 * Lists regions as rows, each with a bold heading and its own horizontal strip of places. Every
 * row map supplies a "title" string and an "arrItem" list of RegionEntry. Binding a row sets the
 * heading and builds a fresh RegionAdapter3 for the strip. Place views carry their entry as a tag,
 * and a tap hands that entry to the item listener this adapter held when the row was bound.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.RegionEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration2;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllRegionAdapter extends RecyclerView.Adapter<AllRegionAdapter.ViewHolder> implements View.OnClickListener {
    private Bitmap bmp = null;
    /**
     * Row maps, kept by reference; a row without "arrItem" fails when the inner adapter's
     * constructor calls size() on it.
     */
    private List<HashMap<String, Object>> items = null;
    private LayoutInflater inflater;
    public Context context;
    AQuery aq;
    private OnRecyclerViewItemClickListener<RegionEntry> itemClickListener;

    public AllRegionAdapter(Context context, List<HashMap<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        aq = new AQuery(context);
    }

    /**
     * Reads the entry from the clicked view's tag; with no listener set, the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (RegionEntry) v.getTag());
        }
    }

    /**
     * Takes effect only for rows bound afterwards, because each bind copies the current listener
     * into that row's new inner adapter.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<RegionEntry> listener) {
        itemClickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    public HashMap<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public AllRegionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflater.inflate(R.layout.item_thailand_travel2, null);
        return new AllRegionAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AllRegionAdapter.ViewHolder holder, final int position) {
        final HashMap<String, Object> item = items.get(position);
        holder.cat.setText((String) item.get("title"));
        // A new inner adapter on each bind replaces whatever strip a recycled row showed, so no
        // entries carry over between rows.
        RegionAdapter3 ra3 = new RegionAdapter3(context, (ArrayList<RegionEntry>) item.get("arrItem"));
        holder.content.setAdapter(ra3);
        ra3.notifyDataSetChanged();
        ra3.setOnItemClickListener(itemClickListener);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cat;
        public RecyclerView content;

        /**
         * Runs once per created row view, so the font, the horizontal layout manager and the
         * divider are set up once rather than on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            cat = (TextView) view.findViewById(R.id.cat);
            cat.setTypeface(Util.getTBoldFont(context));
            content = (RecyclerView) view.findViewById(R.id.content);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.scrollToPosition(0);
            content.setLayoutManager(linearLayoutManager);
            content.setHasFixedSize(true);
            content.setLayoutManager(linearLayoutManager);
            content.addItemDecoration(new DividerItemDecoration2(context, LinearLayoutManager.HORIZONTAL));

        }


        public void setTag(RegionEntry category) {
            itemView.setTag(category);
        }

    }

    /**
     * Adapter for one row's strip. It registers itself as the click handler of every place view it
     * inflates, binds the title and thumbnail, and tags the view with its RegionEntry so onClick
     * can pass that entry on.
     */
    class RegionAdapter3 extends RecyclerView.Adapter<RegionAdapter3.ViewHolder2> implements View.OnClickListener {
        private Bitmap bmp = null;
        private ArrayList<RegionEntry> items = null;
        private LayoutInflater inflater;
        Context context;
        AQuery aq;
        private OnRecyclerViewItemClickListener<RegionEntry> itemClickListener;

        public RegionAdapter3(Context context, ArrayList<RegionEntry> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
            aq = new AQuery(context);
            // Logs the entry count at error level on each construction, which happens on every row
            // bind.
            Log.e("RegionEntry size", String.valueOf(items.size()));
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, (RegionEntry) v.getTag());
            }
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener<RegionEntry> listener) {
            itemClickListener = listener;
        }

        public int getCount() {
            return items.size();
        }

        public RegionEntry getItem(int position) {
            return items.get(position);
        }

        @Override
        public RegionAdapter3.ViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = inflater.inflate(R.layout.item_thailand_travel3, null);
            // Registering here, once per view, means recycled views keep the handler and only
            // their tag changes on rebind.
            v.setOnClickListener(this);
            return new ViewHolder2(v);
        }

        @Override
        public void onBindViewHolder(final RegionAdapter3.ViewHolder2 holder, final int position) {
            final RegionEntry item = items.get(position);
            holder.title.setText(item.getTitle());
            // AQuery loads the thumbnail URL with memory and file caching, no target width, and
            // ic_launcher as the fallback image.
            aq.id(holder.image).image(item.getThumb(), true, true, 0, R.drawable.ic_launcher);
            // The tag is refreshed on every bind, since onClick reads whichever entry the recycled
            // view last received.
            holder.setTag(item);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder2 extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView image;

            /**
             * context here resolves to the strip adapter's own field.
             */
            public ViewHolder2(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                title.setTypeface(Util.getTMediumFont(context));
                image = (ImageView) view.findViewById(R.id.image);

            }

            public void setTag(RegionEntry category) {
                itemView.setTag(category);
            }

        }
    }
}
