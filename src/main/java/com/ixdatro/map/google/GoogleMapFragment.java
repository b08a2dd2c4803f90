/*
 * Implements the app's MapView on a Google Map held in a child MySupportMapFragment. After the
 * view is created, init asks for the map asynchronously, configures it once and moves it to a
 * fixed start position, then tells the MapListener it is ready. setMapListener also reports
 * readiness if the map is already there, so a listener hears it whichever comes first. Most
 * methods use googleMap directly and so need the map to be ready first. Markers, polylines and
 * polygons are added to the map and returned wrapped in the app's interfaces. App coordinates are
 * converted with LatLngConverter.
 */
package com.ixdatro.map.google;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telrobex.google.R;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.ui.MapCamera;
import com.ixdatro.base.map.ui.MapListener;
import com.ixdatro.base.map.ui.MapMarker;
import com.ixdatro.base.map.ui.MapPolygon;
import com.ixdatro.base.map.ui.MapPolyline;
import com.ixdatro.base.map.ui.MapView;
import com.ixdatro.base.map.ui.MarkerClickListener;
import com.ixdatro.base.map.ui.MoveCallback;
import com.ixdatro.base.map.ui.OnMapTransformListener;

import java.util.Arrays;

public class GoogleMapFragment extends Fragment implements MapView {
    /**
     * Inflated once and kept, so a view recreated by the fragment reuses the same layout.
     */
    private View rootView;
    private MySupportMapFragment supportMapFragment;
    private GoogleMap googleMap;
    private MapListener mapListener;
    private FragmentActivity activity;

