/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker on the map; made by GoogleMap.addMarker. Changes redraw the map.
 */
public final class Marker {
    private final String id;
    private final Runnable onChange;
    private final java.util.function.Consumer<Marker> onRemove;
    private LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private float anchorU;
    private float anchorV;
    private boolean visible;
    private float rotation;
    private Object tag;

    /**
     * Stand-in only: made by GoogleMap.
     */
    public Marker(String id, MarkerOptions options, Runnable onChange, java.util.function.Consumer<Marker> onRemove) {
        this.id = id;
        this.onChange = onChange;
        this.onRemove = onRemove;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.visible = options.visible;
        this.rotation = options.rotation;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        onChange.run();
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        onRemove.accept(this);
    }

    /**
     * Stand-in only: the image, or null for the default pin.
     */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }

    /**
     * Stand-in only: horizontal anchor.
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * Stand-in only: vertical anchor.
     */
    public float getAnchorV() {
        return anchorV;
    }
}
