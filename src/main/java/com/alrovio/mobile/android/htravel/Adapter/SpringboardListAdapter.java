/*
 * Backs the side-menu list with one row per SBEntry, choosing each row's title, icon and
 * background from the entry's template string and from login and language state. The host stores
 * the entry list and a language callback at construction, then calls setCurent to pick the
 * highlighted row before the list redraws. getView reuses row views through a ViewHolder tag and
 * resets every widget it touches on each bind, because a recycled row may carry another template's
 * state. Only the "language" row raises events, passing a TH/EN flag to the callback.
 */
package com.alrovio.mobile.android.htravel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.Fragment.SpringboardFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.UserInfo;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class SpringboardListAdapter extends BaseAdapter {
    /**
     * Position of the highlighted row; 0 until setCurent is called, so the first row starts
     * highlighted.
     */
    int cur_pos = 0;
    protected Context context;
    private List<SBEntry> items = new ArrayList<SBEntry>();
    private LayoutInflater mInflater;
    /**
     * Receives language-button clicks; may be null, in which case the buttons do nothing.
     */
    private SpringboardFragment.LangListener ln;
    AQuery aq;
    private Language language;

    public SpringboardListAdapter(Context context, List<SBEntry> items, SpringboardFragment.LangListener ln) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.ln = ln;
        aq = new AQuery(context);
        language = new Language(context);
    }

    /**
     * Only stores the index; rows already drawn keep their old background until getView runs again
     * for them.
     */
    public void setCurent(int position) {
        cur_pos = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    /**
     * Returns the same list object the constructor received, so changes made through it change
     * what getCount and getView see.
     */
    public List<SBEntry> getItem() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SBEntry item = items.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_springboard, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.image = (ImageView) convertView.findViewById(R.id.imgThum);
            holder.lang_th = (Button) convertView.findViewById(R.id.lang_th);
            holder.lang_en = (Button) convertView.findViewById(R.id.lang_en);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind first restores the plain-row defaults (buttons hidden, arrow icon at wrap
        // size), since a recycled view may still hold the login or language row's settings.
        holder.lang_th.setVisibility(View.GONE);
        holder.lang_en.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.image.setImageResource(R.drawable.ic_arrow);
        holder.image.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (language.isTH()) {
            holder.text.setText(item.getTitle());
        } else {
            holder.text.setText(item.getTitle_en());
        }
        // If loading the font throws, the text keeps its default typeface and the size-20 setting
        // is skipped too, because both calls share this try.
        try {
            holder.text.setTypeface(Util.getTBoldFont(context));
            holder.text.setTextSize(20);
        } catch (Exception e) {
        }

        // getTemplate must not return null, because each branch below calls equals on it; a
        // template matching no branch keeps the default arrow row.
        final String template = item.getTemplate();
        if (template.equals("login")) {
            // Title order for the login row: the localized title when logged out, otherwise "Log
            // Out", and a non-empty Profile username then replaces either one.
            UserInfo userInfo = new UserInfo(context);
            if (!userInfo.isLogin()) {
                if (language.isTH()) {
                    holder.text.setText(item.getTitle());
                } else {
                    holder.text.setText(item.getTitle_en());
                }
            } else {
                holder.text.setText("Log Out");
            }
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
            aq.id(holder.image).image(R.drawable.ic_launcher);
            // With a null username, the launcher icon set just above stays; an empty username sets
            // that same icon again, and a non-empty one loads the profile image in its place.
            if (Profile.getInstance().getUsername() != null) {
                if (!Profile.getInstance().getUsername().equals("")) {
                    holder.text.setText(Profile.getInstance().getUsername());
                    aq.id(holder.image).image(Profile.getInstance().getImgProfile());
                } else {
                    aq.id(holder.image).image(R.drawable.ic_launcher);
                }
            }
        } else if (template.equals("language")) {
            holder.lang_th.setVisibility(View.VISIBLE);
            holder.lang_en.setVisibility(View.VISIBLE);
            // The TH button reports false and the EN button reports true, both with the clicked
            // view.
            holder.lang_th.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ln != null)
                        ln.callback(v, false);
                }
            });
            holder.lang_en.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ln != null)
                        ln.callback(v, true);
                }
            });
            // INVISIBLE rather than GONE keeps the icon's space, so the title stays where it sits
            // on the other rows.
            holder.image.setVisibility(View.INVISIBLE);
        } else if (template.equals("home")) {
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
            holder.image.setBackgroundResource(R.drawable.ic_arrow);
        } else if (template.equals("about")) {
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
            aq.id(holder.image).image(R.drawable.ic_launcher);
        }

        // Highlight comes first so that the home and language branches below can override it: the
        // home row stays orange and the language row gray_0 even when selected.
        if (cur_pos == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_2));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // Black is set on every bind so that a view recycled from the home row does not keep white
        // text.
        holder.text.setTextColor(context.getResources().getColor(R.color.black));
        if (template.equals("home")) {
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.orange));
        }else if(template.equals("language")){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_0));
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView text;
        public ImageView image;
        public int position;
        public Button lang_th;
        public Button lang_en;
    }
}
