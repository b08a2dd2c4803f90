/*
 * Callbacks for an order's updated status and a boolean cancel result.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.MulaOrder;

public interface OrderStatusView {
    void updateOrderStatus(MulaOrder orderInfo);

    void onReturnCancleOrderResult(boolean response);
}
