/*
 * An overloaded payment-result callback that accepts either a MulaOrder or a CargoOrder.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.MulaOrder;
import com.ixdatro.common.entity.CargoOrder;

public interface PayView {
    void showPayResult(MulaOrder data);

    void showPayResult(CargoOrder data);
}
