/*
 * Sends analytics events through the AppsFlyerLib singleton: setup with a conversion listener that
 * only logs each callback, a registration event, and purchase events. trackOrderStatus compares an
 * order's current and previous status. It calls trackPurchase with the expected price when the
 * order leaves a waiting or confirmation state for a running or completed one. It passes the price
 * with a leading minus sign when a running order is cancelled or reassigned.
 */
package com.telrobex.person.user.data;

import android.app.Application;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.telrobex.person.user.entity.MulaOrder;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer统计
 */
public class AppsFlyerTracker {

  public static void initAppsFlyer(Application application) {
    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
      @Override
      public void onAppOpenAttribution(Map<String, String> map) {
        LogUtil.print("AppsFlyer-->onAppOpenAttribution");
      }

      @Override
      public void onAttributionFailure(String s) {
        LogUtil.print("AppsFlyer-->onAttributionFailure");
      }

      @Override
      public void onConversionDataFail(String s) {
        LogUtil.print("AppsFlyer-->onConversionDataFail");
      }

      @Override
      public void onConversionDataSuccess(Map<String, Object> map) {
        LogUtil.print("AppsFlyer-->onConversionDataSuccess");
      }
    };
    AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, application);
    AppsFlyerLib.getInstance().startTracking(application);
  }

  /**
   * 注册.
   */
  public static void trackRegistration() {
    AppsFlyerLib.getInstance()
        .trackEvent(CommonApplication.getContext(), AFInAppEventType.COMPLETE_REGISTRATION, null);
  }

  /**
   * 购买.
   *
   * @param endAddressName 结束地址名称
   * @param expectedAllPrice 预计总价
   */
  public static void trackPurchase(String endAddressName, String expectedAllPrice) {
    Map<String, Object> eventValue = new HashMap<String, Object>();
    // Revenue is passed as the raw price string rather than a parsed number.
    eventValue.put(AFInAppEventParameterName.REVENUE, expectedAllPrice);
    // Currency is fixed to MYR for every purchase event, including the negated ones from
    // trackOrderStatus.
    eventValue.put(AFInAppEventParameterName.CURRENCY, "MYR");
    eventValue.put("payment_location", endAddressName);

    AppsFlyerLib.getInstance()
        .trackEvent(CommonApplication.getContext(), AFInAppEventType.PURCHASE, eventValue);
  }

  public static void trackOrderStatus(MulaOrder order) {
    OrderStatus orderStatus = order.getOrderStatus();
    OrderStatus lastOrderStatus = order.getLastOrderStatus();
    // With no current status there is nothing to compare, so nothing is tracked; statuses outside
    // both case groups also fall through the switch untracked.
    if (orderStatus == null) {
      return;
    }
    switch (orderStatus) {
      case Running_order_none_started:
      case Running_accepted_order:
      case Running_waiting_for_passenger:
      case Running_in_service:
      case Completed_arrived_the_destination:
      case Completed_receipt_money:
        // Only the step out of a waiting state counts, so a later update such as
        // Running_accepted_order to Running_in_service does not report the purchase again.
        if (lastOrderStatus == OrderStatus.Running_waiting_driver_receiving_order
            || lastOrderStatus == OrderStatus.Waiting_for_confirmation) {
          trackPurchase(order.getEndAddressName(), order.getExpectedAllPrice());
        }
        break;
      case Cancelled_by_user:
      case Cancelled_by_driver:
      case Reassignment_by_driver:
      case Cancelled_by_system:
      case Reassignment_order_failed:
        //查询上次订单状态是否相应
        if (lastOrderStatus == OrderStatus.Running_order_none_started
            || lastOrderStatus == OrderStatus.Running_accepted_order
            || lastOrderStatus == OrderStatus.Running_waiting_for_passenger) {
          // The leading "-" reverses the earlier revenue; for example an expected price "25.00" is
          // sent as "-25.00".
          trackPurchase(order.getEndAddressName(), "-" + order.getExpectedAllPrice());
        }
        break;
    }
  }
}
