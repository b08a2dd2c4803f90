package com.ixdatro.base.map.ui;

import com.ixdatro.base.map.data.LatLng;

/**
 * 地图标记。Two MapMarker objects for the same marker on the map share one getId().
 */
public interface MapMarker {

    /**
     * The marker's id on its map; stable for the marker's life.
     */
    String getId();

    void setPosition(LatLng latLng);

    String getTitle();

    void setTitle(String title);

    void setTag(Object tag);

    void remove();

    void setVisible(boolean visible);

    /**
     * @param degrees clockwise
     */
    void setRotation(double degrees);

    /**
     * (0, 0) is the icon's top left corner, (1, 1) its bottom right.
     */
    void setAnchor(double x, double y);
}
