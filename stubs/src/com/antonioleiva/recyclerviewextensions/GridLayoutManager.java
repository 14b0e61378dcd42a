// Stand-in for recyclerviewextensions' GridLayoutManager (not available here): the support library's
// grid, one column until setColumns says otherwise.
package com.antonioleiva.recyclerviewextensions;

import android.content.Context;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context) {
        super(context, 1);
    }

    public void setColumns(int columns) {
        setSpanCount(columns);
    }
}
