/*
 * Loads a paged list of truck cargo orders for a receipts view and sends receipt paths for one
 * order. The list goes from the shared order-list endpoint through Gson into CargoOrder objects,
 * and completion is signalled separately through getOrderListCompleted. The receipt upload reports
 * only success; the view declares no failure callback for either request.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.CargoOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class TruckReceiptPresenter extends CommonPresenter<TruckReceiptPresenter.TruckReceiptView> {
    public interface TruckReceiptView {
        void getOrderListSuccess(List<CargoOrder> couponInfoList);

        void takeReceiptsSuccess();

        //处理完成逻辑
        void getOrderListCompleted();
    }

    public TruckReceiptPresenter(TruckReceiptView f) {
        attachView(f);
    }

    public void getOrderList(int page) {
        Map<String, Object> params = new HashMap<>();
        // Type 3 here; TruckOrderPresenter uses type 1 on the same endpoint.
        params.put("type", 3);
        params.put("page", page);
        addSubscription(apiStores.getUserCargoOrderList(params), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                JsonArray orderList = result.getResult().getAsJsonArray("orderList");
                Gson gson = new Gson();
                List<CargoOrder> cargoOrders = gson.fromJson(orderList, new TypeToken<List<CargoOrder>>() {
                }.getType());

                mvpView.getOrderListSuccess(cargoOrders);
            }

            @Override
            public void onFinish() {
                mvpView.getOrderListCompleted();
            }
        });
    }


    public void takeReceipts(String id,String[] receiptPathList,Activity activity) {
        // The paths are packed into one JSON array string, so {"a.jpg","b.jpg"} becomes
        // ["a.jpg","b.jpg"] and an empty array becomes "[]". A null array throws
        // NullPointerException in the loop.
        JSONArray jsonArray=new JSONArray();
        for(String s:receiptPathList){
            jsonArray.put(s);
        }
        addSubscription(apiStores.getElectronicInvoice(2, id,jsonArray.toString()),activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> result) {

                mvpView.takeReceiptsSuccess();
            }
        });
    }

}
