/*
 * Declares the Retrofit GET endpoints used by this map module. Each data endpoint takes its
 * parameters as a query map and returns a MulaResult wrapping raw JSON, which GoogleMapDataService
 * and MapConfig parse.
 */
package com.ixdatro.map.google;

import com.google.gson.JsonObject;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 谷歌地图接口
 */
public interface MapApi {
    /**
     * Takes no arguments; its fixed query string is part of the path.
     */
    @GET("api/tms/googleKey/getGoogleKeys?isVerify=0")
    Call<MulaResult<JsonObject>> fetchGoogleKeys();

    @GET("api/v2/mapData/autoComplete")
    Call<MulaResult<JsonObject>> autoComplete(@QueryMap Map<String, Object> params);

    @GET("api/v2/mapData/navigation")
    Call<MulaResult<JsonObject>> navigation(@QueryMap Map<String, Object> params);

    @GET("api/v2/mapData/detailsByAddressId")
    Call<MulaResult<JsonObject>> detailsByAddressId(@QueryMap Map<String, Object> params);

    @GET("api/v2/mapData/detailsByCoordinate")
    Call<MulaResult<JsonObject>> detailsByCoordinate(@QueryMap Map<String, Object> params);

    @GET("api/v2/mapData/nearbyLocations")
    Call<MulaResult<JsonObject>> nearbyLocations(@QueryMap Map<String, Object> params);
}
