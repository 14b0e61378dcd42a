/*
 * Binds timeline posts, each a string map, into rows showing the caption, poster name, poster
 * image, a picture and the post time. Binding rewrites the "datetime" value as day, Thai month
 * abbreviation, year and hour:minute, and keeps the raw string if that parsing throws. A share
 * button is visible only while a Facebook session is open. Pressing it logs an analytics page view
 * and opens ShareFacebookActivity with the post's picture and caption. As in the other list
 * adapters, the map is the row's tag for the shared click handler, and add, addAll and remove keep
 * the list and its notifications in step.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.facebook.Session;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.squareup.picasso.Picasso;
import com.alrovio.mobile.android.htravel.Activity.ShareFacebookActivity;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerChildTimelineAdapter extends RecyclerView.Adapter<RecyclerChildTimelineAdapter.ViewHolder> implements View.OnClickListener {
    private List<HashMap<String, String>> items;
    private int itemLayout;
    private Context context;
    private OnRecyclerViewItemClickListener<HashMap<String, String>> itemClickListener;
    private String unit = null;
    private com.alrovio.mobile.android.htravel.Util.Language language;
    /**
     * Created once in the constructor and reused for every row's profile image.
     */
    AQuery aq;

    /**
     * Indexed by month number minus one, so month "01" picks index 0 and "12" picks index 11.
     */
    private String[] shortmonths={"ม.ค.","ก.พ.","มี.ค.","เม.ย.","พ.ค.","มิ.ย.","ก.ค.","ส.ค.","ก.ย.","ต.ค.","พ.ย.","ธ.ค."};

    public RecyclerChildTimelineAdapter(Context context, List<HashMap<String, String>> items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
        this.language = new Language(this.context) ;
        this.aq = new AQuery(this.context);
    }

    public void setItem(List<HashMap<String, String>> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<HashMap<String, String>> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HashMap<String, String> item = items.get(position);
        holder.caption.setTypeface(Util.getTBoldFont(this.context));
        holder.profile_name.setTypeface(Util.getTBoldFont(this.context));
        holder.profile_time.setTypeface(Util.getTMediumFont(this.context));
        holder.caption.setText(item.get("caption"));
        holder.profile_name.setText(item.get("display_name"));
        // The raw value is set first, so the row still shows it if the reformatting below throws.
        holder.profile_time.setText(item.get("datetime"));

        // Reformat "yyyy-MM-dd HH:mm:ss" as "dd <Thai month> yyyy เวลา HH:mm น."
        try {
            String date_time = "";
            date_time+=item.get("datetime").split(" ")[0].split("-")[2];
            // A month part of "03" parses to 3 and selects shortmonths[2]; a value outside 1 to 12
            // throws and is caught below.
            int mo = Integer.parseInt(item.get("datetime").split(" ")[0].split("-")[1]);
            date_time+=" "+shortmonths[mo-1];
            date_time+=" "+item.get("datetime").split(" ")[0].split("-")[0];
            // Dropping the last three characters of the time removes the seconds, so 14:05:30
            // becomes 14:05.
            date_time += " เวลา "+item.get("datetime").split(" ")[1].substring(0, item.get("datetime").split(" ")[1].length() - 3)+" น.";
            holder.profile_time.setText(date_time);
        }catch (Exception ex){ex.printStackTrace();}

        // An empty image value skips the Picasso load for this row.
        if(!"".equals(item.get("image"))) {
            Picasso.with(holder.image.getContext()).load(item.get("image")).into(holder.image);
        }

        // An empty user_image falls back to the launcher icon, so the profile view is always given
        // an image.
        if(!item.get("user_image").equals("")) {
            Log.e("user_image",item.get("user_image"));
            aq.id(holder.profile_image).image(item.get("user_image"));
        }else{
            aq.id(holder.profile_image).image(R.drawable.ic_launcher);
        }

        // The Facebook session is checked on every bind, so the button's visibility reflects the
        // login state at the moment the row was bound.
        Session session = Session.getActiveSession();
        boolean enableButtons = (session != null && session.isOpened());
        if(enableButtons){
            holder.bt_share.setVisibility(View.VISIBLE);
        }else{
            holder.bt_share.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, and it captures this row's final item, so a
        // recycled button always shares the post currently shown.
        holder.bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishStory(item.get("image"), item.get("caption"));
            }
        });

        holder.itemView.setTag(item);


    }

    /**
     * Logs the share as an analytics page view, then starts ShareFacebookActivity from the
     * adapter's context with the post data passed as extras.
     */
    private void publishStory(String pic, String cap) {
        GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_Mytrip_Timeline_share");
        Intent intent = new Intent(this.context, ShareFacebookActivity.class);
        intent.putExtra("pic", pic);
        // The post's caption is sent as "desc", and "caption" is deliberately passed as an empty
        // string.
        intent.putExtra("caption", "");
        intent.putExtra("desc", cap);
        intent.putExtra("link", "http://short.example/7eeb5c");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inserts at the given index and notifies only that position, so the rows after it shift down
     * by one.
     */
    public void add(HashMap<String, String> item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(ArrayList<HashMap<String, String>> data) {
        // Appended rows begin at the old size; 6 posts plus 2 new notifies positions 6 and 7.
        int positionStart = items.size();
        items.addAll(data);
        notifyItemRangeInserted(positionStart, data.size());
    }

    public void remove(HashMap<String, String> item) {
        // The index is taken before removal, so the notification names the row the entry held.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The tag is the map set in onBindViewHolder, which keeps the unchecked cast valid.
            HashMap<String, String> model = (HashMap<String, String>) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }

    /**
     * Looks up each row's child views once after inflation, so later binds only set their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView caption;
        public ImageView image;
        public TextView profile_name;
        public TextView profile_time;
        public CircleImageView profile_image;
        public Button bt_share;

        public ViewHolder(View v) {
            super(v);
            caption = (TextView) v.findViewById(R.id.caption);
            profile_name =(TextView)v.findViewById(R.id.profile_name);
            profile_time =(TextView)v.findViewById(R.id.profile_time);
            image = (ImageView) v.findViewById(R.id.image);
            profile_image =(CircleImageView)v.findViewById(R.id.profile_image);
            bt_share =(Button)v.findViewById(R.id.bt_share);

        }

        public void setTag(TravelEntry tag) {
            itemView.setTag(tag);
        }
    }



}
