package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.e;
import com.google.gson.h;
import com.google.gson.m;
import com.telrobex.person.user.presenter.view.OrderCancelView;
import com.ixdatro.base.network.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.toast.ToastUtil;

public class CancelOrderPresenter extends CommonPresenter<OrderCancelView> {

    public CancelOrderPresenter(OrderCancelView orderCancelView) {
        attachView(orderCancelView);
    }

    /**
     * Get the cancellation reason labels
     */
    public void getLabelList(Activity activity, int orderType) {
        addSubscription(apiStores.getCancelLabels(orderType), activity, new HttpCallback<h>() {

            @Override
            public void onSuccess(MulaResult<h> result) {
                mvpView.getLabelListOnResult(result.getResult());
            }
        });
    }

    /**
     * Cancel a cargo order
     */
    public void userCancleCargoOrder(String orderID, String tagID) {
        // Uses the presenter's mActivity, unlike userCancleCargoTask, which takes the activity as
        // a parameter.
        addSubscription(apiStores.cancelCargoOrder(orderID, tagID), mActivity, new HttpCallback<m>() {
            @Override
            public void onFailure(MulaResult<m> result) {
                // Default failure handling is kept, then the server message is shown as a toast.
                super.onFailure(result);
                ToastUtil.show(result.getMessage());
            }

            @Override
            public void onSuccess(MulaResult<m> result) {

                CargoOrder cargoOrder = new e().a(result.getResult(), CargoOrder.class);
                // Orders and tasks report through the same view callback, so the view cannot tell
                // which call produced the CargoOrder.
                mvpView.onReturnCancleOrderResult(cargoOrder);
            }
        });
    }

    public void userCancleCargoTask(Activity activity, String orderID, String tagID) {
        addSubscription(apiStores.cancelCargoTask(orderID, tagID), activity, new HttpCallback<m>() {
            @Override
            public void onFailure(MulaResult<m> result) {
                super.onFailure(result);
                ToastUtil.show(result.getMessage());
            }

            @Override
            public void onSuccess(MulaResult<m> result) {
                CargoOrder cargoOrder = new e().a(result.getResult(), CargoOrder.class);
                mvpView.onReturnCancleOrderResult(cargoOrder);

            }
        });
    }

}
