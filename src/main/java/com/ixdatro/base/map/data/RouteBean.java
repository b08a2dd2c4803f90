/*
 * A mutable holder for one route result given to RouteCallback.onSuccess. Its fields stay null or
 * zero until a setter fills them.
 */
package com.ixdatro.base.map.data;

/**
 * 路线规划结果：折线点、距离（米）与时长（秒）。
 */
public class RouteBean {
    private LatLng[] routes;
    private int distanceValue;
    private int durationValue;

    /**
     * Returns the stored array itself, not a copy.
     */
    public LatLng[] getRoutes() {
        return routes;
    }

    public void setRoutes(LatLng[] routes) {
        this.routes = routes;
    }

    public int getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(int distanceValue) {
        this.distanceValue = distanceValue;
    }

    public int getDurationValue() {
        return durationValue;
    }

    public void setDurationValue(int durationValue) {
        this.durationValue = durationValue;
    }
}
