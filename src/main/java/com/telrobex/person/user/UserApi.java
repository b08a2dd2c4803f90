/*
 * Declares the HTTP contract the app uses to reach its backend through Retrofit. Each method maps
 * to one request on a path relative to the base URL and returns an unexecuted Call whose body is
 * decoded into MulaResult. Retrofit builds the implementation at runtime, and nothing is sent
 * until the caller runs execute() or enqueue(). A Call runs only once; clone() it to send the same
 * request again. Most methods are GETs whose arguments become query parameters; the others POST
 * url-encoded forms or multipart bodies. JsonObject and JsonArray results are left for callers to
 * read field by field.
 */
package com.telrobex.person.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.person.user.entity.CollectDriverBean;
import com.telrobex.person.user.entity.CouponNewBean;
import com.telrobex.person.user.entity.HomePriceBean;
import com.telrobex.person.user.entity.ParcelEstimatePriceBean;
import com.telrobex.person.user.entity.ParcelHomeBean;
import com.telrobex.person.user.entity.UnReadBean;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.entity.VersionUpdateInfo;
import com.telrobex.person.user.entity.WalletInfo;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.PayConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Instances come from Retrofit.create; the base URL must end in a slash, or Retrofit rejects it,
 * and every relative path below resolves under it.
 */
public interface UserApi {

    /**
     * Each map entry becomes one query parameter, percent-encoded by Retrofit; a null map, key or
     * value makes Retrofit throw IllegalArgumentException when the request is built.
     */
    @GET("api/tms/tmsUser/updatePassword")
    Call<MulaResult<Boolean>> updatePassword(@QueryMap Map<String, String> map);

    /**
     * Object values are turned into text by the converter's string form or toString, so an Integer
     * 2 is sent as "2".
     */
    @GET("api/tms/tmsMessages/messageList")
    Call<MulaResult<JsonObject>> getMessageList(@QueryMap Map<String, Object> map);

    /**
     * The result stays a raw JsonObject, so callers must know the field names the backend returns.
     */
    @GET("api/tms/mannedTask/addOrder")
    Call<MulaResult<JsonObject>> addMannedTaskOrder(@QueryMap Map<String, Object> map);

    /**
     * The interface adds no paging or filter keys of its own; what is listed depends only on the
     * entries the caller puts in the map.
     */
    @GET("api/tms/TmsUserBillDetails/getUserBillList")
    Call<MulaResult<JsonObject>> getUserBillList(@QueryMap Map<String, Object> map);

    /**
     * As with the bill list, the map alone decides which orders come back.
     */
    @GET("api/tms/tmsCargoOrder/userGetCargoOrderList")
    Call<MulaResult<JsonObject>> getUserCargoOrderList(@QueryMap Map<String, Object> map);

    /**
     * The JSON data is decoded straight into the User entity by the configured converter.
     */
    @GET("api/v2/user/loginOrRegister")
    Call<MulaResult<User>> loginOrRegister(@QueryMap Map<String, Object> map);

    /**
     * The String in the result is passed to the caller unparsed.
     */
    @GET("api/tms/mannedOrder/userConfirmMdPay")
    Call<MulaResult<String>> confirmMdPay(@QueryMap Map<String, Object> map);

    /**
     * Same article-lookup pattern as findUserTerm and findAbout: a free-form query map in, a raw
     * JsonObject out.
     */
    @GET("api/tms/tmsArticle/findLaw")
    Call<MulaResult<JsonObject>> findLaw(@QueryMap Map<String, Object> map);

    /**
     * String-valued map, so values are sent exactly as given, with no conversion step.
     */
    @GET("api/tms/tmsUser/updateUserEmail")
    Call<MulaResult<String>> updateUserEmail(@QueryMap Map<String, String> objects);

    /**
     * A GET, so every address field travels in the URL query rather than a body.
     */
    @GET("api/tms/cargoCollectionAddress/saveCargoAddress")
    Call<MulaResult<JsonObject>> saveCargoAddress(@QueryMap Map<String, Object> map);

    /**
     * Map entries go into an application/x-www-form-urlencoded body instead of the URL; the
     * null-key and null-value rule of the query maps applies here too.
     */
    @FormUrlEncoded
    @POST("api/tms/mannedTask/addTask")
    Call<MulaResult<JsonObject>> addTask(@FieldMap Map<String, Object> map);

    /**
     * The same parameters could be sent through sendVerificationSms, which names phone, areaCode
     * and type explicitly; here the caller must supply the keys itself.
     */
    @GET("api/v2/user/sendSms")
    Call<MulaResult<Object>> sendSms(@QueryMap Map<String, Object> map);

