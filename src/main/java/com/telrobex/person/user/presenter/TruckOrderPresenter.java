/*
 * Fetches truck cargo orders for a view: a paged order list and the detail of one order, each
 * request handed to addSubscription with an HttpCallback. List responses arrive as a raw
 * JsonObject whose "orderList" array Gson converts to CargoOrder objects before they reach the
 * view. Both detail requests report through loadTaskInfoResult, whichever endpoint supplied the
 * order.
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
import com.ixdatro.common.entity.OrderStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruckOrderPresenter extends CommonPresenter<TruckOrderPresenter.TruckOrderView> {

    public interface TruckOrderView {
        void getOrderListSuccess(List<CargoOrder> list);
        void getOrderListCompleted();
        void getOrderListFailure();
        void loadTaskInfoResult(CargoOrder orderInfo);
    }

    public TruckOrderPresenter(TruckOrderView f) {
        this.attachView(f);
    }

    /**
     * Sends the page with type 1; TruckReceiptPresenter calls the same list endpoint with type 3.
     */
    public void getOrderList(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", 1);
        addSubscription(apiStores.getUserCargoOrderList(params), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                JsonArray orderList = result.getResult().getAsJsonArray("orderList");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<CargoOrder> element type at
                // runtime; with a raw List type, Gson would build generic maps instead of
                // CargoOrder objects.
                List<CargoOrder> mulaOrder = gson.fromJson(orderList, new TypeToken<List<CargoOrder>>() {
                }.getType());
                mvpView.getOrderListSuccess(mulaOrder);
            }
            @Override
            public void onFinish() {
                mvpView.getOrderListCompleted();
            }

            @Override
            public void onError(MulaResult<JsonObject> result) {
                // Base failure handling runs before the view is told of the failure (no network
                // included).
                super.onError(result);

                mvpView.getOrderListFailure();
            }
        });
    }

    /**
     * 通过任务ID获取任务详情
     */
    public void getTaskById(Activity activity,final String orderId) {
        addSubscription(apiStores.getTaskById(orderId), activity,new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> response) {
                Gson gson = new Gson();
                CargoOrder mulaOrder = gson.fromJson(response.getResult(), CargoOrder.class);
                // The id and status are set after parsing, so the view gets the requested orderId
                // and the waiting-for-driver status whatever the response body held for those
                // fields.
                mulaOrder.setId(orderId);
                mulaOrder.setOrderStatus(OrderStatus.cargo_waiting_driver_receiving_order);
                mvpView.loadTaskInfoResult(mulaOrder);
            }
        });
    }

    /**
     * 获取货物详情
     */
    public void getOrderById(Activity activity, String orderId){
        // Unlike getTaskById, the callback is typed to CargoOrder, so the result is passed on
        // without manual Gson parsing and keeps the id and status the server sent.
        addSubscription(apiStores.getCargoById(orderId), activity, new HttpCallback<CargoOrder>() {
            @Override
            public void onSuccess(MulaResult<CargoOrder> response) {
                mvpView.loadTaskInfoResult(response.getResult());
            }
        });
    }
}
