package com.telrobex.person.user.presenter;

import com.google.gson.e;
import com.google.gson.m;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.presenter.view.PayView;
import com.ixdatro.base.network.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.CargoOrder;

/**
 * Loads an order after payment and shows its payment result.
 */
public class PayResultPresenter extends CommonPresenter<PayView> {

    public PayResultPresenter(PayView view) {
        attachView(view);
    }

    /**
     * 获取订单详情
     */
    public void getOrderById(String orderId) {
        addSubscription(apiStores.getOrderById(orderId), mActivity, new HttpCallback<m>() {
            @Override
            public void onSuccess(MulaResult<m> rlt) {
                MulaOrder result = new e().a(rlt.getResult(), MulaOrder.class);
                // Only chartered orders whose getIsPayment() is 5 are shown; any other order
                // leaves the view unchanged.
                if (result.isCharteredOrder()) {
                    if (result.getIsPayment() == 5) {
                        mvpView.showPayResult(result);
                    }
                }

            }
        });
    }

    public void getCargoOrderById(String orderId) {
        addSubscription(apiStores.getOrderById(orderId), mActivity, new HttpCallback<m>() {
            @Override
            public void onSuccess(MulaResult<m> rlt) {
                // Cargo orders are shown unconditionally once the result is received.
                CargoOrder result = new e().a(rlt.getResult(), CargoOrder.class);
                    mvpView.showPayResult(result);

            }
        });
    }
}
