/*
 * RecyclerView adapter for EMCByIdEntry rows, each showing a hotline icon, a title and a telephone
 * number. Every created row gets this adapter as its click listener. onBindViewHolder stores the
 * bound entry in the row's tag, and onClick reads that tag back and passes the view and the entry
 * to the listener given through setOnItemClickListener. Clicks that arrive before a listener is
 * set are ignored.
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

import com.alrovio.mobile.android.htravel.Dataset.EMCByIdEntry;
import com.alrovio.mobile.android.htravel.Listener.OnRecyclerViewItemClickListener;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;

public class EMCByIdAdapter extends RecyclerView.Adapter<EMCByIdAdapter.ViewHolder> implements View.OnClickListener {

    protected Context context;
    private ArrayList<EMCByIdEntry> items;
    private LayoutInflater mInflater;
    /**
     * Null until setOnItemClickListener is called, which is why onClick checks it first.
     */
    private OnRecyclerViewItemClickListener<EMCByIdEntry> itemClickListener;

    public EMCByIdAdapter(Context context, ArrayList<EMCByIdEntry> items) {
        this.items = items;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The cast depends on onBindViewHolder having tagged this itemView with an
            // EMCByIdEntry.
            itemClickListener.onItemClick(v, (EMCByIdEntry) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<EMCByIdEntry> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list, viewGroup, false);
        // One listener serves all rows; the row that was clicked is identified by its tag, not by
        // its position.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        try {
            // Binding is skipped when the list is empty, and an exception thrown part way through
            // leaves the row partly bound, with no error reported.
            if (!items.isEmpty()) {
                EMCByIdEntry item = items.get(i);
                viewHolder.img.setImageResource(R.drawable.hotline_icon);
                viewHolder.title.setText(item.getTitle());
                viewHolder.title.setTextColor(Color.BLACK);
                viewHolder.title.setTypeface(Util.getTMediumFont(context));
                viewHolder.tel.setText(item.getTelNo());
                viewHolder.tel.setTextColor(Color.GRAY);
                viewHolder.setTag(item);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public long getItemId(int pos) {
        // Ids are the adapter positions themselves, so they change whenever items move in the
        // list.
        return pos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public TextView title;
        public TextView tel;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.txtTitle);
            img = (ImageView) v.findViewById(R.id.image);
            tel = (TextView) v.findViewById(R.id.txtDesc);
        }

        public void setTag(EMCByIdEntry tag) {
            // Tags itemView, the same view that got this adapter as its click listener in
            // onCreateViewHolder, so onClick can read the entry back.
            itemView.setTag(tag);
        }
    }
}
