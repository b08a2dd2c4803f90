/*
 * Fetches an order by id and passes it to a PayView for the payment result screen. Both methods
 * call the same getOrderById endpoint bound to mActivity. One parses the response as a MulaOrder
 * and filters it, while the other parses it as a CargoOrder and always shows it.
 */
package com.telrobex.person.user.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.presenter.view.PayView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.CargoOrder;

public class PayResultPresenter extends CommonPresenter<PayView> {

    public PayResultPresenter(PayView view) {
        attachView(view);
    }

    /**
     * 获取订单详情
     */
    public void getOrderById(String orderId) {
        addSubscription(apiStores.getOrderById(orderId), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                MulaOrder result = new Gson().fromJson(rlt.getResult(), MulaOrder.class);
                // Only a chartered order whose payment field equals 5 reaches the view; any other
                // order gets no callback.
                if (result.isCharteredOrder()) {
                    if (result.getIsPayment() == 5) {
                        mvpView.showPayResult(result);
                    }
                }

            }
        });
    }

    public void getCargoOrderById(String orderId) {
        addSubscription(apiStores.getOrderById(orderId), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                // Same endpoint as getOrderById, but nothing is filtered before showPayResult.
                CargoOrder result = new Gson().fromJson(rlt.getResult(), CargoOrder.class);
                    mvpView.showPayResult(result);

            }
        });
    }
}