    /**
     * Runs from onViewCreated, because the child map fragment is found in the inflated layout by
     * id.
     */
    private void init() {
        activity = getActivity();
        supportMapFragment = (MySupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(googleMap -> {
                // The guard means settings, the start camera (a fixed centre at zoom 13.5) and
                // onMapReady happen only for the first map delivered.
                if (this.googleMap == null) {
                    this.googleMap = googleMap;
                    this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                    this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                    this.googleMap.getUiSettings().setCompassEnabled(false);
                    this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
                    this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngConverter.toGmsLatLng(new LatLng(5.4141675, 100.3287589)), 13.5f));
                    if (mapListener != null) {
                        mapListener.onMapReady(this);
                    }
                }
            });
        }
    }


    @Override
    public MapCamera getCamera() {
        // Zoom is read from the live camera on each call, not captured when the camera object is
        // made.
        return new MapCamera() {
            @Override
            public double getZoom() {
                return googleMap.getCameraPosition().zoom;
            }
        };
    }

    @Override
    public void clear() {
        googleMap.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_google_map, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Animation is stopped and overlays are cleared, but the googleMap reference is kept.
        if (googleMap != null) {
            googleMap.stopAnimation();
            googleMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void setBounds(LatLng latLng) {
        if (latLng != null) {
            // A bounds built from one point pins the camera target to that point, and scrolling is
            // turned off. Passing null lifts both restrictions.
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(LatLngConverter.toGmsLatLng(latLng)); // 添加 LatLng 对象到 LatLngBounds 中
            builder.include(LatLngConverter.toGmsLatLng(latLng)); // 添加 LatLng 对象到 LatLngBounds 中
            LatLngBounds bounds = builder.build(); // 从 Builder 中获取 LatLngBounds 对象
            googleMap.setLatLngBoundsForCameraTarget(bounds);
        } else {
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.setLatLngBoundsForCameraTarget((LatLngBounds) null);
        }
    }

    @Override
    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
        if (googleMap != null) {
            // Covers a listener set after the map was ready; the async callback in init covers the
            // opposite order.
            this.mapListener.onMapReady(this);
        }
    }

    @Override
    public void setTouchListener(View.OnTouchListener mapTouch) {
        if (supportMapFragment != null) {
            supportMapFragment.setTouchListener(mapTouch);
        }
    }

// Google Map 移动地图

    @Override
    public void moveCamera(LatLng latLng, double zoom, boolean animated, MoveCallback callback) {
        moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngConverter.toGmsLatLng(latLng), (float) zoom), animated, callback);
    }

    @Override
    public void moveCamera(LatLng[] points, int width, int height, boolean animated, final MoveCallback callback) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(LatLngConverter.toGmsLatLng(point)); // 添加 LatLng 对象到 LatLngBounds 中
        }

        // The bounds fit all points into a width by height pixel area with no padding; the points
        // array must not be empty, since an empty builder cannot build a bounds.
        moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, 0), animated, callback);
    }

    private void moveCamera(final CameraUpdate update, boolean animated, MoveCallback callback) {
        if (animated) {
            // Both finish and cancel end in callback.onFinish, so the caller gets one completion
            // even when another camera move interrupts this one.
            googleMap.animateCamera(update, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        } else {
            // Without animation the move is immediate, so onFinish is called right away.
            googleMap.moveCamera(update);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

// 标记覆盖物

    @Override
    public MapMarker addMarker(LatLng position, Bitmap bitmap) {
        // The anchor at 0.5, 0.5 centres the icon on the position instead of the default
        // bottom-centre.
        MarkerOptions option = new MarkerOptions()
                .position(LatLngConverter.toGmsLatLng(position))
                .draggable(false)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        Marker marker = googleMap.addMarker(option);
        return new GoogleMapMarker(activity, googleMap, marker);
    }

    @Override
    public MapMarker addMarker(LatLng position, int resId) {
        // The resource is decoded through the activity captured in init, so this needs the view to
        // have been created.
        return addMarker(position, BitmapFactory.decodeResource(activity.getResources(), resId));
    }

    @Override
    public MapPolyline addPolyline(LatLng[] points, int color, int width) {
        // Width is taken in dp and converted to pixels before it reaches the map.
        PolylineOptions option = new PolylineOptions().add(LatLngConverter.toGmsLatLngArray(points))
                .color(color)
                .width((float) com.blankj.utilcode.util.SizeUtils.dp2px(width));

        Polyline polyline = googleMap.addPolyline(option);
        return new MapPolyline() {
            @Override
            public void setPoints(LatLng[] points) {
                polyline.setPoints(Arrays.asList(LatLngConverter.toGmsLatLngArray(points)));
            }

            @Override
            public void remove() {
                polyline.remove();
            }
        };
    }

    @Override
    public MapPolygon addPolygon(LatLng[] points, int color, double alpha) {
        // Stroke colour 0 draws no outline. Fill keeps the colour's RGB and sets alpha from a 0 to
        // 1 fraction: alpha 0.5 gives (int) 127.5 = 127.
        PolygonOptions option = new PolygonOptions().add(LatLngConverter.toGmsLatLngArray(points))
                .strokeColor(0)
                .fillColor(Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
        Polygon polygon = googleMap.addPolygon(option);
        return new MapPolygon() {
            @Override
            public void setPoints(LatLng[] points) {
                polygon.setPoints(Arrays.asList(LatLngConverter.toGmsLatLngArray(points)));
            }

            @Override
            public void remove() {
                polygon.remove();
            }
        };
    }

    @Override
    public LatLng toLatLng(PointF p) {
        // Screen coordinates are truncated to whole pixels, so 10.9 becomes 10.
        return LatLngConverter.fromGmsLatLng(googleMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y)));
    }

    @Override
    public PointF toScreenPoint(LatLng latLng) {
        return new PointF(googleMap.getProjection().toScreenLocation(LatLngConverter.toGmsLatLng(latLng)));
    }

    @Override
    public void setOnMapTransformListener(OnMapTransformListener listener) {
        // Camera idle and move-cancelled both report END, so a transform that is interrupted still
        // reaches a final state.
        googleMap.setOnCameraMoveStartedListener(i -> {
            listener.onStatusChanged(OnMapTransformListener.Status.START);
        });
        googleMap.setOnCameraMoveListener(() -> listener.onStatusChanged(OnMapTransformListener.Status.ING));
        googleMap.setOnCameraIdleListener(() -> listener.onStatusChanged(OnMapTransformListener.Status.END));
        googleMap.setOnCameraMoveCanceledListener(() -> listener.onStatusChanged(OnMapTransformListener.Status.END));
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener listener) {
        googleMap.setOnMarkerClickListener(marker -> {
            // A new wrapper is made for each click, so it is not the same object addMarker
            // returned. The listener's boolean goes back to the map, where true suppresses the
            // map's default marker click behaviour.
            return listener.onMarkerClick(new GoogleMapMarker(activity, googleMap, marker));
        });
    }
}
