/*
 * Fills a list row for each TravelEntry with its title, like and view counts, optional distance, a
 * subtype icon and a thumbnail. Rows are reused through a ViewHolder tag: the fonts are applied
 * once at inflation, and the texts, distance visibility, icon and image are reset on every bind.
 * setIsTh switches the distance unit between a Thai label and "KM" for later binds.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;

public class TravelAdapter extends BaseAdapter {
    protected Activity context;
    private ArrayList<TravelEntry> items = new ArrayList<TravelEntry>();
    private LayoutInflater mInflater;
    private AQuery aq;

    private boolean isTh = false;

    public TravelAdapter(Context context, ArrayList<TravelEntry> items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity)context;

        aq = new AQuery(context);

        // HONEYCOMB is API 11, so AQuery hardware acceleration is turned on only from API 12
        // upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            aq.hardwareAccelerated11();
        }
    }

    /**
     * Affects only rows bound later; rows already on screen keep their unit until they are
     * rebound.
     */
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
        // Uses the entry's own id rather than the position, so an id stays with its entry when the
        // list is reordered.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TravelEntry item = items.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_traveguid2, parent, false);

            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.textlike = (TextView) convertView.findViewById(R.id.textlike);
            holder.textviews = (TextView) convertView.findViewById(R.id.textviews);

            holder.fixtextviews= (ImageView) convertView.findViewById(R.id.fixtxtviews);

            holder.distance = (TextView) convertView.findViewById(R.id.distance);

            // Typefaces are set only when a view is first inflated; recycled views keep them, so
            // the bind step does not set them again.
            holder.textTitle.setTypeface(Util.getTBoldFont(context));
            holder.textlike.setTypeface(Util.getTBoldFont(context));
            holder.textviews.setTypeface(Util.getTBoldFont(context));
            holder.distance.setTypeface(Util.getTBoldFont(context));
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.iconType = (ImageView) convertView.findViewById(R.id.iconType);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textTitle.setText(item.getTitle());
        holder.textlike.setText(item.getLikes());
        holder.textviews.setText(item.getViews());
        // getDistance must not return null. An empty string hides the field; otherwise the unit is
        // appended after a space, e.g. "3.2" becomes "3.2 KM" when isTh is false.
        if(!item.getDistance().equals("")){
            holder.distance.setVisibility(View.VISIBLE);
            String str_km;
            if(isTh){
                str_km = "กม.";
            }else{
                str_km = "KM";
            }

            holder.distance.setText(item.getDistance() +" "+str_km);
        } else {
            holder.distance.setVisibility(View.GONE);
        }


        // The subtype is matched exactly against the four fixed strings. Any other value shows no
        // icon.
        holder.iconType.setImageDrawable(null);
        if (item.getSubType().equals("โรงแรม/ที่พัก")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hotel_active));
        } else if (item.getSubType().equals("ท่องเที่ยว")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_place_active));
        } else if (item.getSubType().equals("ร้านอาหาร")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_food_active));
        } else if (item.getSubType().equals("ช๊อปปิ้ง")) {
            holder.iconType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check_in_shopping));
        }

        // fit() scales the thumbnail to the ImageView's measured size, and the load targets this
        // holder's view, so a recycled row shows the newer load.
        Picasso.with(holder.image.getContext())
                .load(item.getThumbnail())
                .fit()
                .into(holder.image);

        return convertView;
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getBaseContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public class ViewHolder {
        public TextView textTitle, textlike, textviews,distance;
        public ImageView image, fixtextviews, iconType;
        public int position;
    }
}
