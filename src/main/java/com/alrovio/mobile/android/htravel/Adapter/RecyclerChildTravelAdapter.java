/*
 * Binds a list of TravelEntry rows into a RecyclerView. onCreateViewHolder inflates the caller's
 * layout and registers the adapter as each row's click listener. onBindViewHolder fills title,
 * likes, views, a distance with a language-dependent unit and a Picasso thumbnail, sets a sub-type
 * icon, and stores the entry as the row's tag, which onClick reads back and passes to the
 * listener. The items list is the caller's own object: add, addAll and remove change it and send
 * the matching RecyclerView notification, while setItem swaps it without one.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import java.util.List;

public class RecyclerChildTravelAdapter extends
        RecyclerView.Adapter<RecyclerChildTravelAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The list object the caller passed in, not a copy, so add, addAll and remove change the
     * caller's list too.
     */
    private List<TravelEntry> items;
    private Context context;
    private AQuery aq;
    private int itemLayout;
    private OnRecyclerViewItemClickListener<TravelEntry> itemClickListener;
    private Language language;
    private String category;
    /**
     * Reassigned just before each use in onBindViewHolder, so no unit carries over from one row to
     * the next.
     */
    private String unit = null;

    /**
     * Language is built once here, and isTH() is asked again on every bind, so the unit follows
     * whatever it reports at bind time.
     */
    public RecyclerChildTravelAdapter(Context context, List<TravelEntry> items, int itemLayout, String category) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
        this.language = new Language(context);
        this.category = category;
    }

    /**
     * Only replaces the reference and sends no change notification, so visible rows keep their old
     * binding until the RecyclerView is told.
     */
    public void setItem(List<TravelEntry> entries) {
        this.items = entries;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<TravelEntry> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the parent's layout params to the row
        // without adding it; the RecyclerView adds it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // One listener, the adapter, serves every row; the row is told apart only by the entry
        // stored as its tag during binding.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position comes from the RecyclerView and lies in 0..getItemCount()-1 for the current
        // list.
        TravelEntry item = items.get(position);
        holder.textTitle.setTypeface(Util.getTBoldFont(context));
        holder.textlike.setTypeface(Util.getTBoldFont(context));
        holder.textviews.setTypeface(Util.getTBoldFont(context));
        holder.distance.setTypeface(Util.getTBoldFont(context));
        holder.textTitle.setText(item.getTitle());
        holder.textlike.setText(item.getLikes());
        holder.textviews.setText(item.getViews());


        // getDistance() must not be null. The text is cleared first, so an empty string, which
        // skips this block, shows no earlier distance on a recycled row.
        holder.distance.setText("");
        if (!item.getDistance().equals("")) {
            holder.distance.setVisibility(View.VISIBLE);

            // The unit comes from a string resource, Thai or English, and is appended after a
            // space, e.g. distance "3.2" gives "3.2 " plus the unit.
            if (language.isTH()) {
                unit = context.getString(R.string.distance_unit_th);
            } else {
                unit = context.getString(R.string.distance_unit_en);
            }

            if (category == context.getString(R.string.UnseenHilight) || category == context.getString(R.string.RouteReview)) {
                holder.distance.setVisibility(View.INVISIBLE);
            } else {
                Log.d("", "distance " + item.getDistance());
                holder.distance.setText(item.getDistance() + " " + unit);
            }

        }

        if (category == context.getString(R.string.UnseenHilight) || category == context.getString(R.string.RouteReview)) {
            holder.iconType.setVisibility(View.INVISIBLE);
        } else {
            // getSubType() must not be null. Sub types match case-sensitively in the order hotel,
            // travel, food, shopping, and an unmatched type leaves whatever drawable the recycled
            // holder already had.
            if (item.getSubType().equals(context.getString(R.string.fixpin_hotel))) {
                holder.iconType.setImageDrawable(holder.iconType.getContext().getResources().getDrawable(R.drawable.icon_check_in_hotel));
            } else if (item.getSubType().equals(context.getString(R.string.fixpin_travel))) {
                holder.iconType.setImageDrawable(holder.iconType.getContext().getResources().getDrawable(R.drawable.icon_check_in_travel));
            } else if (item.getSubType().equals(context.getString(R.string.fixpin_food))) {
                holder.iconType.setImageDrawable(holder.iconType.getContext().getResources().getDrawable(R.drawable.icon_check_in_food));
            } else if (item.getSubType().equals(context.getString(R.string.fixpin_shopping))) {
                holder.iconType.setImageDrawable(holder.iconType.getContext().getResources().getDrawable(R.drawable.icon_check_in_shopping));
            }
        }

        // Runs after the branches above, so iconType ends every bind INVISIBLE whatever they set.
        holder.iconType.setVisibility(View.INVISIBLE);

        holder.textTitle.setText(item.getTitle());
        holder.textlike.setText(item.getLikes());
        holder.textviews.setText(item.getViews());

        // These calls run after the ones at the top of the method, so a bound row ends with a bold
        // title and light likes, views and distance.
        holder.textTitle.setTypeface(Util.getTBoldFont(context));
        holder.textlike.setTypeface(Util.getTLightFont(context));
        holder.textviews.setTypeface(Util.getTLightFont(context));
        holder.distance.setTypeface(Util.getTLightFont(context));

        // Picasso ties the request to the ImageView, so a recycled row's earlier thumbnail load is
        // replaced by this one.
        Picasso.with(holder.image.getContext()).load(item.getThumbnail()).into(holder.image);
        // onClick reads this tag back to find which entry was tapped.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        // Counts the current list; items must not be null.
        return items.size();
    }

    /**
     * position must be in 0..size; e.g. adding at 0 to three items moves the old rows to 1..3 and
     * animates one insert at 0.
     */
    public void add(TravelEntry item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The new rows start at the old size; e.g. 5 items plus 3 new ones notifies an insert of 3
     * rows starting at 5.
     */
    public void addAll(ArrayList<TravelEntry> data) {
        int positionStart = items.size();
        items.addAll(data);
        notifyItemRangeInserted(positionStart, data.size());
    }

    /**
     * The entry must be in the list: indexOf uses equals and takes the first match, and on a miss
     * it gives -1, so remove(int) throws before any notification is sent.
     */
    public void remove(TravelEntry item) {
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(final View v) {

        // With no listener set, taps do nothing.
        if (itemClickListener != null) {
            TravelEntry model = (TravelEntry) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    /**
     * Looks up each child once per holder; every id must exist in itemLayout, otherwise the field
     * is null and binding that view throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textlike, textviews, textTitle, distance;
        public ImageView image, iconType, fixtextviews;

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
