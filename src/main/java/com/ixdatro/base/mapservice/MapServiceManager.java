/*
 * A lazily created singleton whose three methods each pass straight to the matching
 * MapSearchHelper call. Each returns that call's running task, so results reach the caller's
 * callback unchanged.
 */
package com.ixdatro.base.mapservice;

import com.ixdatro.base.map.data.AddressListCallback;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.GeocodeTask;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteCallback;
import com.ixdatro.base.search.MapSearchHelper;

/**
 * 首页地图用的数据入口：按坐标取地址、附近地点与路线，经由 MapSearchHelper 的数据服务。
 */
public class MapServiceManager {

    private static MapServiceManager instance;

    /**
     * Being synchronized, creation on first use happens once even when several threads ask at the
     * same time.
     */
    public static synchronized MapServiceManager getInstance() {
        if (instance == null) {
            instance = new MapServiceManager();
        }
        return instance;
    }

    /**
     * 坐标转地址（逆地理编码）。
     */
    public GeocodeTask geocode(LatLng latLng, GeocodeCallback callback) {
        // The returned task can be bound to a lifecycle or cancelled; this class keeps no
        // reference to it.
        return MapSearchHelper.getInstance().reverseGeocode(latLng, callback);
    }

    public GeocodeTask searchNearby(LatLng latLng, AddressListCallback callback) {
        return MapSearchHelper.getInstance().searchNearby(latLng, callback);
    }

    public GeocodeTask planRoute(LatLng start, LatLng end, RouteCallback callback) {
        return MapSearchHelper.getInstance().searchRoute(start, end, callback);
    }
}
