/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Screen pixels to coordinates and back, for the camera at the time of the getProjection call
 * (Web Mercator, 256 dp tiles, north up).
 */
public final class Projection {
    private final LatLng target;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, float density, int width, int height) {
        this.target = target;
        this.worldSize = worldSize(zoom, density);
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static LatLng fromWorld(double x, double y, double worldSize) {
        double longitude = x / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(target.longitude, worldSize) + point.x - width / 2.0;
        double y = worldY(target.latitude, worldSize) + point.y - height / 2.0;
        return fromWorld(x, y, worldSize);
    }

    public Point toScreenLocation(LatLng location) {
        double x = worldX(location.longitude, worldSize) - worldX(target.longitude, worldSize) + width / 2.0;
        double y = worldY(location.latitude, worldSize) - worldY(target.latitude, worldSize) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }
}
