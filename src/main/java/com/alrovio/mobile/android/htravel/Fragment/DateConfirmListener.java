/*
 * Callback that receives a confirmed date as separate year, month and day numbers.
 */
package com.alrovio.mobile.android.htravel.Fragment;

interface DateConfirmListener {
    public void onConfirm(int year, int month, int date);

}
