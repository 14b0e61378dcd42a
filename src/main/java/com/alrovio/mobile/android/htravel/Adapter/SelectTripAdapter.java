/*
 * Shows a vertical list of groups, where each group is an inner list of TravelEntry. Each row gets
 * a heading from the first entry's category and a nested three-column RecyclerView of tiles. Every
 * outer bind creates a new RegionAdapter3 for that group and gives it the current item-click
 * listener. A tap on a tile then reaches OnRecyclerViewItemClickListener with the entry stored in
 * that tile's tag. The nested list shows at most three tiles. Larger groups reveal a button that
 * passes the whole group to OnClickSeeMoreListener. Set the listeners before rows bind, because
 * each nested adapter copies the item listener when its row binds.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.DividerItemDecoration2;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;

public class SelectTripAdapter extends RecyclerView.Adapter<SelectTripAdapter.ViewHolder> implements View.OnClickListener {
    private Bitmap bmp = null;
    /**
     * Each inner list must be non-empty, because onBindViewHolder reads element 0 to choose the
     * heading. An empty group throws IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<TravelEntry>> items = null;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener<TravelEntry> itemClickListener;
    private OnClickSeeMoreListener onClickSeeMoreListener;
    public Context context;
    Language language;
    AQuery aq;

    /**
     * Keeps the caller's list by reference, so later changes to it show only after the caller
     * notifies this adapter.
     */
    public SelectTripAdapter(Context context, ArrayList<ArrayList<TravelEntry>> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        language = new Language(context);
        aq = new AQuery(context);

    }

    /**
     * Takes the TravelEntry from the clicked view's tag. The cast fails if the tag holds anything
     * else, and nothing happens while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (TravelEntry) v.getTag());
        }
    }

    /**
     * Each later bind copies this value into that row's RegionAdapter3. Rows that are already
     * bound keep the listener that was current when they were bound, until they rebind.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<TravelEntry> listener) {
        this.itemClickListener = listener;
    }

    public void setOnSeeMoreListener(OnClickSeeMoreListener onClickSeeMoreListener) {
        this.onClickSeeMoreListener = onClickSeeMoreListener;
    }

    /**
     * Gives the same value as getItemCount: the number of groups.
     */
    public int getCount() {
        return items.size();
    }

    public ArrayList<TravelEntry> getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the adapter position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout root's own layout_* attributes. The
        // ViewHolder gives the nested list an explicit size.
        View v = inflater.inflate(R.layout.item_thailand_travel2, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The local is final so the see-more click handler below can capture this group.
        final ArrayList<TravelEntry> item = items.get(position);
        // Only the first entry's category decides the heading. For any other value, the TextView
        // keeps whatever text it held before, for example from the row it was recycled from.
        if (item.get(0).getCategories().equals("travel")) {
            viewHolder.cat.setText("ที่เที่ยว");
        } else if (item.get(0).getCategories().equals("accommodation")) {
            viewHolder.cat.setText("ที่พัก");
        } else if (item.get(0).getCategories().equals("restaurant")) {
            viewHolder.cat.setText("ร้านอาหาร");
        }
        // Uses the same limit as the nested adapter's cap. A group of 5 shows 3 tiles plus this
        // button; a group of 3 shows all 3 tiles and hides the button.
        if (item.size() > 3) {
            viewHolder.btn_more.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btn_more.setVisibility(View.GONE);
        }
        viewHolder.btn_more.setTextSize(20);
        viewHolder.btn_more.setTypeface(Util.getTBoldFont(context));
        // A new handler is attached on every bind so that it captures the current group. The
        // listener is checked at click time, so a listener set after binding still gets clicks.
        viewHolder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSeeMoreListener != null) onClickSeeMoreListener.onClickSeeMore(item);
            }
        });
        // A fresh nested adapter replaces the one the recycled row held. Passing the listener
        // after setAdapter still works, because tiles read the field only when clicked.
        RegionAdapter3 ra3 = new RegionAdapter3(context, item);
        viewHolder.content.setAdapter(ra3);
        ra3.notifyDataSetChanged();
        ra3.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Sets up the nested grid once per created holder, not once per bind. This means the layout
     * manager, size and divider decoration are added only once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cat;
        public Button btn_more;
        public RecyclerView content;

        public ViewHolder(View view) {
            super(view);
            cat = (TextView) view.findViewById(R.id.cat);
            btn_more = (Button) view.findViewById(R.id.btn_more);
            cat.setTypeface(Util.getTBoldFont(context));
            content = (RecyclerView) view.findViewById(R.id.content);
            // The grid is three columns in vertical order. Its height is the fixed R.dimen.row_h.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context);
            gridLayoutManager.setColumns(3);
            gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            gridLayoutManager.scrollToPosition(0);
            WindowManager wm = (WindowManager) SelectTripAdapter.this.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // getSize reports the display's usable size in pixels. For example, on a
            // 1080-pixel-wide screen the nested list is 1080 px wide, whatever its parent's width.
            display.getSize(size);
            int width = size.x;
            content.setLayoutParams(new LinearLayout.LayoutParams(width, context.getResources().getDimensionPixelSize(R.dimen.row_h)));
            content.setLayoutManager(gridLayoutManager);
            // The size is fixed by the params set above, so changes to the adapter's content do
            // not resize the nested list itself.
            content.setHasFixedSize(true);
            content.addItemDecoration(new DividerItemDecoration2(context, OrientationHelper.HORIZONTAL));
        }

        public void setTag(TravelEntry entry) {
            itemView.setTag(entry);
        }
    }

    /**
     * Receives the full group, including the entries beyond the three tiles shown.
     */
    public interface OnClickSeeMoreListener {
        public void onClickSeeMore(ArrayList<TravelEntry> items);
    }

    /**
     * Nested adapter for one group. One instance is made per outer bind, and it acts as the click
     * listener of every tile it inflates.
     */
    class RegionAdapter3 extends RecyclerView.Adapter<RegionAdapter3.ViewHolder2> implements View.OnClickListener {
        private Bitmap bmp = null;
        private ArrayList<TravelEntry> items = null;
        private LayoutInflater inflater;
        private OnRecyclerViewItemClickListener<TravelEntry> itemClickListener;
        Context context;
        AQuery aq;

        public RegionAdapter3(Context context, ArrayList<TravelEntry> items) {
            super();
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
            aq = new AQuery(context);
            // Logs the group size at error level each time a group row binds.
            Log.e("RegionEntry size", String.valueOf(items.size()));

        }

        @Override
        public void onClick(View v) {
            // The tag is set in onBindViewHolder, so it names the entry the tile shows right now.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, (TravelEntry) v.getTag());
            }
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener<TravelEntry> listener) {
            this.itemClickListener = listener;
        }


        public int getCount() {
            return items.size();
        }

        public TravelEntry getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = inflater.inflate(R.layout.item_thailand_travel3, null);
            // Every tile sends its clicks to this adapter's onClick.
            v.setOnClickListener(this);
            return new ViewHolder2(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder2 viewHolder2, int i) {
            TravelEntry item = items.get(i);
            Log.e("item.getTitle()" + i, item.getTitle() + i);
            viewHolder2.title.setSingleLine(true);
            viewHolder2.title.setText(item.getTitle());
            viewHolder2.iconType.setVisibility(View.VISIBLE);
            // The category may be in Thai or in English, and each pair selects one icon. If no
            // category matches, the icon stays visible with whatever drawable the recycled view
            // already had.
            if (item.getCategories().equals("โรงแรม/ที่พัก") || item.getCategories().equals("accommodation")) {
                viewHolder2.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hotel_active));
            } else if (item.getCategories().equals("ท่องเที่ยว") || item.getCategories().equals("travel")) {
                viewHolder2.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_place_active));
            } else if (item.getCategories().equals("ร้านอาหาร") || item.getCategories().equals("restaurant")) {
                viewHolder2.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_food_active));
            } else if (item.getCategories().equals("ช๊อปปิ้ง") || item.getCategories().equals("shopping")) {
                viewHolder2.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check_in_shopping));
            }
            // AQuery loads the thumbnail with memory and file caching and a target width of 0. It
            // falls back to the launcher icon if loading fails.
            aq.id(viewHolder2.image).image(item.getThumbnail(), true, true, 0, R.drawable.ic_launcher);
            // Puts the entry in the tile's tag, where onClick reads it back.
            viewHolder2.setTag(item);
        }

        // At most three entries per category are shown; the rest are reached via "see more"
        @Override
        public int getItemCount() {
            // For example, 5 entries give 3 tiles at positions 0 to 2, and 2 entries give 2 tiles.
            return items.size() <= 3 ? items.size() : 3;
        }

        /**
         * Caches one tile's views and applies the title font once, when the holder is created.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView image;
            public ImageView iconType;

            public ViewHolder2(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                // Here context is RegionAdapter3's own field, which shadows the outer adapter's
                // field.
                title.setTypeface(Util.getTMediumFont(context));
                image = (ImageView) view.findViewById(R.id.image);
                iconType = (ImageView) view.findViewById(R.id.iconType);
            }

            public void setTag(TravelEntry entry) {
                itemView.setTag(entry);
            }
        }
    }
}
