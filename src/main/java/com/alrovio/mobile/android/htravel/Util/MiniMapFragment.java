/*
 * A SupportMapFragment meant for nesting in another fragment. Once its activity exists it notifies
 * the parent, but only when getMap() returns a map and the parent implements OnMapReadyListener;
 * otherwise nothing is called.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment added into a parent fragment, which it tells through OnMapReadyListener once
 * getMap() has a map.
 */
public class MiniMapFragment extends SupportMapFragment {

    public interface OnMapReadyListener {
        void onMapReady();
    }

    public static MiniMapFragment newInstance() {
        return new MiniMapFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getMap() != null && getParentFragment() instanceof OnMapReadyListener) {
            ((OnMapReadyListener) getParentFragment()).onMapReady();
        }
    }
}
