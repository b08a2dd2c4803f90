/*
 * Builds MulaOrder objects from server data and formats order values for display. parseOrder maps
 * a JSON order with Gson, then fills the nested driver, vehicle, evaluation and price objects by
 * hand. convertPushOrder copies a push payload field by field into a new MulaOrder with its driver
 * and price. getOrderId and extractOrderId pull an id out of a PushMessage result, and formatPrice
 * and formatAmount turn seconds and meters into text through UserHelper.
 */
package com.telrobex.person.user.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.MulaDriver;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.OrderPrice;
import com.telrobex.person.user.entity.UserEvaluate;
import com.ixdatro.common.entity.PushOrder;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.push.PushMessage;

public class OrderConverter {

  /**
   * Json转Order
   * @param jsonObject json object
   * @return a instance of MulaOrder
   */
  public static MulaOrder parseOrder(JsonObject jsonObject) {
    // Top-level fields come from this Gson mapping; the nested objects handled below are then set
    // explicitly on the result.
    final MulaOrder order = new Gson().fromJson(jsonObject, MulaOrder.class);

    // A missing or explicit JSON null taskDriver yields an empty MulaDriver, so getDriver() is
    // non-null in that case.
    if (jsonObject.has("taskDriver") && !(jsonObject.get("taskDriver") instanceof JsonNull)) {
      JsonObject obj = jsonObject.getAsJsonObject("taskDriver");
      final MulaDriver driver = new Gson().fromJson(obj, MulaDriver.class);
      order.setDriver(driver);

      // taskVehicle is read only when a taskDriver is present, and its four car fields are copied
      // onto the driver instead of kept as a separate object.
      JsonObject vobj = jsonObject.getAsJsonObject("taskVehicle");
      driver.setCarPlateNumber(GsonUtil.getString(vobj, "plateNumber"));
      driver.setCarColorName(GsonUtil.getString(vobj, "colorName"));
      driver.setCarModelName(GsonUtil.getString(vobj, "modelName"));
      driver.setCarBrandName(GsonUtil.getString(vobj, "brandName"));
    } else {
      order.setDriver(new MulaDriver());
    }
    // When userEvaluate or orderPrice has no value, the matching setter is not called and the
    // order keeps whatever Gson gave it.
    if (GsonUtil.hasValue(jsonObject, "userEvaluate")) {
      JsonObject obj = jsonObject.getAsJsonObject("userEvaluate");
      UserEvaluate userEvaluate = new Gson().fromJson(obj, UserEvaluate.class);
      order.setUserEvaluate(userEvaluate);
    }
    if (GsonUtil.hasValue(jsonObject, "orderPrice")) {

      JsonObject obj = jsonObject.getAsJsonObject("orderPrice");
      OrderPrice orderPrice = new Gson().fromJson(obj, OrderPrice.class);
      order.setOrderPrice(orderPrice);
    }
    return order;
  }

  /**
   * Formats a duration despite the name: expectedTime is parsed as seconds and passed to
   * UserHelper.formatSeconds, so "90" becomes 90,000 ms and then 1 followed by the minute text. An
   * empty or null value shows "--" plus the minute unit, and a non-numeric string throws
   * NumberFormatException.
   */
  public static String formatPrice(Context context, String expectedTime) {
    return TextUtils.isEmpty(expectedTime)
        ? "--" + context.getString(R.string.text_minute_without_unit)
        : com.telrobex.person.user.data.UserHelper.formatSeconds(Double.parseDouble(expectedTime));
  }

