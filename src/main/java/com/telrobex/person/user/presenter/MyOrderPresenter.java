/*
 * Loads one page of the user's orders, filtered by an OrderStatus, and hands the parsed list to an
 * OrderListView. Success parses the "orderList" array into MulaOrder objects and adjusts them
 * before delivery. Errors reach the view through getListFailure after the default handling, and
 * onFinish signals getListCompleted.
 */
package com.telrobex.person.user.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.presenter.view.OrderListView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.OrderStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderPresenter extends CommonPresenter<OrderListView> {

    public MyOrderPresenter(OrderListView view) {
        attachView(view);
    }

    // 查询我的订单列表(分页)
    public void getOrderList(OrderStatus status, int page) {
        Map<String, Object> params = new HashMap<>();
        // The status supplies the server's type code, so each OrderStatus maps to one filtered
        // list; page is passed through unchanged.
        params.put("type", status.getType());
        params.put("page", page);
        addSubscription(apiStores.getUserOrders(params), new HttpCallback<JsonObject>() {
            @Override
            public void onFinish() {
                mvpView.getListCompleted();
            }

            @Override
            public void onError(MulaResult rlt) {
                // Default failure handling runs first, and then the view is told the page failed
                // (no network included).
                super.onError(rlt);
                mvpView.getListFailure();
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                JsonArray orderList = rlt.getResult().getAsJsonArray("orderList");
                List<MulaOrder> mulaOrderList = new Gson().fromJson(orderList, new TypeToken<List<MulaOrder>>() {
                }.getType());
                // Entries are changed in place before the view sees them, so a cancelled-by-user
                // order always reads as paid, whatever the server sent.
                for (MulaOrder item : mulaOrderList) {
                    if (OrderStatus.Cancelled_by_user == item.getOrderStatus()) {// 用户取消的订单标记为已支付
                        item.setIsPaid(true);
                    }
                }
                ((OrderListView) mvpView).getListSuccess(mulaOrderList);
            }
        });
    }
}
