/*
 * Shows a bottom-anchored dialog of stacked full-width buttons and reports choices to an
 * ActionSheetListener. The Builder writes settings straight into one ActionSheet object and show()
 * adds it under the tag "actionSheet"; onCreateDialog then builds the buttons from those fields.
 * Every close, by any route, ends in onDismiss, which tells the listener whether an "other" button
 * caused it.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen: one per "other" title, then the cancel button.
 * Built and shown through createBuilder(..)...show().
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * With no setOtherButtonTitles call the sheet holds only the cancel button.
     */
    private String[] otherButtonTitles = new String[0];
    private String cancelButtonTitle;
    /**
     * False by default, so touching outside the sheet does not close it unless the builder turns
     * this on.
     */
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /** Stays true unless an "other" button closed the sheet. */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Buttons stack in the order given, cancel last; titles ("A", "B") give indices 0 and 1
        // with cancel below them.
        LinearLayout sheet = new LinearLayout(getActivity());
        sheet.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < otherButtonTitles.length; i++) {
            // A final copy, since the anonymous listener cannot capture the changing loop
            // variable.
            final int index = i;
            addButton(sheet, otherButtonTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss so the onDismiss that follows reports isCancel as false
                    // to the listener.
                    isCancel = false;
                    dismiss();
                    if (listener != null) listener.onOtherButtonClick(ActionSheet.this, index);
                }
            });
        }
        addButton(sheet, cancelButtonTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves isCancel true, as do the back key and an outside touch, so all three
                // reach the listener as a cancel.
                dismiss();
            }
        });

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        // Transparent so only the buttons show, without the default dialog background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full screen width and only as tall as the buttons.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private void addButton(LinearLayout sheet, String title, View.OnClickListener onClick) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setOnClickListener(onClick);
        sheet.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every kind of close, so the listener hears of cancels and button choices alike.
        if (listener != null) listener.onDismiss(this, isCancel);
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        /**
         * Created with the builder, so every setter call edits this same sheet and show() returns
         * it.
         */
        private ActionSheet sheet = new ActionSheet();

        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelButtonTitle = title;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
