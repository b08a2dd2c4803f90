/*
 * Extends the Google SupportMapFragment so that its map view sits inside a TouchableWrapper,
 * letting callers attach a touch listener to the map area. GoogleMapFragment finds this fragment
 * in its layout and forwards setTouchListener to it.
 */
package com.ixdatro.map.google;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.ixdatro.common.widget.TouchableWrapper;

public class MySupportMapFragment extends SupportMapFragment {
    private ViewGroup container;
    private TouchableWrapper touchWrapper;

    @SuppressLint("ClickableViewAccessibility")
    public void setTouchListener(View.OnTouchListener onTouchListener) {
        // Must be called after onCreateView, because touchWrapper is created there.
        touchWrapper.setOnTouchListener(onTouchListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = (ViewGroup) super.onCreateView(inflater, parent, savedInstanceState);

        // The map's own view becomes the wrapper's only child, and the wrapper is returned as this
        // fragment's view.
        touchWrapper = new TouchableWrapper(getActivity());
        touchWrapper.addView(container);
        return touchWrapper;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onDestroyView() {
        // Child views are removed and the touch listener is cleared before the superclass tears
        // down the map view.
        container.removeAllViews();

        touchWrapper.setOnTouchListener(null);

        super.onDestroyView();
    }
}
