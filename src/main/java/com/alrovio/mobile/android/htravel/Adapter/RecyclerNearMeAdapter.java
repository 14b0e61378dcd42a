/*
 * Binds nearby TravelEntry rows: title, likes and views, a distance with a unit chosen by
 * language, a pin icon chosen by sub type and a Picasso thumbnail. The distance and pin views are
 * reset on each bind, so recycled holders keep nothing from earlier rows. The entry is stored as
 * the row tag, and the adapter, registered as each row's click listener, passes it to the
 * listener. add, addAll and remove change the caller's list and notify the RecyclerView; setItem
 * swaps it without a notification.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class RecyclerNearMeAdapter extends
        RecyclerView.Adapter<RecyclerNearMeAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list object, not a copy; add, addAll and remove change it directly.
     */
    private List<TravelEntry> items;
    private Context context;
    private int itemLayout;
    private OnRecyclerViewItemClickListener<TravelEntry> itemClickListener;
    private Language language;

    public RecyclerNearMeAdapter(Context context, List<TravelEntry> items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
        this.language = new Language(context);
    }

    public void setItem(List<TravelEntry> entries) {
        this.items = entries;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<TravelEntry> listener) {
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
        // position is within 0..getItemCount()-1.
        TravelEntry item = items.get(position);

        // In this adapter all four texts stay in the bold font.
        holder.txtTitle.setTypeface(Util.getTBoldFont(context));
        holder.txtlike.setTypeface(Util.getTBoldFont(context));
        holder.txtview.setTypeface(Util.getTBoldFont(context));
        holder.distance.setTypeface(Util.getTBoldFont(context));

        // getDistance() must not be null. An empty string hides the distance view.
        if (!item.getDistance().equals("")) {
            holder.distance.setVisibility(View.VISIBLE);
            String unit;
            if (language.isTH()) {
                // The unit is a literal, not a resource: the Thai string when isTH() is true,
                // otherwise "KM", so "1.5" becomes "1.5 KM" in English.
                unit = "กม.";
            } else {
                unit = "KM";
            }
            holder.distance.setText(item.getDistance() + " " + unit);
        } else {
            // GONE removes the view from layout, so a row without a distance takes no space for
            // it.
            holder.distance.setVisibility(View.GONE);
        }

        holder.txtTitle.setText(item.getTitle());
        holder.txtlike.setText(item.getLikes());
        holder.txtview.setText(item.getViews());

        // getSubType() must not be null, since equalsIgnoreCase is called on it.
        String type = item.getSubType();

        // Sub types match case-insensitively. An unmatched type shows no pin, not the one the
        // recycled holder last showed.
        holder.pin.setImageDrawable(null);
        if (type.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_travel))) {
            holder.pin.setImageResource(R.drawable.icon_check_in_travel);
        } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_hotel))) {
            holder.pin.setImageResource(R.drawable.icon_check_in_hotel);
        } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_food))) {
            holder.pin.setImageResource(R.drawable.icon_check_in_food);
        } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.fixpin_shopping))) {
            holder.pin.setImageResource(R.drawable.icon_check_in_shopping);
        }

        // Loaded with the adapter's context; Picasso cancels any earlier request for the same
        // ImageView.
        Picasso.with(context).load(item.getThumbnail()).into(holder.pic);
        // onClick reads this tag to know which entry was tapped.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position must be in 0..size.
     */
    public void add(TravelEntry item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * e.g. 10 items plus 5 new ones notifies 5 inserted rows starting at 10.
     */
    public void addAll(ArrayList<TravelEntry> data) {
        int positionStart = items.size();
        items.addAll(data);
        notifyItemRangeInserted(positionStart, data.size());
    }

    /**
     * The entry must be present; otherwise indexOf gives -1 and remove(int) throws before
     * notification.
     */
    public void remove(TravelEntry item) {
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(final View v) {

        // No listener means the tap is ignored.
        if (itemClickListener != null) {
            TravelEntry model = (TravelEntry) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    /**
     * All six ids must be present in itemLayout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtlike, txtview, txtTitle, distance;
        public ImageView pic, pin, like, view;

        public ViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtlike = (TextView) v.findViewById(R.id.textlike);
            txtview = (TextView) v.findViewById(R.id.textviews);
            distance = (TextView) v.findViewById(R.id.distance);
            pic = (ImageView) v.findViewById(R.id.image);
            pin = (ImageView) v.findViewById(R.id.iconType);

            // like and view are looked up here but never set in onBindViewHolder, so they show
            // what the layout defines.
            like = (ImageView) v.findViewById(R.id.fixtxtlike);
            view = (ImageView) v.findViewById(R.id.fixtxtviews);
        }

        public void setTag(TravelEntry tag) {
            itemView.setTag(tag);
        }
    }

}
