/*
 * Loads a user's bill history page by page for a wallet detail view. Gson converts each response's
 * "billList" array to BillInfo objects, which reach the view through getBillListSuccess.
 * getBillListCompleted is called separately from onFinish.
 */
package com.telrobex.person.user.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.person.user.entity.BillInfo;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletRestDetailPresenter extends CommonPresenter<WalletRestDetailPresenter.WalletRestDetailView> {

    public interface WalletRestDetailView {
        void getBillListSuccess(List<BillInfo> list);

        //处理完成逻辑
        void getBillListCompleted();
    }

    public WalletRestDetailPresenter(WalletRestDetailView f) {
        attachView(f);
    }

    public void getBillList(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // billType is fixed at 1; only the page changes between calls.
        params.put("billType", 1);
        addSubscription(apiStores.getUserBillList(params), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                JsonArray billList = result.getResult().getAsJsonArray("billList");
                Gson gson = new Gson();
                // The TypeToken subclass carries List<BillInfo> to Gson at runtime, so the
                // elements come back as BillInfo rather than generic maps.
                List<BillInfo> billInfoList = gson.fromJson(billList, new TypeToken<List<BillInfo>>() {
                }.getType());
                mvpView.getBillListSuccess(billInfoList);
            }

            @Override
            public void onFinish() {
                mvpView.getBillListCompleted();
            }

        });
    }
}
