/*
 * Stand-in for Google Maps (play-services-maps), which no registry serves: only the members the
 * app calls. A map that keeps its markers and camera; nothing is drawn.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A framework fragment holding a GoogleMap; its view is a plain, empty View.
 */
public class MapFragment extends Fragment {

    private GoogleMap map;

    public MapFragment() {
    }

    /**
     * The same map for the whole life of the fragment; null before the fragment is attached.
     */
    public GoogleMap getMap() {
        if (map == null && getActivity() != null)
            map = new GoogleMap(getActivity());
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        getMap().setView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map != null)
            map.setView(null);
    }
}
