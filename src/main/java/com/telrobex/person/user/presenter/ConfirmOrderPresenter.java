/*
 * Supports an order confirmation screen by requesting a price estimate, creating the order, and
 * checking a chosen appointment time against the current time plus thirty minutes. Price requests
 * keep a handle, so each new estimate cancels one that is still in flight and only the newest
 * reply reaches the view. Order creation keeps no handle, so repeated calls each run to
 * completion.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.telrobex.person.user.entity.ParcelEstimatePriceBean;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.core.HttpCall;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.date.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ConfirmOrderPresenter extends CommonPresenter<ConfirmOrderPresenter.ConfirmOrderView> {

    /**
     * Holds the handle of the latest price request and is null until getPrice is first called.
     */
    private HttpCall priceSubscription;

    public ConfirmOrderPresenter(ConfirmOrderView view) {
        super();
        attachView(view);
    }

    public void getPrice(Activity activity, Map<String, Object> params) {
        // Cancelling a pending estimate before sending a new one stops an older, slower reply from
        // overwriting a newer price on the view.
        if (priceSubscription != null && !priceSubscription.isCanceled()) {
            priceSubscription.cancel();
        }
        priceSubscription = addSubscription(apiStores.estimateParcelPrice(params), activity, new HttpCallback<ParcelEstimatePriceBean>() {
            @Override
            public void onSuccess(MulaResult<ParcelEstimatePriceBean> httpResult) {
                mvpView.getPriceSuccess(httpResult.getResult());
            }
        });
    }

    public void createOrder(Activity activity, Map<String, Object> params) {
        // The raw JSON reply object is handed to the view as it is, and nothing is parsed here.
        addSubscription(apiStores.addCargoTask(params), activity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                mvpView.createOrderSuccess(httpResult.getResult());
            }
        });
    }

    // 预约时间是否可用
    public boolean isAppointedTimeCanUsed(Date date) {
        String startTime, purTime;
        // Both times are formatted with this same pattern and locale, so DateUtil.compareTime
        // receives two strings in identical format, with the appointment time first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        startTime = sdf.format(date);

        Calendar calendar = Calendar.getInstance();
        int m = 30;
        // Calendar is lenient by default, so at 14:45 the minute becomes 45 + 30 = 75 and rolls
        // over to 15:15. Seconds keep the current value.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + m);

        purTime = sdf.format(calendar.getTime());     //获取30分钟后的时间

        return DateUtil.compareTime(startTime, purTime);
    }

    public interface ConfirmOrderView {
        void getPriceSuccess(ParcelEstimatePriceBean parcelEstimatePriceBean);

        void createOrderSuccess(JsonObject result);
    }
}
