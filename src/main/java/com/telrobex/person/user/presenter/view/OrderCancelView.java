/*
 * Callbacks that deliver cancellation labels as a raw Gson JsonArray and the CargoOrder returned
 * by a cancel request.
 */
package com.telrobex.person.user.presenter.view;

import com.google.gson.JsonArray;
import com.ixdatro.common.entity.CargoOrder;

public interface OrderCancelView {
    void getLabelListOnResult(JsonArray result);

    void onReturnCancleOrderResult(CargoOrder response);
}
