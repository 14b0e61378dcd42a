/*
 * Binds calendar rows from string maps: each map supplies "title", "views" and "thumbnail". The
 * title and view count are shown in bold, and the thumbnail URL is loaded into the image with
 * Picasso. The map itself becomes the row's tag, so the shared click handler can pass it to the
 * listener. Rows can be inserted, appended or removed with matching notifications, while setItem
 * replaces the list without one.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerChildCalendarAdapter extends RecyclerView.Adapter<RecyclerChildCalendarAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Each map is one row, keyed by the strings read in onBindViewHolder.
     */
    private List<HashMap<String, String>> items;
    private int itemLayout;
    private Context context;
    private OnRecyclerViewItemClickListener<HashMap<String, String>> itemClickListener;
    private String unit = null;
    private AQuery aq;
    private com.alrovio.mobile.android.htravel.Util.Language language;

    public RecyclerChildCalendarAdapter(Context context, List<HashMap<String, String>> items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
        this.language = new Language(this.context) ;
    }

    /**
     * Replaces the list reference only, so the RecyclerView is not told that the data changed.
     */
    public void setItem(List<HashMap<String, String>> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<HashMap<String, String>> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // Every row shares this adapter as its click listener, and the row's tag identifies its
        // data.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position indexes whichever list was last set through the constructor or setItem.
        final HashMap<String, String> item = items.get(position);
        holder.textTitle.setTypeface(Util.getTBoldFont(this.context));
        holder.textviews.setTypeface(Util.getTBoldFont(this.context));
        holder.textTitle.setText(item.get("title"));
        holder.textviews.setText(item.get("views"));
        // Picasso ties the request to the target view, so binding a recycled row replaces that
        // view's earlier load.
        Picasso.with(holder.image.getContext())
                .load(item.get("thumbnail"))
                .into(holder.image);
        // The whole map is the tag, and onClick hands it to the listener unchanged.
        holder.itemView.setTag(item);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(HashMap<String, String> item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(ArrayList<HashMap<String, String>> data) {
        // New rows start at the old size; a list of 4 with 3 added notifies positions 4 through 6.
        int positionStart = items.size();
        items.addAll(data);
        notifyItemRangeInserted(positionStart, data.size());
    }

    public void remove(HashMap<String, String> item) {
        // The index is taken before removal, because the notification needs the entry's former
        // position.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The tag set in onBindViewHolder is always this row's map, which is why the unchecked
            // cast holds.
            HashMap<String, String> model = (HashMap<String, String>) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    /**
     * Looks up every child view once per inflated row for reuse on later binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public TextView textlike;
        public TextView textviews;
        public TextView distance;
        public ImageView image;
        public ImageView iconType;
        public ImageView fixtextviews;

        public ViewHolder(View v) {
            super(v);
            textTitle = (TextView) v.findViewById(R.id.txtTitle);
            textlike = (TextView) v.findViewById(R.id.textlike);
            textviews = (TextView) v.findViewById(R.id.textviews);
            fixtextviews = (ImageView) v.findViewById(R.id.fixtxtviews);
            distance = (TextView) v.findViewById(R.id.distance);
            image = (ImageView) v.findViewById(R.id.image);
            iconType = (ImageView) v.findViewById(R.id.iconType);

        }

        public void setTag(TravelEntry tag) {
            itemView.setTag(tag);
        }
    }



}
