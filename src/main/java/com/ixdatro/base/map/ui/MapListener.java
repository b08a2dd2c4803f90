package com.ixdatro.base.map.ui;

/**
 * Told once the map can be used.
 */
public interface MapListener {
    void onMapReady(MapView mapView);
}
