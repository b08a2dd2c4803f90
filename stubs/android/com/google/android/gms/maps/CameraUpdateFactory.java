/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom, 0, 0));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom, 0, 0));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> new CameraPosition(map.getCameraPosition().target, zoom, 0, 0));
    }

    /**
     * The greatest zoom at which the bounds fit into width x height pixels less padding on each
     * side, centred on the bounds.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> {
            float density = map.density();
            double unit = Projection.worldSize(0, density);
            double x1 = Projection.worldX(bounds.southwest.longitude, unit);
            double x2 = Projection.worldX(bounds.northeast.longitude, unit);
            double y1 = Projection.worldY(bounds.northeast.latitude, unit);
            double y2 = Projection.worldY(bounds.southwest.latitude, unit);
            double spanX = Math.max(x2 - x1, 1e-9);
            double spanY = Math.max(y2 - y1, 1e-9);
            double availableX = Math.max(width - 2.0 * padding, 1);
            double availableY = Math.max(height - 2.0 * padding, 1);
            double zoom = Math.min(Math.log(availableX / spanX), Math.log(availableY / spanY)) / Math.log(2);
            LatLng centre = Projection.fromWorld((x1 + x2) / 2, (y1 + y2) / 2, unit);
            return new CameraPosition(centre, (float) zoom, 0, 0);
        });
    }
}
