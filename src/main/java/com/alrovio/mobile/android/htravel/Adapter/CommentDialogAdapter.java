/*
 * Backs a ListView of comments held in a SparseArray. Each row shows the display name, the
 * message, a reformatted creation time and an avatar that AQuery loads asynchronously. A row is
 * inflated once, and its views are cached in a ViewHolder stored as the view tag, so recycled rows
 * only rebind text and image. Entries are read with get(position), which looks up a SparseArray
 * key rather than an index, so the keys must run from 0 to size-1 for getCount and the lookups to
 * agree.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.DataCommentEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.Date;

public class CommentDialogAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private SparseArray<DataCommentEntry> items = new SparseArray<DataCommentEntry>();
    protected Context context;
    /**
     * Shared holder field: each getView call overwrites it with the holder of the row being bound,
     * so it points at the current row only during that call.
     */
    ViewHolder holder;
    private AQuery aq;

    public CommentDialogAdapter(Context context, SparseArray<DataCommentEntry> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        aq = new AQuery(context);

        // AQuery hardware acceleration is turned on only for API levels above Honeycomb (11).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            aq.hardwareAccelerated11();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        // SparseArray.get looks up by key, not by index, and returns null when no entry has the
        // key pos.
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return items.get(pos).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // Inflating, findViewById and setTypeface run only for a new row; a recycled row takes its
        // holder from the tag instead.
        if (v == null) {
            v = mInflater.inflate(R.layout.item_list_comment_lv_d, parent, false);
            holder = new ViewHolder();
            holder.displayName = (TextView) v.findViewById(R.id.displayname);
            holder.displayName.setTypeface(Util.getTBoldFont(context));
            holder.comment = (TextView) v.findViewById(R.id.comment);
            holder.comment.setTypeface(Util.getTLightFont(context));
            holder.time = (TextView) v.findViewById(R.id.time);
            holder.time.setTypeface(Util.getTLightFont(context));
            holder.avatar = (ImageView) v.findViewById(R.id.avatar);

            holder.position = position;

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.displayName.setText(items.get(position).getDisplay_name());
        holder.comment.setText(items.get(position).getMessage());
        // Reformat the ISO timestamp; fall back to the raw value if parsing fails
        try {
            // Spaces are turned into '+' so that an offset such as ' 0700' reads as '+0700', which
            // the Z pattern accepts; if parsing or formatting throws, the catch shows the raw
            // created_time text.
            String d = items.get(position).getCreated_time().toString().replace(" ", "+");
            String frompattern = "yyyy-MM-dd'T'HH:mm:ssZ";
            Date newd = Util.toDate(d, frompattern);
            d = Util.datetoStringFormat(newd, "dd MMM yyyy HH:mm:ss a");
            holder.time.setText(d);
        } catch (Exception e) {
            holder.time.setText(items.get(position).getCreated_time().toString());
        }


        Bitmap defaultavatar;
        // The placeholder is looked up by URL in AQuery's image cache and passed as the preset
        // bitmap shown while the avatar loads.
        defaultavatar = aq.getCachedImage("http://www.cartoondek.com/wp-content/uploads/2011/04/cartoondek-Chi98.jpg");
        String uri = "";
        uri = items.get(position).getAvatar();
        // The arguments are url, memory cache on, file cache on, target width 0 (no downsampling),
        // fallback 0 (none), the preset bitmap, and a fade-in animation.
        aq.id(holder.avatar).image(uri, true, true, 0, 0, defaultavatar, AQuery.FADE_IN);


        return v;
    }

    /**
     * Caches a row's views in its tag so each view is found and styled once per inflated row.
     */
    public class ViewHolder {
        public int position;
        public TextView displayName;
        public TextView comment;
        public TextView time;
        public ImageView avatar;
    }
}