  /**
   * Reads "taskId" from the JSON in message.getResult(). Bad JSON, a non-object result or a
   * missing key (null from get, then NullPointerException) is caught and yields "", so callers
   * must treat an empty string as no id.
   */
  public static String getOrderId(PushMessage message) {
    try {
      return new JsonParser().parse(message.getResult()).getAsJsonObject().get("taskId").getAsString();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * The amount is a distance in meters: formatKilometers divides by 1000, so "2500" is shown as
   * 2.5 kilometers; empty or null shows "--" plus the kilometer unit.
   */
  public static String formatAmount(Context context, String amount) {
    return TextUtils.isEmpty(amount)
        ? "--" + context.getString(R.string.text_kilometer_without_unit)
        : UserHelper.formatKilometers(Double.parseDouble(amount));
  }

  /**
   * Unlike parseOrder, only the PushOrder parse uses Gson; every other value is copied by hand, so
   * a PushOrder field not listed here does not reach the MulaOrder. Each price setter calls
   * pushOrder.getOrderPrice(), so a null price object throws NullPointerException.
   */
  public static MulaOrder convertPushOrder(String content) {
    PushOrder pushOrder = new Gson().fromJson(content, PushOrder.class);
    MulaOrder emptyOrder = new MulaOrder();
    MulaDriver emptyDriver = new MulaDriver();

    //组装Driver
    emptyDriver.setId(pushOrder.getDriverId());
    emptyDriver.setUsername(pushOrder.getDriverName());
    emptyDriver.setPhone(pushOrder.getDriverPhone());
    emptyDriver.setImage(pushOrder.getDriverImage());
    emptyDriver.setDrivierScore(pushOrder.getDriverScore());
    emptyDriver.setCarColorName(pushOrder.getColorName());
    emptyDriver.setNomOfOrders(pushOrder.getDriverOrderNum());
    emptyDriver.setDrivierGarde(pushOrder.getDriverGarde());
    emptyDriver.setCarBrandName(pushOrder.getBrandName());
    emptyDriver.setCarPlateNumber(pushOrder.getPlateNumber());
    emptyDriver.setCarModelName(pushOrder.getModelName());
    emptyDriver.setLongitude(pushOrder.getDriverLongitude());
    emptyDriver.setLatitude(pushOrder.getDriverLatitude());
    emptyDriver.setDriverAreaCode(pushOrder.getDriverAreaCode());

    //组装Order
    emptyOrder.setId(pushOrder.getId());
    emptyOrder.setTaskId(pushOrder.getTaskId());
    emptyOrder.setEndDate(pushOrder.getEndDate());
    emptyOrder.setStartArea(pushOrder.getStartArea());
    emptyOrder.setEndArea(pushOrder.getEndArea());
    emptyOrder.setStartAddress(pushOrder.getStartAddress());
    emptyOrder.setEndAddress(pushOrder.getEndAddress());
    emptyOrder.setAppointedDate(pushOrder.getAppointedDate());
    emptyOrder.setCreateOrderDate(pushOrder.getCreateOrderDate());
    emptyOrder.setTaskNo(pushOrder.getTaskNo());
    emptyOrder.setIsGirlDriver(pushOrder.getIsGirlDriver());
    emptyOrder.setOrderType(pushOrder.getOrderType());
    emptyOrder.setPeopleNum(pushOrder.getPeopleNum());
    emptyOrder.setOfferPrice(pushOrder.getOfferPrice());
    emptyOrder.setStartLatitude(pushOrder.getStartLatitude());
    emptyOrder.setStartLongitude(pushOrder.getStartLongitude());
    emptyOrder.setEndLatitude(pushOrder.getEndLatitude());
    emptyOrder.setEndLongitude(pushOrder.getEndLongitude());
    emptyOrder.setActualAllPrice(pushOrder.getActualAllPrice());
    emptyOrder.setExpectedAllPrice(pushOrder.getExpectedAllPrice());
    emptyOrder.setExpectedMileage(pushOrder.getExpectedMileage());
    emptyOrder.setExpectedTime(pushOrder.getExpectedTime());
    emptyOrder.setRefuseReason(pushOrder.getRefuseReason());
    emptyOrder.setNowPrice(pushOrder.getNowPrice());
    emptyOrder.setStartPrice(pushOrder.getStartPrice());
    emptyOrder.setIsPayment(pushOrder.getIsPayment());
    emptyOrder.setPaymentMode(pushOrder.getPaymentMode());
    emptyOrder.setArriveStartTime(pushOrder.getArriveStartTime());
    // These two are fixed values rather than copied: the order is marked as not evaluated and its
    // creation time is 0.
    emptyOrder.setIsUserEvaluate(false);
    emptyOrder.setState(pushOrder.getState());
    emptyOrder.setCreateOrderTime(0L);
    emptyOrder.setStartAddressName(pushOrder.getStartAddressName());
    emptyOrder.setEndAddressName(pushOrder.getEndAddressName());
    emptyOrder.setExpectedAddFee(pushOrder.getExpectedAddFee());
    emptyOrder.setExpectedBaseFee(pushOrder.getExpectedBaseFee());
    emptyOrder.setIsCollectorDriver(pushOrder.getIsCollectorDriver());
    emptyOrder.setOrderShareUrl(pushOrder.getOrderShareUrl());
    emptyOrder.setIsPeakFloat(pushOrder.getIsPeakFloat());
    emptyOrder.setPeakFloatProportion(pushOrder.getPeakFloatProportion());
    emptyOrder.setPeakFloatPrice(pushOrder.getPeakFloatPrice());
    emptyOrder.setBillingName(pushOrder.getBillingName());
    emptyOrder.setBillingType(pushOrder.getBillingType());

    // The driver is always attached, so getDriver() is non-null here just as in parseOrder.
    emptyOrder.setDriver(emptyDriver);

    OrderPrice emptyOrderPrice = new OrderPrice();
    emptyOrderPrice.setAllPrice(pushOrder.getOrderPrice().getAllPrice());
    emptyOrderPrice.setAllPriceRMB(pushOrder.getOrderPrice().getAllPriceRMB());
    emptyOrderPrice.setBridgePrice(pushOrder.getOrderPrice().getBridgePrice());
    emptyOrderPrice.setCarTypeName(pushOrder.getOrderPrice().getCarTypeName());
    emptyOrderPrice.setCode(pushOrder.getOrderPrice().getCode());
    emptyOrderPrice.setComboFee(pushOrder.getOrderPrice().getComboFee());
    emptyOrderPrice.setComboTime(pushOrder.getOrderPrice().getComboTime());
    emptyOrderPrice.setCrossingPrice(pushOrder.getOrderPrice().getCrossingPrice());
    emptyOrderPrice.setMileage(pushOrder.getOrderPrice().getMileage());
    emptyOrderPrice.setMileagePrice(pushOrder.getOrderPrice().getMileagePrice());
    emptyOrderPrice.setMin(pushOrder.getOrderPrice().getMin());
    emptyOrderPrice.setMinPrice(pushOrder.getOrderPrice().getMinPrice());
    emptyOrderPrice.setNightPrice(pushOrder.getOrderPrice().getNightPrice());
    emptyOrderPrice.setOfferPrice(pushOrder.getOrderPrice().getOfferPrice());
    emptyOrderPrice.setOfficeBackPrice(pushOrder.getOrderPrice().getOfficeBackPrice());
    emptyOrderPrice.setOfficeBackPriceRMB(pushOrder.getOrderPrice().getOfficeBackPriceRMB());
    emptyOrderPrice.setOrderId(pushOrder.getOrderPrice().getOrderId());
    emptyOrderPrice.setOvertime(pushOrder.getOrderPrice().getOvertime());
    emptyOrderPrice.setOvertimeFee(pushOrder.getOrderPrice().getOvertimeFee());
    emptyOrderPrice.setPayMode(pushOrder.getOrderPrice().getPayMode());
    emptyOrderPrice.setStartPrice(pushOrder.getOrderPrice().getStartPrice());
    emptyOrderPrice.setAmountOffline(pushOrder.getOrderPrice().getAmountOffline());
    emptyOrderPrice.setAmountOnline(pushOrder.getOrderPrice().getAmountOnline());
    emptyOrderPrice.setLrProportion(pushOrder.getOrderPrice().getLrProportion());
    emptyOrderPrice.setModianMy(pushOrder.getOrderPrice().getModianMy());
    emptyOrderPrice.setBaseFee(pushOrder.getOrderPrice().getBaseFee());
    emptyOrderPrice.setIsPeakFloat(pushOrder.getOrderPrice().getIsPeakFloat());
    emptyOrderPrice.setPeakFloatProportion(pushOrder.getOrderPrice().getPeakFloatProportion());
    emptyOrderPrice.setPeakFloatPrice(pushOrder.getOrderPrice().getPeakFloatPrice());
    emptyOrderPrice.setBillingName(pushOrder.getOrderPrice().getBillingName());
    emptyOrderPrice.setBillingType(pushOrder.getOrderPrice().getBillingType());

    emptyOrder.setOrderPrice(emptyOrderPrice);

    return emptyOrder;
  }


  /**
   * Works like getOrderId but reads the result's "id" field instead of "taskId", returning "" on
   * any failure.
   */
  public static String extractOrderId(PushMessage message) {
    try {
      return new JsonParser().parse(message.getResult()).getAsJsonObject().get("id").getAsString();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
