package com.telrobex.chat;

import com.google.gson.JsonObject;
import com.ixdatro.base.http.result.MulaResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Server calls of the chat module (base ApiConfig.HTTP_URL).
 */
public interface ApiService {

    /**
     * 获取腾讯IM签名: result is {"result":"<userSig>"} for the IM identifier userId.
     */
    @GET("api/tms/commonSentences/getTencentSig")
    Call<MulaResult<JsonObject>> getTencentSig(@Query("userId") String userId);

    /**
     * 开始会话: creates (or returns) the chat record of an order between a driver and a user;
     * result is {"tmsInstantChat":{ConversationBean}}. isChat 1 marks the order as chatting.
     */
    @GET("api/tms/commonSentences/startConversation")
    Call<MulaResult<JsonObject>> startConversation(@Query("courierId") String courierId,
                                                   @Query("customerId") String customerId,
                                                   @Query("tmsOrderId") String tmsOrderId,
                                                   @Query("isChat") int isChat);
}