    /**
     * Returns the whole response object; the caller extracts the order list and any paging data.
     */
    @GET("api/v2/order/userGetOrders")
    Call<MulaResult<JsonObject>> getUserOrders(@QueryMap Map<String, Object> map);

    /**
     * Takes the same free-form map as the other tmsArticle lookups.
     */
    @GET("api/tms/tmsArticle/findUserTerm")
    Call<MulaResult<JsonObject>> findUserTerm(@QueryMap Map<String, Object> map);


    /**
     * Same request shape as findUserTerm, on a different article path.
     */
    @GET("api/tms/tmsArticle/findAbout")
    Call<MulaResult<JsonObject>> findAbout(@QueryMap Map<String, Object> map);


    /**
     * 估算价格
     */
    @GET("api/v2/common/nowAndPreOrder/estimatePrice")
    Call<MulaResult<HomePriceBean>> estimateNowAndPreOrderPrice(@QueryMap Map<String, Object> map);

    /**
     * Form-encoded POST whose data is decoded into a CargoOrder, so the caller gets the updated
     * order directly.
     */
    @FormUrlEncoded
    @POST("api/tms/tmsCargoOrder/choiceCashPayment")
    Call<MulaResult<CargoOrder>> choiceCashPayment(@FieldMap Map<String, Object> map);


    /**
     * 验证手机号
     */
    @GET("api/v2/user/verificationPhone")
    Call<MulaResult<JsonObject>> verifyPhone(@QueryMap Map<String, Object> map);

    /**
     * 检测app新版本
     */
    @GET("api/tms/tmsDataUpdateRecord/updateApp")
    Call<MulaResult<VersionUpdateInfo>> updateApp(@QueryMap Map<String, Object> map);


    /**
     * 获取客户信息
     */
    @GET("api/tms/tmsUser/getUserById")
    Call<MulaResult<User>> getUserById();


    /**
     * 上传用户位置
     */
    @GET("api/tms/tmsUser/uploadPoint")
    Call<MulaResult<String>> uploadPoint(@Query("longitude") double longitude,
                                         @Query("latitude") double latitude);

    /**
     * 检测用户是否有未读消息
     */
    @GET("api/tms/tmsMessages/detectUnread2")
    Call<MulaResult<UnReadBean>> detectUnreadMessages(@Query("userType") int userType);


    /**
     * 获取聊天消息列表
     */
    @GET("api/tms/commonSentences/getChatList")
    Call<MulaResult<List<ConversationBean>>> getChatList(@Query("isHistory") int isHistory, @Query("userId") String userId, @Query("userType") String userType);


    /**
     * Multipart request: type becomes its own part, and each map entry becomes another part named
     * by its key. RequestBody values are sent unchanged, while other values pass through the
     * converter.
     */
    @Multipart
    @POST("api/tms/tmsUser/upaVatar")
    Call<MulaResult<User>> uploadAvatar(@Part("type") int type, @PartMap Map<String, Object> params);


    /**
     * 查看货运单
     */
    @GET("api/tms/tmsCargoOrder/getCargoById")
    Call<MulaResult<CargoOrder>> getCargoById(@Query("cargoOrderId") String cargoOrderId);


    /**
     * 根据 id 和 type 获取失败原因
     */
    @GET("api/tms/tmsUser/failureCause")
    Call<MulaResult<JsonObject>> getFailureCause(@Query("id") String id, @Query("type") int type);


    /**
     * 取消订单
     */
    @GET("api/tms/mannedOrder/userCancelOrder")
    Call<MulaResult<String>> cancelMannedOrder(@Query("orderId") String orderId, @Query("cancelReason") String cancelReason);


    /**
     * 发送验证码
     *
     * @param phone     手机号
     * @param areaCode  区号
     * @param verHelper 类型
     */
    @GET("api/tms/tmsUser/sendSms")
    Call<MulaResult<Object>> sendVerificationSms(@Query("phone") String phone, @Query("areaCode") String areaCode, @Query("type") int verHelper);


    /**
     * 删除聊天消息
     */
    @GET("api/tms/commonSentences/delChatRecord")
    Call<MulaResult<Object>> delChatRecord(@Query("id") String id, @Query("userId") String userId, @Query("userType") String userType);


    /**
     * 添加反馈
     */
    @GET("api/tms/tmsFeedback/addFeedback")
    Call<MulaResult<Object>> addFeedback(@QueryMap Map<String, Object> map);

