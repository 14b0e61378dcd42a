/*
 * Shows a single-choice province list and, on OK, launches the composer activity for the chosen
 * province. init must run before the dialog is created, since it builds the adapter and item list
 * the dialog reads. Taps record the row index in position, and the OK handler reads that entry to
 * fill the intent with its coordinates, id and name, then applies a slide transition.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;

import com.alrovio.mobile.android.htravel.Adapter.ProvinceAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.ProvinceEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.ActivityHelper;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.util.file.CacheObj;

import java.util.ArrayList;

public class ProvinceDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {
    private ProvinceAdapter adapter;
    private ArrayList<ProvinceEntry> items;
    private boolean isEn;
    /**
     * Starts at 0 to match the row pre-checked by setSingleChoiceItems, so OK without a tap picks
     * the first entry.
     */
    private int position = 0;
    private Activity context;
    private Handler handler = new Handler();
    private API api;

public void init(Activity context, CacheObj cache) {
    this.context=context;
    items = new ArrayList<ProvinceEntry>();
    Language language = new Language(context);
    // When the language is not Thai, title_en is sent on OK instead of title.
    isEn = ! language.isTH();
    adapter = new ProvinceAdapter(context, items);
    adapter.setIsEnLag(! language.isTH());
    api = new API(context);
}

@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.choose_province)
            .setSingleChoiceItems(adapter, 0, this)
            .setPositiveButton(R.string.button_ok,new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Needs an entry at position; ArrayList.get throws IndexOutOfBoundsException
            // otherwise.
            ProvinceEntry item = items.get(position);

            Intent intent = new Intent();
            intent.putExtra("cache_name", "alrovio");
            String title = item.getTitle();
            if (isEn) {
                title = item.getTitle_en();
            }

            intent.putExtra("tags", "travel");
            intent.putExtra("latitude", item.getLat());
            intent.putExtra("longitude", item.getLon());
            intent.putExtra("place_id",String.valueOf(item.getPlace_id()));
            intent.putExtra("province_name", title);
            intent.putExtra("is_province", true);
            ActivityHelper.startActivityLibrary(context, intent, "com.alrovio.mobile.android.composer.ComposeActivity", 13312);

            // Called right after the launch so the slide animation applies to that transition.
            context.overridePendingTransition(R.anim.libeye_buttom_in, R.anim.libeye_upper_out);

        }
    });

    return builder.create();
}

@Override
public void onClick(DialogInterface dialog, int which) {
    position = which;
}
}
