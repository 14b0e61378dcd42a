/*
 * Turns a list of FanHEntry records into rows of the item_fan_h_travel layout for a RecyclerView
 * and passes row taps to one listener. onCreateViewHolder inflates a row and makes this adapter
 * its click handler. onBindViewHolder fills the cached views from the entry at that position and
 * stores the entry as the row's view tag. onClick reads that tag back, so the listener receives
 * the entry that was bound last to the tapped row. One AQuery instance, built in the constructor,
 * loads every row's thumbnail.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.FanHEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing View.OnClickListener lets this one adapter instance act as the click handler for
 * every row it inflates.
 */
public class TrueyouAdapter extends  RecyclerView.Adapter<TrueyouAdapter.ViewHolder> implements View.OnClickListener{
    private String TAG = "TrueyouAdapter";
    /**
     * Holds the caller's list by reference, so later edits the caller makes to it change the
     * counts and items this adapter reports.
     */
    private List<FanHEntry> items;
    protected Context context;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener<FanHEntry> itemClickListener;
    private AQuery aq;

    /**
     * Looks up each child view once when a row is inflated, so binding a recycled row does no
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtTag;
        public TextView txtPrivilegesLine1;
        public TextView txtPrivilegesLine2;
        public TextView txtDistance;
        public ImageView imgMain;
        public ImageView imgBlackcard;
        public ImageView imgRedcard;
        public ImageView heart;


        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtTag = (TextView) itemView.findViewById(R.id.txtTag);
            txtPrivilegesLine1 = (TextView) itemView.findViewById(R.id.txtPrivilegesLine1);
            txtPrivilegesLine2 = (TextView) itemView.findViewById(R.id.txtPrivilegesLine2);
            txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);
            imgMain = (ImageView) itemView.findViewById(R.id.image);
            imgBlackcard = (ImageView) itemView.findViewById(R.id.imageblakcard);
            imgRedcard = (ImageView) itemView.findViewById(R.id.imageredcard);
            heart = (ImageView) itemView.findViewById(R.id.heart);
        }

        /**
         * onClick depends on this tag. Rows are reused for other positions, so every bind must
         * reset it.
         */
        public void setTag(FanHEntry item) {
            itemView.setTag(item);
        }
    }

    public TrueyouAdapter(Context act, ArrayList<FanHEntry> items) {
        this.items = items;
        this.context = act;
        aq = new AQuery(context);
        // Enable hardware acceleration on API levels above 11
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            aq.hardwareAccelerated11();
        }
    }


    @Override
    public void onClick(View v) {
        // The cast expects the tag that onBindViewHolder stored through setTag.
        if (itemClickListener != null) {
            FanHEntry model = (FanHEntry) v.getTag();
            itemClickListener.onItemClick(v, model);
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<FanHEntry> listener) {
        this.itemClickListener = listener;
    }


    @Override
    public TrueyouAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fan_h_travel, parent, false);
        // The listener is set on the row's root view, so the tag that onClick reads belongs to the
        // same view that setTag wrote to.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final TrueyouAdapter.ViewHolder holder, int position) {
        FanHEntry item = items.get(position);
        // Both typefaces are loaded from the app's assets again on every bind.
        Typeface TBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/TBold.ttf");
        Typeface TMediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/TMedium.ttf");
        String TagTxt =null;

        holder.txtTitle.setText(item.getTitle());
        holder.txtTitle.setTypeface(TBoldFont);
        // The distance, a space and the fixtxt_km string are joined. For example, a distance of 3
        // shows "3 " followed by that string.
        holder.txtDistance.setText(item.getDistance() + " " + context.getResources().getString(R.string.fixtxt_km));
        holder.txtDistance.setTypeface(TMediumFont);

        // Commas become spaces, so "spa,pool" shows as "spa pool". A null tag leaves the recycled
        // text in place, but the check below then hides the view.
        if(item.getTag() != null){
            TagTxt = item.getTag().replaceAll(",", " ");
            holder.txtTag.setText(TagTxt);
            holder.txtTag.setTypeface(TMediumFont);
        }
        if(TagTxt == null || TagTxt.trim().isEmpty()){
            holder.txtTag.setVisibility(View.GONE);
        } else {
            holder.txtTag.setVisibility(View.VISIBLE);
        }
        // An exception while binding privileges is only logged, and the rest of the bind still
        // runs.
        try {
            // Cleared first, so lines this entry does not fill hide below instead of showing a
            // recycled row's privileges.
            holder.txtPrivilegesLine1.setText("");
            holder.txtPrivilegesLine2.setText("");
            if (item.getPrivileges() != null) {
                List<String> privilegeslist = Arrays.asList(item.getPrivileges());
                for (int i = 0; i < privilegeslist.size(); i++) {
                    if (i == 1) {
                        holder.txtPrivilegesLine2.setText(privilegeslist.get(i));
                        holder.txtPrivilegesLine2.setTypeface(TMediumFont);
                        holder.txtPrivilegesLine2.setVisibility(View.VISIBLE);
                    } else if (i == 0) {
                        holder.txtPrivilegesLine1.setText(privilegeslist.get(i));
                        holder.txtPrivilegesLine1.setTypeface(TMediumFont);
                        holder.txtPrivilegesLine1.setVisibility(View.VISIBLE);
                    }
                }
                // With a single privilege, the second line is hidden even though it was already
                // cleared.
                if (privilegeslist.size() < 2) {
                    holder.txtPrivilegesLine2.setVisibility(View.GONE);
                }
            }

            // A privilege that is only whitespace, such as " ", also hides its line.
            if(holder.txtPrivilegesLine1.getText().toString().trim().isEmpty()){
                holder.txtPrivilegesLine1.setVisibility(View.GONE);
            }
            if(holder.txtPrivilegesLine2.getText().toString().trim().isEmpty()){
                holder.txtPrivilegesLine2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }


        // If the grade array is empty, both badges are hidden.
        List<String> gradelist = Arrays.asList(item.getCouponGrade());
        if (!gradelist.isEmpty()) {

            // Both badges are hidden before the loop, so a recycled row never keeps a badge from
            // an earlier entry.
            holder.imgBlackcard.setVisibility(View.GONE);
            holder.imgRedcard.setVisibility(View.GONE);
            for (int i = 0; i < gradelist.size(); i++) {
                // Codes are handled in order, and "2944" hides both badges at that point. So
                // ["2942","2944"] shows no badge, while ["2944","2942"] shows the black-card
                // image.
                if (gradelist.get(i).toString().equals("2944")) {
                    holder.imgBlackcard.setVisibility(View.GONE);
                    holder.imgRedcard.setVisibility(View.GONE);
                } else if (gradelist.get(i).toString().equals("2943")) {
                    holder.imgRedcard.setVisibility(View.VISIBLE);
                } else if (gradelist.get(i).toString().equals("2942")) {
                    holder.imgBlackcard.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.imgBlackcard.setVisibility(View.GONE);
            holder.imgRedcard.setVisibility(View.GONE);
        }
        int level = 0;
        // A null, empty or non-numeric extra counts as 0.
        if (item.getExtra() != null && !item.getExtra().isEmpty()) {
            try {
                level = Integer.parseInt(item.getExtra());
            } catch (NumberFormatException e) {
            }
        }
        // Levels 1 to 5 pick heart_1 to heart_5. Any other value, such as 0 or 6, falls to
        // heart_4.
        switch (level) {
            case 1:
                holder.heart.setImageResource(R.drawable.heart_1);
                break;
            case 2:
                holder.heart.setImageResource(R.drawable.heart_2);
                break;
            case 3:
                holder.heart.setImageResource(R.drawable.heart_3);
                break;
            case 4:
                holder.heart.setImageResource(R.drawable.heart_4);
                break;
            case 5:
                holder.heart.setImageResource(R.drawable.heart_5);
                break;
            default:
                holder.heart.setImageResource(R.drawable.heart_4);
                break;

        }
        // The thumbnail is requested through the shared AQuery instance, which loads it into
        // imgMain.
        aq.id(holder.imgMain).image(item.getThumbnail4());
        holder.setTag(item);
    }

    /**
     * Returns the entry's own id rather than its position.
     */
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        // Every entry in the list gets a row.
        return items.size();
    }
}
