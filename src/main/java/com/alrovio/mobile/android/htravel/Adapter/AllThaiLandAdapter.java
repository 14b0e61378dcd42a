/*
 * Groups Thailand entries into rows. Each element of the list is one group, shown as a bold
 * heading built from its first entry's starting character above a horizontal strip of provinces.
 * Binding a row builds a fresh inner adapter over that group and passes down the current item
 * listener. Inner place views carry their ThailandEntry as a tag, which a tap forwards to that
 * listener. The heading's prefix depends on what the Language object, created with the adapter,
 * reports on each bind.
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
import com.alrovio.mobile.android.htravel.Dataset.ThailandEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration2;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class AllThaiLandAdapter extends RecyclerView.Adapter<AllThaiLandAdapter.ViewHolder> implements View.OnClickListener {
    private Bitmap bmp = null;
    /**
     * One list per heading; each group must hold at least one entry, since the heading reads
     * item.get(0).
     */
    private List<ArrayList<ThailandEntry>> items = null;
    private LayoutInflater inflater;
    public Context context;
    AQuery aq;
    Language language;
    private OnRecyclerViewItemClickListener<ThailandEntry> itemClickListener;

    public AllThaiLandAdapter(Context context, List<ArrayList<ThailandEntry>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        language = new Language(context);
        aq = new AQuery(context);
    }

    @Override
    public void onClick(View v) {
        // Forwards the entry tagged on the clicked view and does nothing while no listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (ThailandEntry) v.getTag());
        }
    }

    /**
     * Must be called before rows bind to reach their strips, because onBindViewHolder copies the
     * listener into each new inner adapter.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<ThailandEntry> listener) {
        itemClickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    public ArrayList<ThailandEntry> getItem(int position) {
        return items.get(position);
    }

    @Override
    public AllThaiLandAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflater.inflate(R.layout.item_thailand_travel2, null);
        return new AllThaiLandAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AllThaiLandAdapter.ViewHolder holder, final int position) {
        final ArrayList<ThailandEntry> item = items.get(position);
        // Example: a group whose first entry starts with "B" reads as the txt_cate string, a space
        // and "B" in Thai, and as just "B" otherwise.
        if (language.isTH()) {
            holder.cat.setText(context.getString(R.string.txt_cate) + " " + item.get(0).getCharStart());
        } else {
            holder.cat.setText(item.get(0).getCharStart());
        }
        // The inner adapter wraps the group list itself, so the strip shows the group's entries in
        // list order.
        RegionAdapter3 ra3 = new RegionAdapter3(context, item);
        holder.content.setAdapter(ra3);
        ra3.notifyDataSetChanged();
        ra3.setOnItemClickListener(itemClickListener);

    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when groups are inserted or removed ahead of a
        // row.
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
         * Runs once per inflated row, so the font, horizontal layout manager, starting scroll
         * position and divider are fixed up front, and binding only swaps the adapter.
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


        public void setTag(ThailandEntry category) {
            itemView.setTag(category);
        }

    }

    /**
     * Strip adapter for one group. It is the click handler of each place view it inflates, shows
     * the province name and thumbnail, and tags the view with its entry for onClick.
     */
    class RegionAdapter3 extends RecyclerView.Adapter<RegionAdapter3.ViewHolder2> implements View.OnClickListener {
        private Bitmap bmp = null;
        private ArrayList<ThailandEntry> items = null;
        private LayoutInflater inflater;
        Context context;
        AQuery aq;
        private OnRecyclerViewItemClickListener<ThailandEntry> itemClickListener;

        public RegionAdapter3(Context context, ArrayList<ThailandEntry> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
            aq = new AQuery(context);
            // Logs the group size at error level each time a row is bound.
            Log.e("RegionEntry size", String.valueOf(items.size()));
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, (ThailandEntry) v.getTag());
            }
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener<ThailandEntry> listener) {
            itemClickListener = listener;
        }

        public int getCount() {
            return items.size();
        }

        public ThailandEntry getItem(int position) {
            return items.get(position);
        }

        @Override
        public RegionAdapter3.ViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = inflater.inflate(R.layout.item_thailand_travel3, null);
            // One registration per created view; rebinding changes only the tag, so a tap on a
            // recycled view reports the entry bound last.
            v.setOnClickListener(this);
            return new ViewHolder2(v);
        }

        @Override
        public void onBindViewHolder(final RegionAdapter3.ViewHolder2 holder, final int position) {
            final ThailandEntry item = items.get(position);
            holder.title.setText(item.getProvince());
            // AQuery fetches the thumbnail with memory and file caches on, no downscaling width,
            // and the launcher icon as fallback.
            aq.id(holder.image).image(item.getThumbnail(), true, true, 0, R.drawable.ic_launcher);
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

            public ViewHolder2(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                // Uses the strip adapter's context field, the nearest one in scope.
                title.setTypeface(Util.getTMediumFont(context));
                image = (ImageView) view.findViewById(R.id.image);

            }

            public void setTag(ThailandEntry category) {
                itemView.setTag(category);
            }

        }
    }
}
