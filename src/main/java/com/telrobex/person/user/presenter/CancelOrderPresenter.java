/*
 * Loads cancellation reason labels and cancels cargo orders or cargo tasks. The label list is
 * handed to the view as a raw JSON array. Both cancel calls turn the returned JSON object into a
 * CargoOrder with Gson and report it through the same view method. On failure they run the default
 * handling and then show the server's message as a toast.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrobex.person.user.presenter.view.OrderCancelView;
import com.ixdatro.base.net.callback.HttpCallback;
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
        addSubscription(apiStores.getCargoLabelList(orderType), activity, new HttpCallback<JsonArray>() {

            @Override
            public void onSuccess(MulaResult<JsonArray> result) {
                mvpView.getLabelListOnResult(result.getResult());
            }
        });
    }

    /**
     * Cancel a cargo order
     */
    public void userCancleCargoOrder(String orderID, String tagID) {
        // Unlike the other calls here, this one uses the presenter's own mActivity rather than an
        // activity argument.
        addSubscription(apiStores.cancelCargoOrder(orderID, tagID), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onFailure(MulaResult<JsonObject> result) {
                // The default failure handling runs first, and the server message is shown as a
                // toast afterwards.
                super.onFailure(result);
                ToastUtil.show(result.getMessage());
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> result) {

                // Gson maps the result object's fields onto CargoOrder; a null result gives a null
                // order.
                CargoOrder cargoOrder = new Gson().fromJson(result.getResult(), CargoOrder.class);
                mvpView.onReturnCancleOrderResult(cargoOrder);
            }
        });
    }

    /**
     * Same flow as userCancleCargoOrder, but against the cargo-task endpoint and with the caller's
     * activity.
     */
    public void userCancleCargoTask(Activity activity, String orderID, String tagID) {
        addSubscription(apiStores.cancelCargoTask(orderID, tagID), activity, new HttpCallback<JsonObject>() {
            @Override
            public void onFailure(MulaResult<JsonObject> result) {
                super.onFailure(result);
                ToastUtil.show(result.getMessage());
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                CargoOrder cargoOrder = new Gson().fromJson(result.getResult(), CargoOrder.class);
                mvpView.onReturnCancleOrderResult(cargoOrder);

            }
        });
    }

}
