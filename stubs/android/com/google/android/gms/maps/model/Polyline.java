/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on the map; made by GoogleMap.addPolyline.
 */
public final class Polyline {
    private final Runnable onChange;
    private final java.util.function.Consumer<Polyline> onRemove;
    private List<LatLng> points;
    private final int color;
    private final float width;

    /**
     * Stand-in only: made by GoogleMap.
     */
    public Polyline(PolylineOptions options, Runnable onChange, java.util.function.Consumer<Polyline> onRemove) {
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        onChange.run();
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