    /**
     * The fixed query string stays on the relative URL, so the request always carries type=5 and
     * the method needs no arguments.
     */
    @GET("api/v2/common/getLabelList?type=5")
    Call<MulaResult<JsonObject>> getCommonLabelList();

    /**
     * 查询历史地址
     */
    @GET("api/tms/TmsUserCollectionAddress/findPageAddress")
    Call<MulaResult<JsonArray>> findPageAddress(@Query("page") int page);

    /**
     * 获取电子账单
     *
     * @param sign 订单id，不再编码
     */
    @GET("api/tms/tmsUser/getElectronicInvoice")
    Call<MulaResult<String>> getElectronicInvoice(@Query("type") int type, @Query("mail") String mail, @Query(value = "orderId", encoded = true) String sign);


    /**
     * 设置用户密码
     */
    @GET("api/v2/user/userSettingPassword")
    Call<MulaResult<Object>> setUserPassword(@Query("password") String password);


    /**
     * 删除用户全部失效的聊天记录
     */
    @GET("api/tms/commonSentences/delAllInvalidChatRecord")
    Call<MulaResult<Object>> delAllInvalidChatRecord(@Query("userId") String userId, @Query("userType") String userType);

    /**
     * 忘记密码
     */
    @GET("api/tms/tmsUser/forgetPassword")
    Call<MulaResult<Boolean>> forgetPassword(@QueryMap Map<String, String> map);

    /**
     * No parameters, so the request sends nothing beyond what the client adds to every call; the
     * result is a raw JsonObject.
     */
    @GET("api/tms/tmsUser/getOrderEndTime")
    Call<MulaResult<JsonObject>> getOrderEndTime();

    /**
     * 获取用户货运标签列表
     *
     * @param labelType 标签类型
     */
    @GET("api/tms/TmsCargoLabelController/getLabelList")
    Call<MulaResult<JsonArray>> getCargoLabelList(@Query("labelType") int labelType);

    /**
     * 删除货运地址
     */
    @GET("api/tms/cargoCollectionAddress/delCargoAddress")
    Call<MulaResult<Object>> delCargoAddress(@Query("cargoAddressId") String cargoAddressId);

    /**
     * 取消货运订单
     */
    @GET("api/tms/tmsCargoOrder/userCancelOrder")
    Call<MulaResult<JsonObject>> cancelCargoOrder(@Query("cargoOrderId") String cargoOrderId, @Query("cancelReason") String cancelReason);

    /**
     * 常见问题列表
     */
    @GET("api/tms/tmsArticle/findCommonProblem")
    Call<MulaResult<JsonObject>> findCommonProblem(@QueryMap Map<String, Object> map);


    /**
     * 判断用户是否设置密码
     */
    @GET("api/v2/user/judgeUserPassword")
    Call<MulaResult<JsonObject>> judgeUserPassword();


    /**
     * 根据类型获取货运物品常用地址地址信息
     *
     * @param type 货运标签
     */
    @GET("api/tms/cargoCollectionAddress/getCargoAddressList")
    Call<MulaResult<JsonArray>> getCargoAddressList(@Query("type") int type);


    /**
     * 根据车牌号码查找司机
     *
     * @param plateNumber 车牌号
     * @return com.telrobex.person.user.entity.CollectDriverBean
     */
    @GET("api/tms/tmsDriver/getDriverByPlateNumber")
    Call<MulaResult<CollectDriverBean>> getDriverByPlateNumber(@Query("plateNumber") String plateNumber);


    /**
     * 退出登录
     */
    @GET("api/tms/tmsUser/logout")
    Call<MulaResult<String>> logout(@Query("userId") String userId, @Query("isVerify") String unique);


    /**
     * 完善个人资料
     */
    @GET("api/tms/tmsUser/perfectData")
    Call<MulaResult<Object>> perfectData(@QueryMap Map<String, Object> params);


    /**
     * 修改新用户优惠券查看状态
     */
    @GET("api/tms/new/coupon/settingAlreadySee")
    Call<MulaResult<Object>> settingAlreadySee();


    /**
     * 获取常用地址列表
     */
    @GET("api/tms/area/getCommonAddress")
    Call<MulaResult<JsonArray>> getCommonAddress(@Query("addressType") int addressType);


    /**
     * 删除某条站内信
     */
    @GET("api/tms/tmsMessages/delete")
    Call<MulaResult<String>> deleteMessage(@Query("messageId") String messageId);

    /**
     * 绑定邮箱
     */

