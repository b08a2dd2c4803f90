/*
 * A handle to a drawn polyline whose points can be replaced or removed.
 */
package com.ixdatro.base.map.ui;

import com.ixdatro.base.map.data.LatLng;

/**
 * 地图折线。
 */
public interface MapPolyline {
    void setPoints(LatLng[] points);

    void remove();
}
