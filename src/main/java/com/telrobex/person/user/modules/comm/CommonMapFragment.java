/*
 * Base for map screens that keeps the map, the on-screen pin position, the camera centre and one
 * route polyline for a subclass. The map is created asynchronously in initView, so mMap stays null
 * until onMapReady runs and most helpers return early until then. The pin point is recomputed from
 * the top and bottom margins given in dp and from navigation-bar visibility reported by a watcher
 * on the root view. Camera moves record a centre that setCenterZoom can later pass to the map, and
 * route drawing depends on the current order status and whether orderType marks a charter order.
 */
package com.telrobex.person.user.modules.comm;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.telrobex.person.user.R;
import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.ui.CameraCallback;
import com.ixdatro.base.map.ui.MapMarker;
import com.ixdatro.base.map.ui.MapPolygon;
import com.ixdatro.base.map.ui.MapPolyline;
import com.ixdatro.base.map.ui.MapView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.base.mvp.presenter.MvpPresenter;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.keyboard.KeyboardHeightWatcher;
import com.ixdatro.common.util.keyboard.KeyboardListener;

public abstract class CommonMapFragment<P extends MvpPresenter> extends BaseFragment<P> {

    protected OrderStatus mOrderStatus;
    protected boolean isDisplayedLocation;
    /**
     * Zoom used by moveCameraBounds when only one point is given.
     */
    protected int DEFAULT_ZOOM = 14;
    /**
     * In dp; kept so the layout can be recomputed when the navigation bar changes without the
     * subclass passing the margins again.
     */
    protected int mapviewMarginTop;
    protected int mapviewMarginBottom;
    protected LatLng userLatLng;
    /**
     * 中心对象
     */
    private LatLng centerLatlng;
    protected MapView mMap;
    protected MapPolyline polyline;
    protected LatLng[] routes;
    protected int distance;//路线距离
    protected int duration;//路线时间
    protected FrameLayout mapView = null;
    /**
     * Screen pixel position of the pin; getScreenCenterLatLng converts it to a map coordinate.
     */
    protected int pinCenterX;
    protected int pinCenterY;
    /**
     * The value 3 makes isCharterOrder true, which suppresses routes in the in-service and cargo
     * statuses.
     */
    protected int orderType = 1;
    private KeyboardHeightWatcher mNavigationBarMonitor;
    protected byte[] touchPointArr = new byte[2];
    private boolean isNavigationBarVisibility;

    /**
     * Creates the marker on the first call and only moves it afterwards; the caller must store the
     * returned marker, which is the input unchanged (possibly null) while the map is not ready or
     * latLng is null.
     */
    protected MapMarker addMarker(MapMarker marker, LatLng latLng, Bitmap bitmap) {
        if (mMap != null && latLng != null) {
            if (marker == null) {
                marker = mMap.addMarker(latLng, bitmap);
            } else {
                marker.setPosition(latLng);
            }
        }
        return marker;
    }

    protected MapMarker addMarker(MapMarker marker, LatLng latLng, int resId) {
        if (mMap != null && latLng != null) {
            if (marker == null) {
                marker = mMap.addMarker(latLng, resId);
            } else {
                marker.setPosition(latLng);
            }
        }
        return marker;
    }

    /**
     * Returns null in every case so callers can write marker = removeMarker(marker); while the map
     * is not ready the marker is not removed from the map.
     */
    protected MapMarker removeMarker(MapMarker marker) {
        if (mMap == null) {
            return null;
        }
        if (marker != null) {
            marker.remove();
        }
        return null;
    }

    protected void updateMapboxViewCenter(int top, int bottom) {
        mapviewMarginTop = top;
        mapviewMarginBottom = bottom;
        updateMapboxViewCenter();
    }

