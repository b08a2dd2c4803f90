package com.ixdatro.base.search;

import androidx.fragment.app.Fragment;

import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.AddressListCallback;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.GeocodeTask;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.MapDataService;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.data.RouteCallback;
import com.ixdatro.base.map.ui.MapListener;
import com.ixdatro.base.map.ui.MapView;

/**
 * 地图入口：地图视图与地图数据服务都由注册的 MapFactory 提供（应用启动时由 MapInitializer 注册）。
 * The geocode calls also report onComplete, and the route call onFinish, after either outcome;
 * the list searches' callback has no such step, and its callers need none.
 */
public class MapSearchHelper {

    private static MapFactory factory;
    private static MapSearchHelper instance;

    /**
     * Supplies the map implementation.
     */
    public interface MapFactory {
        MapDataService getDataService();

        /**
         * A new map view each call; it must be a Fragment.
         */
        MapView createMapView();
    }

    public static void setFactory(MapFactory mapFactory) {
        factory = mapFactory;
    }

    public static synchronized MapSearchHelper getInstance() {
        if (instance == null) {
            instance = new MapSearchHelper();
        }
        return instance;
    }

    /**
     * Puts a new map view into the host's container and tells the listener when the map is ready.
     * The child transaction runs after the host's view exists, so this may be called while the host
     * builds its view.
     */
    public static MapView initMap(Fragment host, int containerId, MapListener listener) {
        MapView mapView = requireFactory().createMapView();
        mapView.setMapListener(listener);
        host.getChildFragmentManager()
                .beginTransaction()
                .replace(containerId, (Fragment) mapView)
                .commit();
        return mapView;
    }

    private static MapFactory requireFactory() {
        if (factory == null) {
            throw new IllegalStateException("MapSearchHelper.setFactory has not been called");
        }
        return factory;
    }

    private MapDataService dataService() {
        return requireFactory().getDataService();
    }

    /**
     * 根据搜索建议获取地点详情（坐标与完整地址）。
     */
    public GeocodeTask geocode(AddressBean suggestion, GeocodeCallback callback) {
        return dataService().getAddressDetail(suggestion, completing(callback));
    }

    /**
     * 逆地理编码：坐标转地址。
     */
    public GeocodeTask reverseGeocode(LatLng latLng, GeocodeCallback callback) {
        return dataService().reverseGeocode(latLng, completing(callback));
    }

    /**
     * 关键字搜索。
     *
     * @param latLng  may be null; with it the results are sorted by distance
     * @param country may be empty for no limit
     */
    public GeocodeTask search(LatLng latLng, String keyWords, String country, AddressListCallback callback) {
        return dataService().searchAddresses(latLng, keyWords, country, callback);
    }

    /**
     * 附近地点，最近的十个。
     */
    public GeocodeTask searchNearby(LatLng latLng, AddressListCallback callback) {
        return dataService().getNearbyLocations(latLng, callback);
    }

    /**
     * 路线规划。
     */
    public GeocodeTask searchRoute(LatLng start, LatLng end, RouteCallback callback) {
        return dataService().getRoute(start, end, new RouteCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(RouteBean route) {
                callback.onSuccess(route);
                callback.onFinish();
            }

            @Override
            public void onError() {
                callback.onError();
                callback.onFinish();
            }
        });
    }

    private static GeocodeCallback completing(GeocodeCallback callback) {
        return new GeocodeCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(AddressBean address) {
                callback.onSuccess(address);
                callback.onComplete();
            }

            @Override
            public void onError() {
                callback.onError();
                callback.onComplete();
            }
        };
    }
}
