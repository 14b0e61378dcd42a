// Stand-in for Google Maps v2's BitmapDescriptor (the Maps library is not available here):
// it keeps the resource id or bitmap that a marker's icon was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public int getResourceId() { return resourceId; }
    public Bitmap getBitmap() { return bitmap; }
}
