/*
 * Shows category groups of TravelEntry as rows. Each row has a heading from its first entry's
 * category and a nested three-column RecyclerView sized to the whole display. Every outer bind
 * builds a new RegionAdapter3 for that group and passes it the current item-click listener. Taps
 * on tiles then reach OnRecyclerViewItemClickListener with the entry read from the tile's tag. The
 * nested adapter returns every entry of the group, and the see-more button is hidden on every
 * bind.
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

public class SelectTripAdapter2 extends RecyclerView.Adapter<SelectTripAdapter2.ViewHolder> implements View.OnClickListener {
    private Bitmap bmp = null;
    /**
     * Each inner list must be non-empty, because the heading is read from element 0. An empty
     * group throws IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<TravelEntry>> items = null;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener<TravelEntry> itemClickListener;
    private OnClickSeeMoreListener onClickSeeMoreListener;
    public Context context;
    Language language;
    AQuery aq;

    /**
     * Keeps the caller's list by reference, so changes to it show only after this adapter is
     * notified.
     */
    public SelectTripAdapter2(Context context, ArrayList<ArrayList<TravelEntry>> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        language = new Language(context);
        aq = new AQuery(context);

    }

    @Override
    public void onClick(View v) {
        // Reads the entry from the clicked view's tag and does nothing while no listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (TravelEntry) v.getTag());
        }
    }

    /**
     * Each bind copies the current value into that row's nested adapter. Rows bound earlier keep
     * the value they got until they rebind.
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

    @Override
    public long getItemId(int position) {
        // The id is simply the adapter position.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates without attaching, which also drops the root's XML layout params. The params
        // set next make each row match its parent in both directions.
        View v = inflater.inflate(R.layout.item_thailand_travel4, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
        );
        v.setLayoutParams(lp);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The local is final so the click handler below can capture this group.
        final ArrayList<TravelEntry> item = items.get(position);
        // Only the first entry's category sets the heading. If it matches none of the three
        // values, the TextView keeps whatever text it held before.
        if (item.get(0).getCategories().equals("travel")) {
            viewHolder.cat.setText("ที่เที่ยว");
        } else if (item.get(0).getCategories().equals("accommodation")) {
            viewHolder.cat.setText("ที่พัก");
        } else if (item.get(0).getCategories().equals("restaurant")) {
            viewHolder.cat.setText("ร้านอาหาร");
        }
        // The button is hidden for any group size. The handler below is still attached, and it
        // checks the listener at click time.
        viewHolder.btn_more.setVisibility(View.GONE);
        viewHolder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSeeMoreListener != null) onClickSeeMoreListener.onClickSeeMore(item);
            }
        });
        // A fresh nested adapter replaces the recycled row's old one. The listener is read from
        // its field only on click, so passing it after setAdapter is enough.
        RegionAdapter3 ra3 = new RegionAdapter3(context, item);
        viewHolder.content.setAdapter(ra3);
        ra3.notifyDataSetChanged();
        ra3.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cat;
        public Button btn_more;
        public RecyclerView content;

        /**
         * Sets up the nested grid once per created holder. This means the decoration, layout
         * manager and size are not added again when the holder rebinds.
         */
        public ViewHolder(View view) {
            super(view);
            cat = (TextView) view.findViewById(R.id.cat);
            btn_more = (Button) view.findViewById(R.id.btn_more);
            cat.setTypeface(Util.getTBoldFont(context));
            content = (RecyclerView) view.findViewById(R.id.content);
            // The grid is vertical with three columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context);
            gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            gridLayoutManager.setColumns(3);
            gridLayoutManager.scrollToPosition(0);
            WindowManager wm = (WindowManager) SelectTripAdapter2.this.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int high = size.y;
            // The nested list takes the display's full usable size in pixels. A 1080×1920 screen
            // gives a grid 1080 px wide and 1920 px tall, however many entries it holds.
            content.setLayoutParams(new LinearLayout.LayoutParams(width, high));
            content.setLayoutManager(gridLayoutManager);
            // The size is fixed explicitly above, so changes to the content do not resize the
            // nested list itself.
            content.setHasFixedSize(true);
            // The divider decoration is added once, here, so rebinding never stacks extra
            // dividers.
            content.addItemDecoration(new DividerItemDecoration2(context, OrientationHelper.HORIZONTAL));
        }

        public void setTag(TravelEntry entry) {
            itemView.setTag(entry);
        }
    }

    /**
     * Receives the full group that the row was bound with.
     */
    public interface OnClickSeeMoreListener {
        public void onClickSeeMore(ArrayList<TravelEntry> items);
    }

    /**
     * Nested adapter for one group. A new instance is made per outer bind, and it handles clicks
     * on every tile it inflates.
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
            // Logs the group size at error level every time a group row binds.
            Log.e("RegionEntry size", String.valueOf(items.size()));

        }

        @Override
        public void onClick(View v) {
            // The tag always names the entry this tile currently shows, because onBindViewHolder
            // sets it.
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
            // Every tile sends its clicks to this adapter.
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
            // category matches, the icon stays visible with the drawable the recycled view already
            // had.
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
            // shows the launcher icon if loading fails.
            aq.id(viewHolder2.image).image(item.getThumbnail(), true, true, 0, R.drawable.ic_launcher);
            // Puts the entry in the tile's tag for onClick to read back.
            viewHolder2.setTag(item);
        }

        @Override
        public int getItemCount() {
            // There is no cap: a group of 7 entries gives 7 tiles in the three-column grid.
            return items.size();
        }

        /**
         * Caches one tile's views. The title font is applied once, when the holder is created.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView image;
            public ImageView iconType;

            public ViewHolder2(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                // Here context is this nested adapter's own field, which shadows the outer
                // adapter's field.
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
