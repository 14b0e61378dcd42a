/*
 * Shows campaign entries in a RecyclerView grid, each cell with the description, a vote count, the
 * display name and a thumbnail. onBindViewHolder stores the entry in the cell's tag, and the
 * single shared onClick reads it back, so a click reports the entry last bound to that cell. add,
 * addAll and remove change the list in place and fire the matching notify call. setItem swaps the
 * list without notifying, so the caller must trigger the refresh.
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
import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecyclerCampaignGridViewAdapter extends RecyclerView.Adapter<RecyclerCampaignGridViewAdapter.ViewHolder> implements View.OnClickListener {

    private List<CampaignListEntry> items;
    private int itemLayout;
    private OnRecyclerViewItemClickListener<CampaignListEntry> itemClickListener;

    /**
     * Groups thousands and shows no decimals, e.g. 1234567 becomes 1,234,567 in an English locale.
     */
    private DecimalFormat formatter;

    /**
     * Created only when Picasso throws while setting up a load.
     */
    private AQuery aq;
    private Context context;

    public RecyclerCampaignGridViewAdapter(Context context, List<CampaignListEntry> items, int itemLayout) {
        formatter = new DecimalFormat("###,###,###");
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
    }

    public void setItem(List<CampaignListEntry> items) {
        this.items = items;
    }

    public void setOnItemClickListener(final OnRecyclerViewItemClickListener<CampaignListEntry> listener) {
        this.itemClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the click listener for every cell, so one handler serves all
        // positions.
        final View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CampaignListEntry item = items.get(position);
        holder.txtTitle.setText(item.getDescription());
        holder.txtTitle.setTextSize(18);
        holder.txtTitle.setTypeface(Util.getTMediumFont(context));
        holder.txtFixView.setTypeface(Util.getTMediumFont(context));
        holder.txtFixView.setTextSize(18);
        holder.txtView.setTypeface(Util.getTMediumFont(context));
        holder.txtView.setTextSize(18);
        holder.txtName.setTypeface(Util.getTMediumFont(context));
        holder.txtName.setTextSize(18);

        // The text "null" counts as zero, e.g. "null" shows "(0)" and "2500" shows "(2,500)"; any
        // other non-numeric text makes parseInt throw NumberFormatException.
        String viewStr = item.getVote().equals("null") ? "0" : item.getVote();
        double viewnum = Integer.parseInt(viewStr);

        holder.txtView.setText("(" + formatter.format(viewnum) + ")");

        if(item.getDisplay_name()!=null)
        {
            holder.txtName.setText(item.getDisplay_name());
        }

        // If Picasso throws while setting up the request, the thumbnail falls back to AQuery with
        // memory and file caching and a fade-in. Load failures that happen later, off this thread,
        // never reach this catch.
        try {
            Picasso.with(context).load(item.getThumbnail()).into(holder.imgThumbnail);
        } catch (Exception e) {
            aq = new AQuery(holder.imgThumbnail.getContext());
            aq.id(holder.imgThumbnail).image(item.getThumbnail(), true, true, 0, 0, null,
                    AQuery.FADE_IN_FILE, -1.0F);
        }

        // Tagging on each bind ties the tag to the latest entry shown in the cell, which onClick
        // depends on.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position must lie between 0 and the list size inclusive; notifyItemInserted animates the
     * single new cell there.
     */
    public void add(CampaignListEntry item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(ArrayList<CampaignListEntry> data) {
        // Reading the size before addAll gives the first new index, e.g. 10 items plus 3 new ones
        // notifies the range 10 to 12.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void remove(CampaignListEntry item) {
        // indexOf matches by equals, and an item not in the list gives -1, which makes remove
        // throw.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(final View v) {
        // Clicks do nothing until setOnItemClickListener has been called.
        if (itemClickListener != null) {
            final CampaignListEntry model = (CampaignListEntry) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtFixView;
        public TextView txtView;
        public ImageView imgThumbnail;
        public TextView txtName;

        public ViewHolder(final View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtFixView = (TextView) v.findViewById(R.id.fixtxtView);
            txtView = (TextView) v.findViewById(R.id.txtView);
            imgThumbnail = (ImageView) v.findViewById(R.id.image);
            txtName = (TextView) v.findViewById(R.id.txtName);
        }

        public void setTag(final CampaignListEntry tag) {
            itemView.setTag(tag);
        }

    }
}