    @GET("api/tms/tmsUser/bindEmail")
    Call<MulaResult<Object>> bindEmail(@Query("phone") String phone, @Query("email") String email);


    /**
     * 乘客确认支付
     */
    @GET("api/tms/mannedOrder/userConfirmPay")
    Call<MulaResult<String>> userConfirmPay(@QueryMap Map<String, Object> map);


    /**
     * 获取支付配置
     */
    @GET("api/tms/ApiTmsConfig/getPayConfig")
    Call<MulaResult<PayConfig>> getPayConfig();


    /**
     * Unlike the other paths, this one starts with a slash. Retrofit resolves it against the host
     * root, dropping any path segment in the base URL.
     */
    @GET("/api/v2/parcel/getCargoTaskById")
    Call<MulaResult<JsonObject>> getCargoTaskById(@Query("cargoTaskId") String cargoTaskId);


    /**
     * 取消预约上门
     */
    @GET("api/tms/tmsCargoTask/cancelTask")
    Call<MulaResult<JsonObject>> cancelCargoTask(@Query("cargoTaskId") String cargoTaskId, @Query("cancelReason") String cancelReason);


    /**
     * 用户查看当前钱包余额
     */
    @GET("api/tms/TmsUserBillDetails/getUserWallet")
    Call<MulaResult<WalletInfo>> getUserWallet(@QueryMap Map<String, Object> map);


    /**
     * 取消寄快递上门地址
     */
    @GET("api/tms/TmsUserCollectionAddress/cancel")
    Call<MulaResult<String>> cancelCollectionAddress(@Query("collectionAddressId") String collectionAddressId);


    /**
     * 禁运规则
     */
    @GET("api/tms/tmsArticle/findEmbargo")
    Call<MulaResult<JsonObject>> findEmbargo(@QueryMap Map<String, Object> params);


    /**
     * @return 获取常用司机列表
     */
    @GET("api/v2/user/getCollectorDrivers")
    Call<MulaResult<JsonObject>> getCollectorDrivers(@Query("carTypeId") String carTypeId);


    /**
     * Every part comes from the map. An empty map leaves a multipart body with no parts, which
     * OkHttp refuses to build, throwing IllegalStateException.
     */
    @Multipart
    @POST("api/tms/tmsUser/userAuth")
    Call<MulaResult<Object>> userAuth(@PartMap Map<String, Object> map);


    /**
     * 删除常用司机
     */
    @GET("api/tms/tmsUserCollectorDriver/removeCollectorDriver")
    Call<MulaResult<String>> removeCollectorDriver(@Query("id") String id);


    /**
     * Decodes into the nested TmsNewUserCoupon type, while getUserCouponList returns the enclosing
     * CouponNewBean.
     */
    @GET("api/tms/new/coupon/getByCodeCoupon")
    Call<MulaResult<CouponNewBean.TmsNewUserCoupon>> getByCodeCoupon(@QueryMap Map<String, Object> params);


    /**
     * 根据id查询任务
     */
    @GET("api/tms/mannedTask/getTaskById")
    Call<MulaResult<JsonObject>> getTaskById(@Query("taskId") String taskId);

    /**
     * Parcel estimates go out as a form-encoded POST, whereas estimateNowAndPreOrderPrice and
     * estimateCharterPrice send their maps as GET queries.
     */
    @FormUrlEncoded
    @POST("api/v2/parcel/estimatePrice")
    Call<MulaResult<ParcelEstimatePriceBean>> estimateParcelPrice(@FieldMap Map<String, Object> map);


    /**
     * 根据订单id查询订单详情
     */
    @GET("api/tms/mannedOrder/getOrderById")
    Call<MulaResult<JsonObject>> getOrderById(@Query("orderId") String orderId);

    /**
     * The list arrives wrapped in a CouponNewBean rather than a List, so callers reach the coupons
     * through that bean.
     */
    @GET("api/tms/new/coupon/getUserCouponList")
    Call<MulaResult<CouponNewBean>> getUserCouponList(@QueryMap Map<String, Object> map);


    /**
     * Sends only the driver id; the String result is returned as the backend sends it.
     */
    @GET("api/tms/tmsUserCollectorDriver/collectorDriver")
    Call<MulaResult<String>> getCollectorDriver(@Query("driverId") String driverId);


    /**
     * 包车估价
     */
    @GET("api/v2/common/charterOrder/estimatePrice")
    Call<MulaResult<HomePriceBean>> estimateCharterPrice(@QueryMap Map<String, Object> params);


    /**
     * 取消任务
     */
    @GET("api/tms/mannedTask/userCancelTask")
    Call<MulaResult<String>> cancelUserTask(@Query("taskId") String orderId);


