/*
 * Callbacks for a map that shows an order: its details, a route, the driver's position with
 * rotation and duration, and a driver icon bitmap.
 */
package com.telrobex.person.user.presenter.view;

import android.graphics.Bitmap;

import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.common.entity.CargoOrder;

public interface MapView {
    void showOrderDetail(CargoOrder userOrderInfo);
    void processObtainDriverLocation();
    void onLoadedRoute(RouteBean routeBean);
    void getDriverLocationResult(LatLng latlng, float rotate, String duration);
    void showDriverIcon(Bitmap bitmap, LatLng latLng);
}
