// Stand-in for Google Maps v2's SupportMapFragment (the Maps library and its renderer are not available
// here): a support-library fragment with an empty view that holds one GoogleMap stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The fragment's map, made on the first call; it reads the device location through the host activity. */
    public GoogleMap getMap() {
        // Never null here, whereas the library returns null until the fragment's map view is
        // ready.
        if (map == null) map = new GoogleMap(this);
        return map;
    }
}
