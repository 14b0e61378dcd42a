/*
 * Shows campaign users as rows of the fixed item_list layout. Each row has a profile image loaded
 * through one shared AQuery and the display name in black, and the description view is hidden.
 * Each bound row is tagged with its entry, and a click on any row goes through the adapter to the
 * registered listener with that entry.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.CampaignUserEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;

public class RecyclerCampaignSearchUserAdapter extends RecyclerView.Adapter<RecyclerCampaignSearchUserAdapter.ViewHolder> implements View.OnClickListener{
    private ArrayList<CampaignUserEntry> items;
    protected Context context;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener<CampaignUserEntry> itemClickListener;
    /**
     * Created once in the constructor and reused for every row's profile image load.
     */
    private AQuery aq;

    public RecyclerCampaignSearchUserAdapter(Context context, ArrayList<CampaignUserEntry> items) {
        this.items = items;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        aq = new AQuery(context);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (CampaignUserEntry)v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<CampaignUserEntry> listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img;
        public TextView tel;

        public ViewHolder(View v) {
            super(v);
            this.title = ((TextView) v.findViewById(R.id.txtTitle));
            this.img = ((ImageView) v.findViewById(R.id.image));
            this.tel = ((TextView) v.findViewById(R.id.txtDesc));
        }
        public void setTag(CampaignUserEntry tag) {
            itemView.setTag(tag);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)  {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list, viewGroup, false);
        // The adapter itself handles clicks for all rows, relying on the tag each row receives
        // during binding.
        v.setOnClickListener(this);
        return new ViewHolder(v);

    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        try{
            // With an empty list nothing is bound, so the row's views are left untouched.
            if(!items.isEmpty()){
                final CampaignUserEntry item = items.get(i);
                aq.id(viewHolder.img).image(item.getImage_profile());
                viewHolder.title.setText(item.getDisplay_name());
                viewHolder.title.setTextColor(Color.BLACK);
                viewHolder.title.setTypeface(Util.getTMediumFont(this.context));
                // The layout's description view has no use here, so it is hidden on every bind.
                viewHolder.tel.setVisibility(View.GONE);
                // onClick reads this tag and casts it back to CampaignUserEntry.
                viewHolder.setTag(item);
            }
        }catch (Exception ex){

        }
    }

    /**
     * The id is simply the position, so it follows the row's place in the list rather than the
     * entry.
     */
    public long getItemId(int pos) {
        return pos;
    }

    public int getItemCount() {
        return items.size();
    }
}
