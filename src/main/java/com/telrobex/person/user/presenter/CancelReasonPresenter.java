/*
 * Loads the common cancellation reasons as plain strings and cancels a manned order with a chosen
 * description. Both results go to the nested CancelReasonView.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonPresenter extends CommonPresenter<CancelReasonPresenter.CancelReasonView> {

    public CancelReasonPresenter(CancelReasonView cancelReasonView) {
        attachView(cancelReasonView);
    }

    public void getCancelReason(Activity activity) {
        addSubscription(apiStores.getCommonLabelList(), activity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                List<String> list = new ArrayList<>();
                // The reasons come from the "list" array of the result, and each entry's "content"
                // string is taken in array order.
                JsonArray array = result.getResult().get("list").getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    list.add(GsonUtil.getString(array.get(i).getAsJsonObject(), "content"));
                }
                mvpView.getCancelReason(list);
            }
        });
    }



    /**
     * Sends the order id with the free-text description; on success the view is only told that it
     * worked, and no data is passed.
     */
    public void cancelOrder(Activity activity, String orderId, String cancelDescription) {
        addSubscription(apiStores.cancelMannedOrder(orderId, cancelDescription), activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> result) {
                mvpView.cancelSuccess();
            }
        });
    }

    /**
     * Callbacks the view must implement: the reason strings from getCancelReason, and a signal for
     * a successful cancelOrder.
     */
    public interface CancelReasonView {

        void getCancelReason(List<String> list);

        void cancelSuccess();
    }
}
