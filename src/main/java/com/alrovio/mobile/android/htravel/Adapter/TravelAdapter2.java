/*
 * Shows TravelEntry items as cells one third of the screen wide, each with a checkbox that
 * reflects whether the entry's id appears in the caller's select list. The adapter never changes
 * select itself: checkbox clicks and cell clicks go out through two optional listeners, and the
 * checked state is rebuilt from select on every bind. Rows are reused through a ViewHolder tag and
 * fonts are set once at inflation. Distance is always hidden, and the type icon comes from
 * matching the entry's categories text.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;

public class TravelAdapter2 extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<TravelEntry> items = new ArrayList<TravelEntry>();
    protected Activity context;
    /**
     * Both listeners are optional; while one is null, its clicks are ignored.
     */
    ClickItemListener clickItemListener;
    CheckSelectedListener checkSelectedListener;
    private ArrayList<TravelEntry> select = new ArrayList<TravelEntry>();
    private AQuery aq;
    /**
     * Cell width in pixels, fixed at construction from the default display's width.
     */
    int width;
    private boolean isTh = false;
    public void setCheckSelectedListener(CheckSelectedListener checkSelectedListener){
        this.checkSelectedListener = checkSelectedListener;
    }

    public void setClickItemListener(ClickItemListener clickItemListener){
        this.clickItemListener = clickItemListener;
    }

    public interface CheckSelectedListener{
        public void  onChecked(int index);
    }

    public interface ClickItemListener{
        public void  onClickItem(TravelEntry entry,int position);
    }

    public TravelAdapter2(Context context, ArrayList<TravelEntry> items, ArrayList<TravelEntry> select) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = (Activity) context;
        this.select = select;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        // Integer division gives a third of the screen, e.g. 1080 px wide gives 360 px per cell;
        // any remainder is dropped.
        width /= 3;

        aq = new AQuery(context);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            aq.hardwareAccelerated11();
        }
    }

    public void setIsTh(boolean isTh){
        this.isTh = isTh;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final TravelEntry item = items.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_traveguid5, parent, false);
            holder = new ViewHolder();

            holder.textTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.textlike = (TextView) convertView.findViewById(R.id.textlike);
            holder.textviews = (TextView) convertView.findViewById(R.id.textviews);

            holder.fixtextviews= (ImageView) convertView.findViewById(R.id.fixtxtviews);

            holder.distance = (TextView) convertView.findViewById(R.id.distance);

            holder.textTitle.setTypeface(Util.getTBoldFont(context));
            holder.textlike.setTypeface(Util.getTBoldFont(context));
            holder.textviews.setTypeface(Util.getTBoldFont(context));
            holder.distance.setTypeface(Util.getTBoldFont(context));
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.iconType = (ImageView) convertView.findViewById(R.id.iconType);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind so that reused views also get the width; the height still wraps
        // the content.
        convertView.setLayoutParams (new FrameLayout.LayoutParams (width, FrameLayout.LayoutParams.WRAP_CONTENT));

        holder.textTitle.setText(item.getTitle()+"\n");
        holder.textlike.setText(item.getLikes());
        holder.textviews.setText(item.getViews());

        // The listener is replaced on each bind so that it reports this bind's position rather
        // than the position of the view's first use.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkSelectedListener != null) checkSelectedListener.onChecked(position);
            }
        });

        // Linear scan by id, so a matching entry counts even when it is a different object; this
        // costs one pass over select for each row drawn.
        boolean in = false;
        for(TravelEntry entry : select){
            if(entry.getId() == item.getId()){
                in = true;
                break;
            }
        }

        // A click toggles the box on screen right away, but the next bind sets it again from
        // select, so a change lasts only if select is updated.
        if(in){
            holder.checkbox.setChecked(true);
        }else{
            holder.checkbox.setChecked(false);
        }

        holder.distance.setVisibility(View.GONE);

        // Hotel is tested first and also by substring, so any categories text containing either
        // hotel word gets the hotel icon before the exact-match tests run; the other categories
        // need an exact match on one of their fixed strings.
        if (item.getCategories().equals("โรงแรม/ที่พัก")||
                item.getCategories().contains("โรงแรม")||item.getCategories().contains("ที่พัก")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hotel_active));
        } else if (item.getCategories().equals("ท่องเที่ยว") ||
                item.getCategories().equals("ที่เที่ยว")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_place_active));
        } else if (item.getCategories().equals("ร้านอาหาร") ||
                item.getCategories().equals("ที่กิน")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_food_active));
        } else if (item.getCategories().equals("ช๊อปปิ้ง")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check_in_shopping));
        }

        Picasso.with(holder.image.getContext())
                .load(item.getThumbnail())
                .fit()
                .into(holder.image);

        // The listener is set again on each bind so that the captured item and position match the
        // entry now shown in this reused view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickItemListener != null) clickItemListener.onClickItem(item,position);
            }
        });

        return convertView;
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getBaseContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public class ViewHolder {
        public TextView textTitle, textlike, textviews,distance;
        public ImageView image, fixtextviews, iconType;
        public CheckBox checkbox;
        public int position;
    }
}
