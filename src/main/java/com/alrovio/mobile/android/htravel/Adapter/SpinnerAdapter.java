/*
 * Spinner adapter that shows one text label per position in a recycled TextView with a bold font
 * loaded from assets. The label comes from one of two sources: a raw ArrayList whose elements are
 * cast to String, or the titles of an Entry list. The constructor used decides which source is
 * filled. getView and getDropDownView read objects when it is set and otherwise use entries. Both
 * reuse convertView through a ViewHolder kept in the view's tag.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Dataset.Entry;
import com.alrovio.mobile.android.htravel.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {

    Activity context;
    List<Entry> entries;
    ArrayList objects;
    Typeface TBoldFont;

    /**
     * The context must be an Activity, or the cast throws. This constructor leaves TBoldFont null
     * and entries unset, so every element of objects must be a String.
     */
    public SpinnerAdapter(Context context,
                              int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, textViewResourceId, objects);
        this.objects= objects;
        this.context = (Activity) context;
    }


    public SpinnerAdapter(Activity context, int textViewResourceId,
                          List<Entry> dataTypeList) {
        super(context, textViewResourceId, textViewResourceId, dataTypeList);
        entries=dataTypeList;
        this.context=context;
        // The font is loaded from assets once per adapter, not once per row.
        TBoldFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/TBold.ttf");
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        String string;
        // Only the first constructor sets objects, so null here means the Entry list is the
        // source.
        if (objects==null) {
            string = entries.get(position).getTitle();
        } else{
            string = (String) objects.get(position);
        }

        // The spinner_item layout root must be a TextView, because both convertView and the newly
        // inflated row are cast to it.
        TextView row = (TextView) convertView;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = (TextView) inflater.inflate(R.layout.spinner_item, parent, false);
            holder = new ViewHolder();

            holder.txt = row;
            holder.txt.setTypeface(TBoldFont);
            row.setTag(holder);
        } else {
            // A recycled row already carries its holder and font, so only its text is set again.
            holder = (ViewHolder) row.getTag();
        }

        holder.txt.setText(string);

        return row;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String string;
        if (objects==null) {
            string = entries.get(position).getTitle();
        } else{
            string = (String) objects.get(position);
        }


        LayoutInflater inflater = context.getLayoutInflater();
        TextView row = (TextView) convertView;
        ViewHolder holder;

        // Same reuse as in the drop-down: inflate and tag only when no view is passed in.
        if (row == null) {

            row = (TextView) inflater.inflate(R.layout.spinner_item, parent, false);
            holder = new ViewHolder();

            holder.txt = row;
            holder.txt.setTypeface(TBoldFont);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.txt.setText(string);
        return row;
    }



    /**
     * txt is the row view itself, since the whole row is a single TextView.
     */
    public class ViewHolder {
        public TextView txt;
    }
}
