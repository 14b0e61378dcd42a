/*
 * Shows a date picker dialog whose earliest day is today, and remembers the last chosen date.
 * onCreateDialog opens on the remembered date, or on today when there is none. onDateSet stores
 * the pick, tells the listener, then calls populateSetDate. setCalendarViewShown must be called
 * before the dialog is created. setMinDate only works after that, because the dialog field is null
 * until then.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    DateConfirmListener listenner;
    DatePickerDialog datePickerDialog;
    /**
     * -1 means no date yet, so onCreateDialog starts at today. Month is 0-based, as in Calendar.
     */
    int year = -1, month = -1, day = -1;
    boolean show ;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int yy = c.get(Calendar.YEAR);
        int mm = c.get(Calendar.MONTH);
        int dd = c.get(Calendar.DAY_OF_MONTH);
        if (year >= 0) {
            yy = year;
            mm = month;
            dd = day;
        }
        // create a new DatePickerDialog instance and return it
        this.year = yy;this.month = mm; this.day = dd;
        this.datePickerDialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
        DatePicker dp = datePickerDialog.getDatePicker();
        dp.setCalendarViewShown(show);
        // The minimum is the start of today: today stays selectable and earlier days are blocked.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Calendar.set with hour, minute and second keeps the millisecond value from getInstance,
        // so it is subtracted here. For example, 12:00:00.347 becomes 00:00:00.347, and removing
        // 347 ms gives 00:00:00.000.
        dp.setMinDate(c.getTimeInMillis() - c.get(Calendar.MILLISECOND));
        return this.datePickerDialog;
    }

    public void setListener(DateConfirmListener listenner) {
        this.listenner = listenner;
    }

    public void setMinDate(long minDate) {
        this.datePickerDialog.getDatePicker().setMinDate(minDate);
    }

    public void setCalendarViewShown(boolean show){
        this.show = show;
    }


    @Override
    public void onDateSet(DatePicker view, int yy, int mm, int dd) {
        Log.e("yy , mm ,dd", yy + " " + mm + " " + dd + " ");
        if (listenner != null)
            listenner.onConfirm(yy, mm, dd);
        this.year = yy; this.month = mm; this.day = dd;
        // The listener received the 0-based month, but populateSetDate gets it 1-based, so March
        // arrives as 2 and is passed on as 3.
        populateSetDate(yy, mm + 1, dd);
    }

    /**
     * Returns {-1, -1, -1} until a dialog has been created. The month is 0-based.
     */
    public int[] getDate(){
        return  new int[]{this.year, this.month, this.day};
    }
    public void populateSetDate(int year, int month, int day) {
    }

}
