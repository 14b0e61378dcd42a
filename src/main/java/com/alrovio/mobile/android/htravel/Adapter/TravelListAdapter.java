/*
 * Binds a JSONArray of trips to RecyclerView rows that show a trip name, a day-and-month range and
 * a thumbnail. onCreateViewHolder registers the adapter itself as the click and long-click
 * listener of every row. onBindViewHolder stores the row's JSONObject as the view tag, and onClick
 * and onLongClick read it back to pass to the optional listeners. Dates are expected as
 * dash-separated strings with the month in the second field and the day in the third.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelListAdapter extends RecyclerView.Adapter<TravelListAdapter.ViewHolder>

        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Twelve labels indexed by zero-based month number, used for the date range in
     * onBindViewHolder.
     */
    private String[] shortmonths = {"ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.", "มิ.ย.", "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."};
    protected Context context;
    private JSONArray items;
    private LayoutInflater mInflater;
    private AQuery aq;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;

    /**
     * The tag is the JSONObject set during the bind, so a click passes the trip data of the row as
     * it is currently bound.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            JSONObject model = (JSONObject) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<Object> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<Object> listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            JSONObject model = (JSONObject) v.getTag();
            itemLongClickListener.onItemLongClick(v, model);
        }
        // Returning false reports the long press as not handled, so the framework may also treat
        // the touch as a normal click.
        return false;
    }

    public interface OnRecyclerViewItemLongClickListener<Model> {
        void onItemLongClick(View v, Model model);
    }

    public TravelListAdapter(Context context, JSONArray items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        aq = new AQuery(context);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            aq.hardwareAccelerated11();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public String strTitle;
        public String thumnal;
        public TextView title, tag;
        public ImageView logo;
        public ImageView icon, icon2;
        public int position;

        public ViewHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.title);
            tag = (TextView) v.findViewById(R.id.tag);
            logo = (ImageView) v.findViewById(R.id.logo);
            icon = (ImageView) v.findViewById(R.id.icon);
            icon2 = (ImageView) v.findViewById(R.id.icon2);
        }

        public void setTag(JSONObject tag) {
            this.itemView.setTag(tag);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_travel, parent, false);
        // One adapter instance serves as the listener for all rows; the rows are told apart only
        // by the tag that onBindViewHolder sets.
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // A missing name or date throws JSONException and skips the rest of the bind, so the
            // row is tagged, titled and its dates cleared first: it never keeps a recycled trip.
            final JSONObject data = items.getJSONObject(position);
            holder.setTag(data);
            holder.title.setText(data.optString("trip_name"));
            holder.tag.setText("");
            holder.strTitle = data.getString("trip_name");

            // The month is the second dash field minus one, e.g. "03" gives index 2. A month of
            // "00" gives -1 and is moved to 11; a value above 12 would be out of the array's
            // range.
            int startMonth = Integer.parseInt(data.getString("start_date").split("-")[1]) - 1;
            if (startMonth < 0) {
                startMonth = 11;
            }

            int endMonth = Integer.parseInt(data.getString("end_date").split("-")[1]) - 1;
            if (endMonth < 0) {
                endMonth = 11;
            }

            holder.title.setTypeface(Util.getTBoldFont(context));

            // Joins day and month label for each end, e.g. start fields 03 and 07 with end fields
            // 03 and 09 give "07" plus label 2, then " - ", then "09" plus label 2.
            holder.tag.setText(data.getString("start_date").split("-")[2] + " " + shortmonths[startMonth] + " - " + data.getString("end_date").split("-")[2] + " " + shortmonths[endMonth]);
            holder.tag.setTypeface(Util.getTBoldFont(context));

            holder.icon.setVisibility(View.GONE);
            holder.icon2.setVisibility(View.GONE);

            String url = data.optString("thumbnail");

            // If the Picasso call throws, AQuery loads the same url with memory and file caching
            // and a fade-in, using an already-cached bitmap as the placeholder.
            try {
                Picasso.with(context).load(url).into(holder.logo);
            } catch (Exception e) {
                Bitmap preset = aq.getCachedImage("http://www.cartoondek.com/wp-content/uploads/2011/04/cartoondek-Chi98.jpg");
                aq.id(holder.logo).image(url, true, true, 0, 0, preset, AQuery.FADE_IN);
            }

            // Set only when the whole bind succeeds; after a JSONException the holder keeps the
            // url from its previous bind.
            holder.thumnal = url;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count is read from the JSONArray on each call, so entries added to that same array
        // show up once the RecyclerView is notified.
        return items.length();
    }
}
