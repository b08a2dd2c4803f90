/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: camera, markers, lines and areas, kept in memory and drawn by the SupportMapFragment's
 * view. Camera moves report to the camera listeners as the real map does: started, move, then idle
 * (or cancelled). An animated move ends on the next main-loop turn.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private MapSurfaceView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Polygon> polygons = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    private int nextMarkerId;
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private LatLngBounds targetBounds;
    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveCanceledListener moveCanceledListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapSurfaceView view) {
        attach(view);
    }

    /**
     * Draws this map in the given view from now on.
     */
    void attach(MapSurfaceView view) {
        this.view = view;
        view.setMap(this);
        view.invalidate();
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /**
     * The type is only stored for reading back. The view draws the same plain colour for every
     * type, whereas the real map changes its tiles and shows none for MAP_TYPE_NONE.
     */
    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, density(), view.getWidth(), view.getHeight());
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
        if (bounds != null) {
            applyPosition(camera);
        }
    }

    public void moveCamera(CameraUpdate update) {
        cancelPending();
        notifyStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        applyPosition(update.resolver.resolve(this));
        notifyMoved();
        notifyIdle();
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The real map moves the camera over a stretch of time and reports onCameraMove along the way.
     * This stub instead jumps straight to the final position in one posted step, with a single
     * move report.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        cancelPending();
        notifyStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        pendingCallback = callback;
        pendingAnimation = () -> {
            pendingAnimation = null;
            pendingCallback = null;
            applyPosition(update.resolver.resolve(this));
            notifyMoved();
            notifyIdle();
            if (callback != null) {
                callback.onFinish();
            }
        };
        handler.post(pendingAnimation);
    }

    public void stopAnimation() {
        cancelPending();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, () -> view.invalidate(), m -> {
            markers.remove(m);
            view.invalidate();
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, () -> view.invalidate(), p -> {
            polylines.remove(p);
            view.invalidate();
        });
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, () -> view.invalidate(), p -> {
            polygons.remove(p);
            view.invalidate();
        });
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * A tap on a marker: the listener decides; without one, or when it returns false, the camera
     * centres on the marker.
     */
    void onMarkerTapped(Marker marker) {
        // The real map's default also opens the marker's info window when it has one; this stub
        // only centres the camera.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /**
     * A finger gesture moved the camera to the given position.
     */
    void onGesture(CameraPosition position, boolean first) {
        cancelPending();
        if (first) {
            notifyStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        applyPosition(position);
        notifyMoved();
    }

    void onGestureEnd() {
        notifyIdle();
    }

    private void applyPosition(CameraPosition position) {
        LatLng target = position.target;
        if (targetBounds != null && !targetBounds.contains(target)) {
            target = new LatLng(
                    Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude)),
                    Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, target.longitude)));
        }
        // Zoom is held to a fixed 2 to 21 here, while the real map's limits depend on the map type
        // and the place.
        float zoom = Math.max(2f, Math.min(21f, position.zoom));
        camera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        view.invalidate();
    }

    private void cancelPending() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            CancelableCallback callback = pendingCallback;
            pendingAnimation = null;
            pendingCallback = null;
            if (moveCanceledListener != null) {
                moveCanceledListener.onCameraMoveCanceled();
            }
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void notifyStarted(int reason) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void notifyMoved() {
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
    }

    private void notifyIdle() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }
}
