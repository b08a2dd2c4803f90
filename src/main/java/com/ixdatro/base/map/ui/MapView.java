package com.ixdatro.base.map.ui;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.ixdatro.base.map.data.LatLng;

/**
 * 地图视图，与具体地图 SDK 无关。The implementation is a Fragment that MapSearchHelper.initMap puts on
 * screen; every call other than setMapListener and setTouchListener needs the map to be ready
 * (MapListener.onMapReady).
 */
public interface MapView {

    MapCamera getCamera();

    void clear();

    /**
     * A non-null point keeps the camera target on that point, so gestures zoom around it; null
     * lets the camera move freely again.
     */
    void setBounds(LatLng latLng);

    void setMapListener(MapListener mapListener);

    void setTouchListener(View.OnTouchListener touchListener);

    void moveCamera(LatLng latLng, double zoom, boolean animated, MoveCallback callback);

    /**
     * Fits all points into an area of width x height pixels.
     */
    void moveCamera(LatLng[] points, int width, int height, boolean animated, MoveCallback callback);

    MapMarker addMarker(LatLng position, Bitmap bitmap);

    MapMarker addMarker(LatLng position, int resId);

    /**
     * @param width line width in dp
     */
    MapPolyline addPolyline(LatLng[] points, int color, int width);

    /**
     * @param alpha fill opacity from 0 to 1
     */
    MapPolygon addPolygon(LatLng[] points, int color, double alpha);

    LatLng toLatLng(PointF point);

    PointF toScreenPoint(LatLng latLng);

    void setOnMapTransformListener(OnMapTransformListener listener);

    void setOnMarkerClickListener(MarkerClickListener listener);
}
