package com.ixdatro.common.widget.ad;

import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.AdBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 广告接口
 */
public interface AdApi {

    /**
     * 按广告位取广告。参数：type（广告位），adSlot（子位置，可空），latitude，longitude
     */
    @GET("api/tms/tmsAdvert/getAdvertList")
    Call<MulaResult<AdBean>> getAdvertList(@QueryMap Map<String, Object> params);

    /**
     * 记录一次广告点击
     */
    @GET("api/tms/tmsAdvert/addClickRecord")
    Call<MulaResult<Object>> addClickRecord(@Query("advertId") String advertId);
}
