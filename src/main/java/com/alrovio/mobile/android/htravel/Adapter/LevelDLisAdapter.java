/*
 * RecyclerView adapter for SuggestionsEntry rows, each showing a title, a subtype icon and a
 * thumbnail logo. Entries come from a SparseArray read with get(position), so the keys must match
 * adapter positions 0 to size-1. onBindViewHolder tags each itemView with its entry, and onClick,
 * which onCreateViewHolder registers on every row, reads that tag and passes it to the listener
 * set through setOnItemClickListener. Thumbnails load through Picasso, and AQuery is used only
 * when starting the Picasso request throws.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

public class LevelDLisAdapter extends RecyclerView.Adapter<LevelDLisAdapter.ViewHolder>
        implements View.OnClickListener {

    private SparseArray<SuggestionsEntry> items = new SparseArray<SuggestionsEntry>();
    private LayoutInflater mInflater;
    protected Context context;
    /**
     * Raw type, so the listener takes the SuggestionsEntry passed from onClick without a generic
     * check.
     */
    private OnRecyclerViewItemClickListener itemClickListener;
    private AQuery aq;

    public LevelDLisAdapter(Context context, SparseArray<SuggestionsEntry> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        aq = new AQuery(context);

        // AQuery hardware acceleration is turned on only above API level 11.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            aq.hardwareAccelerated11();
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The cast depends on onBindViewHolder having tagged this itemView with its entry; a
            // click on a row that was never bound would pass null.
            com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry model = (com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<Object> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_lv_d, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //Title
        holder.strTitle = items.get(position).getTitle();
        // strTitle and thumnal copy the bound entry's title and thumbnail onto the holder so they
        // can be read back from it later.
        holder.title.setText(items.get(position).getTitle());
        holder.title.setTypeface(Util.getTBoldFont(context));

        //Tag
        holder.tag.setVisibility(View.GONE);
        // The address goes into a view that was just set to GONE, so it is held there but takes no
        // space in the row.
        holder.tag.setText(items.get(position).getDisplayed_address());

        holder.tag.setTypeface(Util.getTBoldFont(context));

        String subtype = items.get(position).getsubtype();
        // icon is hidden on every row. icon2 is cleared before the subtype check, which is what
        // lets the unmatched branches leave it empty.
        holder.icon.setVisibility(View.GONE);
        holder.icon2.setImageDrawable(null);
        if (subtype != null) {
            // Subtypes are matched case-insensitively against string resources. For shopping or
            // any unmatched value, icon2 stays empty, so a recycled holder shows no previous
            // row's image.
            if (subtype.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_travel))) {
                holder.icon2.setImageResource(R.drawable.ic_place_active);
            } else if (subtype.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_hotel))) {
                holder.icon2.setImageResource(R.drawable.ic_hotel_active);
            } else if (subtype.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_food))) {
                holder.icon2.setImageResource(R.drawable.ic_food_active);
            } else if (subtype.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_shopping))) {
            }
        } else {
            // An entry with no subtype gets the food icon.
            holder.icon2.setImageResource(R.drawable.ic_food_active);
        }

        //Logo
        String uri = items.get(position).getThumbnail();
        try {
            // Picasso loads asynchronously into logo; the catch below runs only if building or
            // starting this request throws right away.
            Picasso.with(context)
                    .load(uri)
                    .into(holder.logo);
        } catch (Exception e) {
            Bitmap defaultavatar;
            defaultavatar = aq.getCachedImage("http://www.cartoondek.com/wp-content/uploads/2011/04/cartoondek-Chi98.jpg");

            // The fallback uses the memory and file caches, no downsampling, no fallback resource
            // and the cached placeholder bitmap, and fades in when done.
            aq.id(holder.logo).image(uri, true, true, 0, 0, defaultavatar, AQuery.FADE_IN);
        }

        //Set Tag
        holder.setTag(items.get(position));
        holder.thumnal = uri;
    }

    @Override
    public long getItemId(int pos) {
        // Ids are the entries' own ids, looked up by the same position key as the binding.
        return items.get(pos).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row views are found once per created holder, and the bound entry is kept in itemView's tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public String strTitle;
        public String thumnal;
        public TextView title;
        public TextView tag;
        public ImageView logo;
        public ImageView icon;
        public ImageView icon2;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            tag = (TextView) v.findViewById(R.id.tag);
            logo = (ImageView) v.findViewById(R.id.logo);
            icon = (ImageView) v.findViewById(R.id.icon);
            icon2 = (ImageView) v.findViewById(R.id.icon2);
        }

        public void setTag(com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry tag) {
            itemView.setTag(tag);
        }
    }

}
