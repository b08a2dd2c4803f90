/*
 * A handle to a drawn polygon whose outline can be replaced or removed.
 */
package com.ixdatro.base.map.ui;

import com.ixdatro.base.map.data.LatLng;

/**
 * 地图多边形。
 */
public interface MapPolygon {
    void setPoints(LatLng[] points);

    void remove();
}
