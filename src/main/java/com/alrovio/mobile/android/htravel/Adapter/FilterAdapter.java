/*
 * Keeps the full name list and a shown list. Rows are drawn from shown. The Filter computes a new
 * list off the main thread and swaps it into shown on the main thread, after which the list view
 * redraws. The full list is only read, never changed, so filtering again always starts from every
 * name.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows (each row is a TextView) that getFilter() narrows to the names containing the typed
 * text, ignoring case; an empty text shows every name again.
 */
public class FilterAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<String> items;
    /**
     * Starts as the same list object as items. Each filter result replaces it with a new list.
     */
    private List<String> shown;
    private Filter filter;

    public FilterAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.shown = items;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current shown list, so the same name gets another id after
        // filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            // The font is set only on inflation. Recycled rows keep it, so only the text changes
            // on rebinding.
            row.setTypeface(Util.getTMediumFont(context));
        }
        row.setText(shown.get(position));
        return row;
    }

    @Override
    public Filter getFilter() {
        // One Filter, so that each keystroke's request replaces the one still pending.
        if (filter != null) return filter;
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // " Chi" becomes "chi" and matches "Chiang Mai". An empty or null constraint
                // matches every name, because every string contains "".
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<String> found = new ArrayList<>();
                // Runs on the Filter's worker thread and only reads items, so the list must not be
                // changed while filtering.
                for (String item : items) {
                    if (item.toLowerCase().contains(text)) found.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A result of zero names gives an empty list, and the view then shows no rows.
                shown = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}
