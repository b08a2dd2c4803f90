/*
 * Presents a Google Maps marker as the app's MapMarker, forwarding each call straight to that
 * marker and narrowing double arguments to the floats the marker API takes.
 */
package com.ixdatro.map.google;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.ui.MapMarker;

public class GoogleMapMarker implements MapMarker {
    private Marker marker;

    public GoogleMapMarker(Context context, GoogleMap googleMap, Marker marker) {
        this.marker = marker;
    }

    @Override
    public void setPosition(LatLng latLng) {
        marker.setPosition(LatLngConverter.toGmsLatLng(latLng));
    }

    @Override
    public String getId() {
        return marker.getId();
    }

    @Override
    public void setTag(Object tag) {
        marker.setTag(tag);
    }

    @Override
    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    @Override
    public void setRotation(double degrees) {
        marker.setRotation((float) degrees);
    }

    @Override
    public void setAnchor(double x, double y) {
        // Anchor values are fractions of the icon's width and height; 0.5, 0.5 is the centre that
        // addMarker uses.
        marker.setAnchor((float) x, (float) y);
    }

    @Override
    public void setTitle(String title) {
        marker.setTitle(title);
    }
}
