/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Stand-in only: the view of a GoogleMap. It fills with one plain colour (no tiles), draws the
 * areas, lines and marker images over it, pans with one finger, zooms with two and taps markers.
 */
@SuppressLint("ViewConstructor")
final class MapSurfaceView extends View {
    static final int LAND_COLOR = Color.rgb(0xE8, 0xE4, 0xD8);
    private static final int TAP_SLOP_PX = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private boolean moved;

    MapSurfaceView(Context context) {
        super(context);
    }

    void setMap(GoogleMap map) {
        this.map = map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(LAND_COLOR);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        // Areas are drawn with their fill only; the stroke outline the real map draws around a
        // polygon is not drawn here.
        for (Polygon polygon : map.polygons) {
            Path path = path(projection, polygon.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
        }
        for (Polyline polyline : map.polylines) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path(projection, polyline.getPoints(), false), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIconBitmap();
            // A marker without an image is drawn here as a plain red dot, not as the real map's
            // default pin shape.
            if (icon == null) {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 12, paint);
                continue;
            }
            canvas.save();
            canvas.rotate(marker.getRotation(), p.x, p.y);
            canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(), p.y - marker.getAnchorV() * icon.getHeight(), null);
            canvas.restore();
        }
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        // Only one-finger pan, two-finger pinch zoom and marker taps are handled. The real map's
        // rotate, tilt and double-tap zoom gestures have no effect here, whatever UiSettings says.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && map.getUiSettings().isZoomGesturesEnabled()) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0) {
                        CameraPosition camera = map.getCameraPosition();
                        float zoom = camera.zoom + (float) (Math.log(span / lastSpan) / Math.log(2));
                        map.onGesture(new CameraPosition(camera.target, zoom, 0, 0), !moved);
                        moved = true;
                    }
                    lastSpan = span;
                } else if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    if (!moved && Math.hypot(x - downX, y - downY) < TAP_SLOP_PX) {
                        return true;
                    }
                    if (map.getUiSettings().isScrollGesturesEnabled()) {
                        Point centre = new Point((int) (getWidth() / 2f - (x - lastX)), (int) (getHeight() / 2f - (y - lastY)));
                        LatLng target = map.getProjection().fromScreenLocation(centre);
                        map.onGesture(new CameraPosition(target, map.getCameraPosition().zoom, 0, 0), !moved);
                    }
                    moved = true;
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    map.onGestureEnd();
                } else {
                    Marker tapped = markerAt(event.getX(), event.getY());
                    if (tapped != null) {
                        map.onMarkerTapped(tapped);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    map.onGestureEnd();
                }
                return true;
            default:
                return true;
        }
    }

    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * The topmost visible marker whose image covers the point.
     */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIconBitmap();
            int w = icon == null ? 24 : icon.getWidth();
            int h = icon == null ? 24 : icon.getHeight();
            float left = p.x - marker.getAnchorU() * w;
            float top = p.y - marker.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                return marker;
            }
        }
        return null;
    }
}
