package com.telrobex.person.user.data;

import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.entity.MulaOrder;
import com.ixdatro.common.entity.OrderStatus;

/**
 * 订单状态在本机改变后的处理
 */
public class OrderHelper {

  /**
   * For a status the user changed here (e.g. a cancel), as a push does for the driver's changes:
   * reports it to AppsFlyer (which compares it with getLastOrderStatus, so set that first), and a
   * cancelled order stops being the app's current and running order.
   */
  public static void updateOrder(MulaOrder order) {
    AppsFlyerTracker.trackOrderStatus(order);
    OrderStatus status = order.getOrderStatus();
    if (status == OrderStatus.Cancelled_by_user
        || status == OrderStatus.Cancelled_by_driver
        || status == OrderStatus.Cancelled_by_system) {
      MulaApplication.getInstance().clearOrderId(order.getId());
    }
  }
}
