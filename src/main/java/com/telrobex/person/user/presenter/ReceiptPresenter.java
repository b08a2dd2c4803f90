/*
 * Supports the receipt screen by paging the user's orders of type 3 and requesting an electronic
 * invoice for chosen orders. List loads parse the "orderList" array into MulaOrder objects and
 * signal completion from onFinish. Invoice requests report only success.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.person.user.entity.MulaOrder;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReceiptPresenter extends CommonPresenter<ReceiptPresenter.ReceiptView> {

    public interface ReceiptView {

        void getOrderListSuccess(List<MulaOrder> list);

        void getOrderListCompleted();

        void takeReceiptsSuccess();
    }

    public ReceiptPresenter(ReceiptView view) {
        attachView(view);
    }

    // 查询我的发票列表
    public void getOrderList(int page) {
        Map<String, Object> params = new HashMap<>();
        // Type 3 is fixed here, unlike MyOrderPresenter, which takes the type from an OrderStatus.
        params.put("type", 3);
        params.put("page", page);
        addSubscription(apiStores.getUserOrders(params), new HttpCallback<JsonObject>() {
            @Override
            public void onFinish() {
                mvpView.getOrderListCompleted();
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                JsonArray orderList = rlt.getResult().getAsJsonArray("orderList");
                List<MulaOrder> mulaOrderList = new Gson().fromJson(orderList, new TypeToken<List<MulaOrder>>() {
                }.getType());
                ((ReceiptView) mvpView).getOrderListSuccess(mulaOrderList);
            }
        });
    }

    // 领取发票
    public void takeReceipts(String receiptId, String[] orderStr, Activity activity) {
        // Order ids are sent as one JSON array string: {"a1", "b2"} becomes ["a1","b2"], and an
        // empty array sends [].
        JSONArray orderids = new JSONArray();
        for (String s : orderStr) {
            orderids.put(s);
        }
        // The first argument is always 1, and the response string is not read.
        addSubscription(apiStores.getElectronicInvoice(1, receiptId, orderids.toString()), activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> rlt) {
                mvpView.takeReceiptsSuccess();
            }
        });
    }
}
