/*
 * Provides the app's map data operations (routing, reverse geocoding, nearby places, address
 * autocomplete and address details) by sending query-map GET requests through MapApi and turning
 * each JSON result into AddressBean or RouteBean objects. Every method builds a parameter map,
 * enqueues the call with an HttpCallback that forwards start, error and success to the caller's
 * callback, and returns a CancelableRequest around the HttpCall. State is shared through
 * MapConfig's static fields. The autocomplete and detail requests send the same sessionToken until
 * a detail request starts, which replaces it. One-shot parameter maps are copied into a request
 * and then cleared when it starts. Parsing into beans goes through parseAddress, and nearby and
 * search results are ordered by sortByDistance.
 */
package com.ixdatro.map.google;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdatro.base.http.core.HttpCall;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.AddressListCallback;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.GeocodeTask;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.MapDataService;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.data.RouteCallback;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.geo.RouteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapDataService implements MapDataService {
    @Override
    public GeocodeTask getRoute(LatLng start, LatLng end, RouteCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sLat", start.getLatitude());
        params.put("sLng", start.getLongitude());
        params.put("eLat", end.getLatitude());
        params.put("eLng", end.getLongitude());
        // putAll copies the entries into this request's own map, so clearing MapConfig.extraParams
        // in onStart does not remove them from this request; they apply only to the next route
        // request.
        params.putAll(MapConfig.extraParams);

        // The returned HttpCall is what the CancelableRequest at the end cancels.
        HttpCall call = RequestUtil.wrap(RequestUtil.create(MapApi.class).navigation(params))
                .enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onStart() {
                        MapConfig.extraParams.clear();
                        callback.onStart();
                    }

                    @Override
                    public void onError(MulaResult<JsonObject> result) {
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(MulaResult<JsonObject> result) {
                        RouteBean routeBean = new RouteBean();
                        // Distance comes from "length" and duration from "travelTime" of the
                        // "navigation" object, passed on without unit conversion.
                        JsonObject navigation = result.getResult().getAsJsonObject("navigation");
                        routeBean.setDistanceValue(GsonUtil.getInt(navigation, "length"));
                        routeBean.setDurationValue(GsonUtil.getInt(navigation, "travelTime"));
                        JsonArray maneuvers = navigation.getAsJsonArray("maneuver");

                        // One point per entry of the "maneuver" array, in response order; for
                        // example, three maneuvers give a three-point route. An empty array gives
                        // an empty route.
                        LatLng[] latLngs = new LatLng[maneuvers.size()];
                        for (int i = 0; i < maneuvers.size(); i++) {
                            JsonObject maneuver = maneuvers.get(i).getAsJsonObject();
                            double lat = GsonUtil.getDouble(maneuver, "lat");
                            double lng = GsonUtil.getDouble(maneuver, "lng");
                            latLngs[i] = new LatLng(lat, lng);
                        }

                        routeBean.setRoutes(latLngs);
                        callback.onSuccess(routeBean);
                    }
                });

        return new CancelableRequest(call);
    }

    @Override
    public GeocodeTask reverseGeocode(LatLng latLng, GeocodeCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", latLng.getLatitude());
        params.put("lng", latLng.getLongitude());

        HttpCall call = RequestUtil.wrap(RequestUtil.create(MapApi.class).detailsByCoordinate(params))
                .enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onError(MulaResult<JsonObject> result) {
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(MulaResult<JsonObject> result) {
                        // Only the "location" object is read; parseAddress fills name and detail
                        // from each other when one is empty.
                        JsonObject location = result.getResult().getAsJsonObject("location");
                        callback.onSuccess(parseAddress(location));
                    }
                });
        return new CancelableRequest(call);
    }

    @Override
    public GeocodeTask getNearbyLocations(LatLng latLng, AddressListCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", latLng.getLatitude());
        params.put("lng", latLng.getLongitude());

        HttpCall call = RequestUtil.wrap(RequestUtil.create(MapApi.class).nearbyLocations(params))
                .enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onError(MulaResult<JsonObject> result) {
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(MulaResult<JsonObject> result) {
                        List<AddressBean> addressList = new ArrayList<>();
                        // Every entry of "locations" is parsed before sorting, so the cut to ten
                        // below keeps the nearest ten rather than the first ten the server sent.
                        JsonArray locations = result.getResult().getAsJsonArray("locations");
                        for (int i = 0; i < locations.size(); i++) {
                            JsonObject loc = locations.get(i).getAsJsonObject();
                            addressList.add(parseAddress(loc));
                        }
                        // Ordered nearest first relative to the queried point.
                        sortByDistance(latLng, addressList);
                        // 只显示前十条
                        if (addressList.size() > 10) {
                            // subList gives a view over the sorted list; with fourteen results,
                            // indexes 0 to 9 are passed on and the last four are dropped.
                            addressList = addressList.subList(0, 10);
                        }
                        callback.onSuccess(addressList);
                    }
                });
        return new CancelableRequest(call);
    }

    @Override
    public GeocodeTask searchAddresses(LatLng latLng, String searchText, String country, AddressListCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Coordinates and country are sent only when given; searchText and sessionToken are always
        // sent.
        if (latLng != null) {
            params.put("lat", latLng.getLatitude());
            params.put("lng", latLng.getLongitude());
        }
        if (!TextUtils.isEmpty(country)) {
            params.put("country", country);
        }
        params.put("searchText", searchText);
        // The same token is reused across autocomplete requests until getAddressDetail starts a
        // request and resets it.
        params.put("sessionToken", MapConfig.sessionToken);

        HttpCall call = RequestUtil.wrap(RequestUtil.create(MapApi.class).autoComplete(params))
                .enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onError(MulaResult<JsonObject> result) {
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(MulaResult<JsonObject> result) {
                        List<AddressBean> addressList = new ArrayList<>();
                        JsonArray suggestionArray = result.getResult().getAsJsonArray("suggestions");
                        for (int i = 0; i < suggestionArray.size(); i++) {
                            JsonObject suggestion = suggestionArray.get(i).getAsJsonObject();
                            // Suggestions carry only id, name ("smallAddress") and detail
                            // ("bigAddress"); unlike parseAddress, no city, country or coordinates
                            // are set and no name/detail filling is done.
                            AddressBean addressBean = new AddressBean();
                            addressBean.setId(GsonUtil.getString(suggestion, "addressId"));
                            addressBean.setName(GsonUtil.getString(suggestion, "smallAddress"));
                            addressBean.setDetail(GsonUtil.getString(suggestion, "bigAddress"));
                            addressList.add(addressBean);
                        }
                        // The raw suggestions JSON is kept in MapConfig, overwritten by each
                        // successful search.
                        MapConfig.lastSuggestionsJson = suggestionArray.toString();
                        sortByDistance(latLng, addressList);
                        callback.onSuccess(addressList);
                    }
                });

        return new CancelableRequest(call);
    }

    @Override
    public GeocodeTask getAddressDetail(AddressBean suggestion, GeocodeCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The id must come from a suggestion returned by searchAddresses, and the token sent here
        // is the one those suggestions were fetched with.
        params.put("addressId", suggestion.getId());
        params.put("sessionToken", MapConfig.sessionToken);
        // Copied before the reset in onStart, so this request still carries the current token and
        // the extra detail parameters.
        params.putAll(MapConfig.addressDetailParams);

        HttpCall call = RequestUtil.wrap(RequestUtil.create(MapApi.class).detailsByAddressId(params))
                .enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onStart() {
                        // Starting a detail request ends the session: the next autocomplete gets a
                        // fresh token, and the one-shot detail parameters do not leak into later
                        // requests.
                        MapConfig.resetSessionToken();
                        MapConfig.addressDetailParams.clear();
                        callback.onStart();
                    }

                    @Override
                    public void onError(MulaResult<JsonObject> result) {
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(MulaResult<JsonObject> result) {
                        JsonObject location = result.getResult().getAsJsonObject("location");
                        callback.onSuccess(parseAddress(location));
                    }
                });
        return new CancelableRequest(call);
    }

    /**
     * Builds a full AddressBean from a location object. When exactly one of name and detail is
     * empty, it takes the other's value: name "" with detail "Main St" gives both "Main St". When
     * both are empty or both are set, they are left as they are.
     */
    private AddressBean parseAddress(JsonObject location) {
        AddressBean suggestion = new AddressBean();
        suggestion.setId(GsonUtil.getString(location, "addressId"));
        suggestion.setCity(GsonUtil.getString(location, "city"));
        suggestion.setCountry(GsonUtil.getString(location, "country"));
        suggestion.setName(GsonUtil.getString(location, "smallAddress"));
        suggestion.setDetail(GsonUtil.getString(location, "bigAddress"));

        double lat = GsonUtil.getDouble(location, "lat");
        double lng = GsonUtil.getDouble(location, "lng");
        suggestion.setLatLng(new LatLng(lat, lng));
        // 填充逻辑
        if (TextUtils.isEmpty(suggestion.getName()) && !TextUtils.isEmpty(suggestion.getDetail())) {
            // 名称为空，详情不为空
            suggestion.setName(suggestion.getDetail());
        } else if (!TextUtils.isEmpty(suggestion.getName()) && TextUtils.isEmpty(suggestion.getDetail())) {
            // 名称不为空，详情为空
            suggestion.setDetail(suggestion.getName());
        }
        return suggestion;
    }

    /**
     * Sorts in place, ascending by RouteUtils distance from latLng. Distances are recomputed on
     * every comparison, and an entry without coordinates compares equal to any other. For example,
     * distances 300 and 120 return 1, so the 120 entry comes first.
     */
    private void sortByDistance(LatLng latLng, List<AddressBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o1.getLatLng() == null || o2.getLatLng() == null) {
                return 0;
            }
            double distance1 = RouteUtils.getDistance(new LatLng(latLng.getLatitude(), latLng.getLongitude()),
                    new LatLng(o1.getLatLng().getLatitude(), o1.getLatLng().getLongitude()));

            double distance2 = RouteUtils.getDistance(new LatLng(latLng.getLatitude(), latLng.getLongitude()),
                    new LatLng(o2.getLatLng().getLatitude(), o2.getLatLng().getLongitude()));

            if (distance1 > distance2) {
                return 1;
            } else if (distance1 < distance2) {
                return -1;
            } else {
                return 0;
            }
        });
    }
}
