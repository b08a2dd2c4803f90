package com.ixdatro.base.map.ui;

/**
 * 标记点击。
 */
public interface MarkerClickListener {
    /**
     * @return true when the click is handled; false lets the map do its default (centre on the
     * marker)
     */
    boolean onMarkerClick(MapMarker marker);
}
