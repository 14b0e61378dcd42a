/*
 * Spaces RecyclerView items with a fixed empty gap by setting only item offsets. No onDraw is
 * overridden, so the gap shows the list's own background.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a blank gap between tiles (after each column when HORIZONTAL, each row when VERTICAL)
 * and draws nothing, for rows of picture tiles.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private int mGap;
    private int mOrientation;

    public DividerItemDecoration2(Context context, int orientation) {
        // This is 4 dp in pixels, truncated: density 1.5 gives 6 and density 3 gives 12.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Unlike DividerItemDecoration, HORIZONTAL is the tested case here and everything else
        // counts as vertical.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mGap, 0);
        } else {
            outRect.set(0, 0, 0, mGap);
        }
    }
}