    private void updateMapboxViewCenter() {
        int marginTop = SizeUtils.dp2px(mapviewMarginTop);
        int marginBottom = SizeUtils.dp2px(mapviewMarginBottom);
        pinCenterX = ScreenUtils.getScreenWidth() / 2;
        // mapView must sit in a RelativeLayout and already be set by initView, since its layout
        // params are cast without checks.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        rlParams.setMargins(0, marginTop, 0, marginBottom);
        // A non-zero top margin wins, otherwise the bottom one is used; for example on a 2000px
        // screen with a 300px bottom margin the pin is at y = 850, or 790 with a 120px visible
        // navigation bar.
        int pinVerticalOffset = Math.abs(marginTop) > 0 ? marginTop : marginBottom;
        if (isNavigationBarVisibility) {
            pinCenterY = (ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight() - pinVerticalOffset) / 2;
        } else {
            pinCenterY = (ScreenUtils.getScreenHeight() - pinVerticalOffset) / 2;
        }

        mapView.requestLayout();
    }

    protected void moveCamera(LatLng latLng, double zoom) {
        if (mMap == null) {
            return;
        }
        // Clears any bounds set by setCenterZoom(true) before recording the new centre, unlike the
        // three-argument overload.
        setCenterZoom(false);
        setCenterLatlng(latLng);
        mMap.moveCamera(latLng, zoom, true, new CameraCallback() {
            @Override
            public void onFinish() {
                // Marks that the camera has been shown once; only this overload and the
                // multi-point bounds move set it.
                isDisplayedLocation = true;
            }
        });
    }

    /**
     * Keeps the current bounds and leaves isDisplayedLocation untouched; completion is left to the
     * caller's callback.
     */
    protected void moveCamera(LatLng latLng, double zoom, CameraCallback finishCallback) {
        if (mMap == null) {
            return;
        }
        setCenterLatlng(latLng);
        mMap.moveCamera(latLng, zoom, false, finishCallback);
    }

    protected void moveCameraBounds(LatLng r1_centerLatlng, LatLng r2_userLatlng) {
        moveCameraBounds(r1_centerLatlng, r2_userLatlng, true);
    }

    protected void moveCameraBounds(LatLng r1_centerLatlng, LatLng r2_userLatlng, boolean animation) {
        if (r1_centerLatlng != null && r2_userLatlng != null) {
            moveCameraBounds(new LatLng[]{r1_centerLatlng, r2_userLatlng}, animation);
        }
    }

    protected void moveCameraBounds(LatLng[] latLngs) {
        moveCameraBounds(latLngs, true);
    }

    protected void moveCameraBounds(LatLng[] latLngs, boolean animation) {
        if (mMap == null || latLngs == null || latLngs.length == 0) {
            return;
        }
        // Only the first two points are used; for example (10, 20) and (12, 24) give a recorded
        // centre of (11, 22), and one point falls back to moveCamera at DEFAULT_ZOOM.
        int lenght = latLngs.length >= 2 ? 2 : 1;
        if (lenght >= 2) {
            //计算中心点
            LatLng start = latLngs[0];
            LatLng end = latLngs[1];
            setCenterLatlng(new LatLng((start.getLatitude() + end.getLatitude()) / 2, (start.getLongitude() + end.getLongitude()) / 2));
            // Screen width minus 100dp, passed as both padding values.
            int padding = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(100.0F);
            mMap.moveCamera(latLngs, padding, padding, animation, () -> isDisplayedLocation = true);
        } else {
            moveCamera(latLngs[0], DEFAULT_ZOOM);
        }
    }

    /**
     * @param scroll true.以中心点为中心，执行缩放过程
     */
    protected void setCenterZoom(boolean scroll) {
        if (mMap == null) {
            return;
        }
        //以中心点为中心，执行缩放过程
        if (scroll) {
            // Passes the centre last recorded by a camera move, which may be null if none has been
            // made.
            mMap.setBounds(getCenterLatlng());
        } else {
            mMap.setBounds(null);
        }
    }

    protected LatLng getCenterLatlng() {
        return centerLatlng;
    }

    /**
     * @return 返回Map显示屏中心点
     */
    protected LatLng getScreenCenterLatLng() {
        // Needs the map to be ready; mMap is not checked here.
        return mMap.toLatLng(new PointF(pinCenterX, pinCenterY));
    }

