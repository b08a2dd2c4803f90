/*
 * A read-only view of the map camera that gives only its zoom.
 */
package com.ixdatro.base.map.ui;

/**
 * 地图相机（当前缩放级别）。
 */
public interface MapCamera {
    double getZoom();
}
