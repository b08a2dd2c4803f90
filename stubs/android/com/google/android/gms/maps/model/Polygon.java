/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled area on the map; made by GoogleMap.addPolygon.
 */
public final class Polygon {
    private final Runnable onChange;
    private final java.util.function.Consumer<Polygon> onRemove;
    private List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;

    /**
     * Stand-in only: made by GoogleMap.
     */
    public Polygon(PolygonOptions options, Runnable onChange, java.util.function.Consumer<Polygon> onRemove) {
        this.points = new ArrayList<>(options.points);
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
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

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