    protected LatLng getUserLatlng() {
        return userLatLng;
    }

    protected void setCenterLatlng(LatLng centerLatlng) {
        this.centerLatlng = centerLatlng;
    }

    /**
     * Like addMarker, creates on the first call and updates points afterwards, but calls mMap
     * without a null check.
     */
    protected MapPolygon addPolygon(MapPolygon polygon, LatLng[] points) {
        if (polygon == null) {
            polygon = mMap.addPolygon(points, ContextCompat.getColor(mActivity, R.color.color_map_fill_area), 0.11f);
        } else {
            polygon.setPoints(points);
        }
        return polygon;
    }

    /**
     * 绘制路线
     */
    protected void showRoute(LatLng[] routes) {
        if (mMap == null || routes == null) {
            return;
        }
        // Routes already drawn are left in place when the status no longer needs one;
        // clearRoutesData removes them.
        if (!isNeedPlanningRoute()) {
            return;
        }
        if (polyline == null) {
            polyline = mMap.addPolyline(routes, Color.parseColor("#01be37"), 5);
        } else {
            polyline.setPoints(routes);
        }
    }

    /**
     * 判断是否需要绘制路线
     */
    private boolean isNeedPlanningRoute() {
        // With no status set yet, a route is always drawn.
        if (mOrderStatus == null) {
            return true;
        }
        switch (mOrderStatus) {
            case Running_accepted_order:
            case Running_waiting_for_passenger:
                return true;
            case Running_in_service:
            case Completed_arrived_the_destination:
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
            case cargo_passenger_paid:
            case cargo_driver_picked_up:
            case cargo_arrival_receipt_point:
                return !isCharterOrder();
            default:
                return false;
        }
    }

    protected boolean isCharterOrder() {
        return orderType == 3;
    }

    /**
     * 清除已有的规划路线
     */
    protected void clearRoutesData() {
        // Resetting the field makes the next showRoute create a new polyline and makes
        // isDrewRoutes report false.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * 是否已绘制规划路线
     *
     * @return 是否有路线
     */
    protected boolean isDrewRoutes() {
        return polyline != null;
    }

    @Override
    public void initView() {
        mapView = mRootView.findViewById(R.id.mapViewLayout);

        // The map arrives through this callback after initView returns, so mMap is null until
        // onMapReady.
        MapSearchHelper.initMap(this, R.id.mapViewLayout, mapboxMap -> {
            mMap = mapboxMap;
            onMapReady();
        });

        // Starts with zero margins, so the pin begins at the screen centre.
        updateMapboxViewCenter(0, 0);
        // Detaches any earlier watcher's callback before a new watcher replaces it, so only one
        // listener updates this fragment.
        if (mNavigationBarMonitor != null) {
            mNavigationBarMonitor.setCallback(null);
        }
        mNavigationBarMonitor = new KeyboardHeightWatcher(mActivity, mRootView, new KeyboardListener() {
            private boolean firstChange = true;

            @Override
            public void onKeyboardChanged(boolean isVisibility) {
                isNavigationBarVisibility = isVisibility;
                if (!isHidden()) {
                    updateMapboxViewCenter();
                }

                // The first report only sets up the layout, so navigationBarOnChanged fires for
                // later changes only, and never while the fragment is hidden.
                if (!firstChange && !isHidden()) {
                    navigationBarOnChanged();
                }
                firstChange = false;
            }
        });
    }

    /**
     * Hook for subclasses; the base does nothing.
     */
    protected void navigationBarOnChanged() {
    }

    protected abstract void onMapReady();

    @Override
    public void onDestroyView() {
        // Detaching the callback stops the watcher from touching views after they are destroyed.
        mNavigationBarMonitor.setCallback(null);
        super.onDestroyView();
    }

    protected void parseRoute(RouteBean routeBean) {
        routes = routeBean.getRoutes();
        distance = routeBean.getDistanceValue();
        duration = routeBean.getDurationValue();
    }
}
