package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Google Maps client of Google Play services (stubs/, named in the README): only
 * the members SnapUp calls. The map keeps its markers and camera and shows each marker as a
 * clickable view; it draws no map tiles. The markers stand side by side at their icons' own size
 * in the order they were added (MapFragment's row), with no geography.
 */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final ViewGroup mLayout;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private OnMarkerClickListener mOnMarkerClickListener;
    private CameraUpdate mCamera;

    GoogleMap(ViewGroup layout) {
        mLayout = layout;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update;
    }

    /**
     * Each marker is an image view tagged with its Marker, next in the map's row; a tap goes to the
     * click listener.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition());
        ImageView view = new ImageView(mLayout.getContext());
        view.setImageResource(options.getIcon().getResourceId());
        view.setTag(marker);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMarkerClickListener != null) {
                    mOnMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mLayout.addView(view);
        mMarkers.add(marker);
        return marker;
    }

    public void clear() {
        mLayout.removeAllViews();
        mMarkers.clear();
    }
}
