/*
 * Generic click callback passing the clicked view and its bound item.
 */
package com.alrovio.mobile.android.htravel.Listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(View view, T item);

}
