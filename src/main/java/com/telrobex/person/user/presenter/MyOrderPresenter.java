package com.telrobex.person.user.presenter;

import com.google.gson.e;
import com.google.gson.h;
import com.google.gson.m;
import com.google.gson.u.a_2;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.presenter.view.OrderListView;
import com.ixdatro.base.network.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.OrderStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages the order list for a single OrderStatus filter.
 */
public class MyOrderPresenter extends CommonPresenter<OrderListView> {

    public MyOrderPresenter(OrderListView view) {
        attachView(view);
    }

    // 查询我的订单列表(分页)
    public void getOrderList(OrderStatus status, int page) {
        Map<String, Object> params = new HashMap<>();
        // The filter sent is status.getType(), so status must not be null.
        params.put("type", status.getType());
        params.put("page", page);
        addSubscription(apiStores.getOrderList(params), new HttpCallback<m>() {
            @Override
            public void onFinish() {
                mvpView.getListCompleted();
            }

            @Override
            public void onFailure(MulaResult rlt) {
                // Default failure handling runs first, and then the view is told the page failed.
                super.onFailure(rlt);
                mvpView.getListFailure();
            }

            @Override
            public void onSuccess(MulaResult<m> rlt) {
                h orderList = rlt.getResult().b("orderList");
                List<MulaOrder> mulaOrderList = new e().a(orderList, new a_2<List<MulaOrder>>() {
                }.b());
                // Every order in the page is checked, and matching orders are changed before the
                // view receives the list.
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
