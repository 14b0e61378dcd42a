/*
 * Shows ThailandEntry rows, each with a province name, a thumbnail and an optional section label.
 * When an entry is marked as a section start and its start character is not a single space, the
 * label shows that character, with the txt_cate string in front in Thai. Otherwise the label is
 * removed from the layout. The bound entry is stored as the row tag, which onClick hands to the
 * listener. add, addAll and remove change the caller's list and notify the RecyclerView; setItem
 * replaces it without notifying.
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
import com.alrovio.mobile.android.htravel.Dataset.ThailandEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class RecyclerChildTravelThaiLandAdapter extends
        RecyclerView.Adapter<RecyclerChildTravelThaiLandAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list object itself; the mutating methods below change it in place.
     */
    private List<ThailandEntry> items;
    private Context context;
    private AQuery aq;
    private int itemLayout;
    private OnRecyclerViewItemClickListener<ThailandEntry> itemClickListener;
    private Language language;

    private String unit = null;

    public RecyclerChildTravelThaiLandAdapter(Context context, List<ThailandEntry> items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
        this.language = new Language(context);
    }

    public void setItem(List<ThailandEntry> entries) {
        this.items = entries;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<ThailandEntry> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is within 0..getItemCount()-1 of the current list.
        ThailandEntry item = items.get(position);
        holder.text.setTypeface(Util.getTBoldFont(context));
        holder.cat.setTypeface(Util.getTBoldFont(context));

        holder.text.setText(item.getProvince());

        // getCharStart() is read only when isStrat() is true, so it may be null on other entries
        // but not on section starts.
        if (item.isStrat() && !item.getCharStart().equals(" ")) {
            holder.cat.setVisibility(View.VISIBLE);
            if (language.isTH()) {
                // In Thai the label is the txt_cate string, a space and the character; in English
                // it is the character alone.
                holder.cat.setText(context.getString(R.string.txt_cate) + " " + item.getCharStart());
            } else {
                holder.cat.setText(item.getCharStart());
            }
        } else {
            // GONE rather than INVISIBLE, so rows inside a section take no space for the label and
            // a recycled header row loses it.
            holder.cat.setVisibility(View.GONE);
        }

        // Picasso replaces any earlier load on this ImageView, so a recycled row shows only its
        // new thumbnail.
        Picasso.with(holder.image.getContext()).load(item.getThumbnail()).into(holder.image);
        // The tag is what onClick passes to the listener.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position must be in 0..size; the rows after it shift down by one.
     */
    public void add(ThailandEntry item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * e.g. 4 items plus 2 new ones notifies 2 inserted rows starting at 4.
     */
    public void addAll(ArrayList<ThailandEntry> data) {
        int positionStart = items.size();
        items.addAll(data);
        notifyItemRangeInserted(positionStart, data.size());
    }

    /**
     * Throws if the entry is absent, since indexOf then gives -1 and remove(int) rejects it.
     */
    public void remove(ThailandEntry item) {
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(final View v) {

        // Taps are ignored until a listener is set.
        if (itemClickListener != null) {
            ThailandEntry model = (ThailandEntry) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    /**
     * txtTitle, image and cat must be present in the inflated itemLayout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text, cat;
        public ImageView image;

        public ViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.txtTitle);
            image = (ImageView) v.findViewById(R.id.image);
            cat = (TextView) v.findViewById(R.id.cat);
        }

        public void setTag(ThailandEntry tag) {
            itemView.setTag(tag);
        }
    }

}
