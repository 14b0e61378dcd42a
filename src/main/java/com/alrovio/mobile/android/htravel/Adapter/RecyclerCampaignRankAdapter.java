/*
 * Binds a ranked list of campaign entries into RecyclerView rows, each inflated from one layout.
 * Each bind fills in the name, province, vote count and rank, then styles the row. The entry
 * flagged as the current user gets red backgrounds and a large white rank, while other rows get
 * alternating thumbnail backgrounds and a smaller black "No." label. The bound entry is stored as
 * the row's tag, and the adapter-wide click handler reads it back for the registered listener. The
 * add, addAll and remove methods change the shared list and send the matching range notification,
 * so only the affected rows are redrawn.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.CampaignListEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class RecyclerCampaignRankAdapter extends RecyclerView.Adapter<RecyclerCampaignRankAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The list stays shared with the caller, and setItem replaces it without sending any change
     * notification.
     */
    private List<CampaignListEntry> items;
    /**
     * Layout resource inflated for every row, so it must contain every id that ViewHolder looks
     * up.
     */
    private int itemLayout;
    private Context context;
    private OnRecyclerViewItemClickListener<CampaignListEntry> itemClickListener;
    /**
     * Replaced by a fresh AQuery on each bind and used only to load that row's thumbnail.
     */
    private AQuery aq;

    public RecyclerCampaignRankAdapter(Context context,List<CampaignListEntry> items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
    }

    /**
     * Swaps in a new list reference without notifying the RecyclerView.
     */
    public void setItem(List<CampaignListEntry> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<CampaignListEntry> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // One listener, this adapter, serves every row, and rows are told apart by the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CampaignListEntry item = items.get(position);
        holder.textName.setTypeface(Util.getTBoldFont(this.context));
        holder.textProvince.setTypeface(Util.getTMediumFont(this.context));
        holder.textVoteFix.setTypeface(Util.getTMediumFont(this.context));
        holder.textNumVote.setTypeface(Util.getTMediumFont(this.context));
        holder.textName.setText(item.getDisplay_name());

        // A province equal to the literal string "null" is shown as "N/A", and any other value is
        // shown as it is.
        if(item.getProvince_name().equals("null")){
            holder.textProvince.setText("N/A");
        }else {
            holder.textProvince.setText(item.getProvince_name());
        }

        holder.textNumVote.setText("(" + item.getVote() + ")");

        // Both branches set background, typeface, size and colour, so a recycled row never keeps
        // the styling of the entry it showed before.
        if (item.getIs_me().equals("yes")) {
            holder.layoutThumbnail.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.red_2));
            holder.no.setTypeface(Util.getTBoldFont(this.context));
            // The current user's rank is shown bare, without the "No." prefix used for the other
            // rows.
            holder.no.setText(item.getNo());
            holder.no.setTextSize(22);
            holder.no.setTextColor(Color.WHITE);

        }else{
            // Alternate row colours
            if(position % 2 == 1) {
                // Odd positions get the campaign background and even ones white; position 3, for
                // example, gives 3 % 2 == 1 and so the tinted colour.
                holder.layoutThumbnail.setBackgroundColor(context.getResources().getColor(R.color.campaign_bg));
            } else {
                holder.layoutThumbnail.setBackgroundColor(Color.WHITE);
            }
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.gray_0));

            holder.no.setTypeface(Util.getTMediumFont(this.context));
            holder.no.setText("No. " + item.getNo());
            holder.no.setTextSize(16);
            holder.no.setTextColor(Color.BLACK);
        }

        aq = new AQuery(this.context);
        // Memory and file caching are both enabled, and the image fades in once it is loaded.
        aq.id(holder.imgThumbnail).image(item.getThumbnail(), true, true, 0, 0, null, AQuery.FADE_IN_FILE, -1.0F);
        // onClick reads this tag to find which entry was tapped.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(CampaignListEntry item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(ArrayList<CampaignListEntry> data) {
        // The inserted range starts at the old size, so 10 existing rows plus 5 new ones notify
        // positions 10 to 14.
        int positionStart = items.size();
        items.addAll(data);
        notifyItemRangeInserted(positionStart, data.size());
    }

    public void remove(CampaignListEntry item) {
        // The index is found before removal so that the notification names the position the entry
        // occupied.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The tag is the CampaignListEntry set during the last bind of this row.
            CampaignListEntry model = (CampaignListEntry) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }




    /**
     * Looks up each child view once per inflated row, so later binds reuse the references instead
     * of searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView no;
        public TextView textName;
        public TextView textProvince;
        public TextView textNumVote;
        public TextView textVoteFix;
        public ImageView imgThumbnail;
        public LinearLayout layoutThumbnail;
        public LinearLayout layoutContent;

        public ViewHolder(View v) {
            super(v);
            no = (TextView) v.findViewById(R.id.no);
            textName = (TextView) v.findViewById(R.id.txtName);
            textProvince = (TextView) v.findViewById(R.id.txtProvince);
            textNumVote = (TextView) v.findViewById(R.id.numVote);
            textVoteFix = (TextView) v.findViewById(R.id.fixVote);
            imgThumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
            layoutThumbnail = (LinearLayout) v.findViewById(R.id.layout_thumbnail);
            layoutContent = (LinearLayout) v.findViewById(R.id.layout_content);
        }

        public void setTag(CampaignListEntry tag) {
            itemView.setTag(tag);
        }
    }



}
