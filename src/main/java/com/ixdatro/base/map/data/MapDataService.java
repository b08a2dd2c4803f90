package com.ixdatro.base.map.data;

/**
 * 地图数据服务：路线、逆地理编码、附近地点、关键字搜索与地点详情。Each call starts its request at once,
 * reports to the callback (onStart, then onSuccess or onError) and returns the running task.
 */
public interface MapDataService {

    GeocodeTask getRoute(LatLng start, LatLng end, RouteCallback callback);

    GeocodeTask reverseGeocode(LatLng latLng, GeocodeCallback callback);

    GeocodeTask getNearbyLocations(LatLng latLng, AddressListCallback callback);

    /**
     * @param latLng  may be null; with a position the results are sorted by distance to it
     * @param country may be empty for no country limit
     */
    GeocodeTask searchAddresses(LatLng latLng, String searchText, String country, AddressListCallback callback);

    /**
     * Looks up the coordinate and full address of a search suggestion by its id.
     */
    GeocodeTask getAddressDetail(AddressBean suggestion, GeocodeCallback callback);
}
