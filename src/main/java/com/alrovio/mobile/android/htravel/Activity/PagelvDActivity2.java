/*
 * The same detail page used for trip places, changing only where the data comes from and how
 * suggestions are listed.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.alrovio.mobile.android.htravel.Adapter.LevelDLisAdapter2;
import com.alrovio.mobile.android.htravel.Dataset.SuggestionsEntry;

/**
 * A place of a trip. A place the user made ("custom" = "yes") is not in the detail API, so its page
 * shows only the title and thumbnail it was opened with.
 */
public class PagelvDActivity2 extends PagelvDActivity {

    @Override
    protected void load() {
        // No request and no show call here, so the spinner must be hidden by hand. readmore and
        // map stay as laid out, because they are only made visible in show.
        if ("yes".equals(getIntent().getStringExtra("custom"))) {
            progress.setVisibility(View.GONE);
            showPictures(new String[]{thumbnail});
        } else
            super.load();
    }

    /**
     * Every suggestion, in text rows.
     */
    @Override
    protected RecyclerView.Adapter suggestionAdapter(SparseArray<SuggestionsEntry> items) {
        // No three-row cut and more is never changed, so every suggestion is listed at once.
        LevelDLisAdapter2 adapter = new LevelDLisAdapter2(this, items);
        adapter.setOnItemClickListener(this);
        return adapter;
    }
}