    /**
     * 提交支付
     */
    @FormUrlEncoded
    @POST("api/tms/payment/plugin_submit")
    Call<MulaResult<JsonObject>> submitPluginPayment(@FieldMap Map<String, Object> map);


    /**
     * 设置消息为已读
     */
    @GET("api/tms/tmsMessages/setRead")
    Call<MulaResult<String>> setMessageRead(@Query("messageId") String messageId);


    /**
     * Same path, verb and form-map parameter as submitPluginPayment, so the same map yields an
     * identical request from either method.
     */
    @FormUrlEncoded
    @POST("api/tms/payment/plugin_submit")
    Call<MulaResult<JsonObject>> submitPluginPaymentForm(@FieldMap Map<String, Object> map);


    /**
     * 查看司机位置
     */
    @GET("api/tms/tmsVehicleHistoricalAddress/driverPosition")
    Call<MulaResult<JsonObject>> getDriverPosition(@Query("orderId") String orderId);

    /**
     * Retrofit percent-encodes these keys and values, so callers pass raw text. findCharge instead
     * marks its map as already encoded and expects text that has been encoded beforehand.
     */
    @GET("api/tms/tmsArticle/findChargeStandard")
    Call<MulaResult<JsonObject>> findChargeStandard(@QueryMap Map<String, Object> map);


    /**
     * 设置用户mq推送唯一标识
     */
    @GET("api/tms/tmsUser/updateMqPushToke")
    Call<MulaResult<Object>> updateMqPushToken(@Query("onlyMark") String onlyMark);


    /**
     * 查看计费规则，参数不再编码
     */
    @GET("api/tms/tmsArticle/findCharge")
    Call<MulaResult<JsonObject>> findCharge(@QueryMap(encoded = true) Map<String, Object> map);


    /**
     * Whatever location or filter keys the caller puts in the map are sent as plain query
     * parameters; the nearby drivers come back inside a raw JsonObject.
     */
    @GET("api/v2/common/getNearbyDriver")
    Call<MulaResult<JsonObject>> getNearbyDriver(@QueryMap Map<String, Object> map);


    /**
     * String-valued map, sent without conversion; addEvaluate below takes Object values, which are
     * stringified first.
     */
    @GET("api/tms/tmsUserEvaluate/addCargoEvaluate")
    Call<MulaResult<Object>> addCargoEvaluate(@QueryMap Map<String, String> objects);


    /**
     * The Boolean in MulaResult is decoded from the response data, not derived by the client.
     */
    @GET("api/tms/tmsUserEvaluate/addEvaluate")
    Call<MulaResult<Boolean>> addEvaluate(@QueryMap Map<String, Object> objects);


    /**
     * Object values are stringified as in the other query maps, so numbers and booleans reach the
     * server as text.
     */
    @GET("api/tms/tmsUser/upUserInformation")
    Call<MulaResult<Boolean>> updateUserInformation(@QueryMap Map<String, Object> objects);


    /**
     * Form-encoded POST under the v2 parcel path; the created task is read back by
     * getCargoTaskById and cancelled through cancelCargoTask on the tms path.
     */
    @FormUrlEncoded
    @POST("api/v2/parcel/addCargoTask")
    Call<MulaResult<JsonObject>> addCargoTask(@FieldMap Map<String, Object> map);


    /**
     * 添加货运常用地址
     */
    @FormUrlEncoded
    @POST("api/tms/TmsUserCollectionAddress/collection")
    Call<MulaResult<JsonObject>> addCollectionAddress(@FieldMap Map<String, Object> map);


    /**
     * 增加Sos记录
     */
    @GET("api/tms/sosLog/addSosRecord")
    Call<MulaResult<String>> addSosRecord(@QueryMap Map<String, Object> objectMap);


    /**
     * The form fields come entirely from the map, and the response data is decoded into
     * ParcelHomeBean.
     */
    @FormUrlEncoded
    @POST("api/v2/parcel/home")
    Call<MulaResult<ParcelHomeBean>> getParcelHome(@FieldMap Map<String, Object> map);


    /**
     * 更新用户绑定手机号
     */
    @GET("api/tms/tmsUser/upPhone")
    Call<MulaResult<Boolean>> updatePhone(@QueryMap Map<String, String> map);

    /**
     * 用户须知
     */
    @GET("api/tms/tmsArticle/findUserReg")
    Call<MulaResult<JsonObject>> findUserRegulations(@QueryMap Map<String, Object> map);
}
