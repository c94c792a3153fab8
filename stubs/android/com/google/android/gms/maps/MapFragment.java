package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/*
 * Stand-in for the Google Maps client of Google Play services (stubs/, named in the README): only
 * the members SnapUp calls. The map keeps its markers and camera and shows each marker as a
 * clickable view; it draws no map tiles. Its view is a horizontal row, so the markers stand side by
 * side at their icons' own size in the order they were added, with no geography.
 */
public class MapFragment extends Fragment {

    private LinearLayout mLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = new LinearLayout(getActivity());
        return mLayout;
    }

    /** The map is handed over on the main thread once the fragment has its view. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(new GoogleMap(mLayout));
            }
        });
    }
}
