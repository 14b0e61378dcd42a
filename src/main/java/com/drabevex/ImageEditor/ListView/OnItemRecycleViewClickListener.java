/*
 * Callback receiving a clicked list item's data and its position.
 */
package com.drabevex.ImageEditor.ListView;

public interface OnItemRecycleViewClickListener {
	void onItemClick(ListViewData data, int position);
}
