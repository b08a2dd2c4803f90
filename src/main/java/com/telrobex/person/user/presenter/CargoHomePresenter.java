/*
 * Fetches the parcel home data and price estimates, and checks whether a booking time is far
 * enough ahead. For each kind of request it keeps the last subscription and cancels it before
 * starting a new one, so a late answer to an older request cannot reach the view. The sendStop
 * flag given to getPrice is handed back with the result, letting the view tell which request
 * produced it.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.telrobex.person.user.entity.ParcelEstimatePriceBean;
import com.telrobex.person.user.entity.ParcelHomeBean;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.core.HttpSubscription;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.date.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CargoHomePresenter extends CommonPresenter<CargoHomePresenter.CargoHomeView> {
    /**
     * Last home and price requests; each is cancelled before a new one of the same kind is made.
     */
    private HttpSubscription homeSubscription, priceSubscription;


    public CargoHomePresenter(CargoHomeView cargoHomeView) {
        attachView(cargoHomeView);
    }

    public interface CargoHomeView {
        void getHomeInfoSuccess(ParcelHomeBean bean);

        void getPriceSuccess(ParcelEstimatePriceBean bean, boolean sendStop);

        void getPriceFailure();
    }

    public void getHomeInfo(Activity activity) {
        // The home request is sent with an empty parameter map.
        Map<String, Object> param = new HashMap<>();
        if (homeSubscription != null && !homeSubscription.isCanceled()) {
            homeSubscription.cancel();
        }
        // This call does not pass the activity, unlike getPrice.
        homeSubscription = addSubscription(apiStores.getParcelHome(param), new HttpCallback<ParcelHomeBean>() {
            @Override
            public void onSuccess(MulaResult<ParcelHomeBean> result) {
                mvpView.getHomeInfoSuccess(result.getResult());
            }
        });
    }

    public void getPrice(Activity activity, Map<String, Object> param, boolean sendStop) {
        if (priceSubscription != null && !priceSubscription.isCanceled()) {
            priceSubscription.cancel();
        }
        // The activity goes to addSubscription only when sendStop is true; otherwise null is
        // passed.
        priceSubscription = addSubscription(apiStores.estimateParcelPrice(param),sendStop? activity:null,new HttpCallback<ParcelEstimatePriceBean>() {
            @Override
            public void onFailure(MulaResult<ParcelEstimatePriceBean> result) {
                super.onFailure(result);
                // Runs after the default failure handling so the view can reset its price display.
                mvpView.getPriceFailure();

            }

            @Override
            public void onSuccess(MulaResult<ParcelEstimatePriceBean> result) {
                mvpView.getPriceSuccess(result.getResult(), sendStop);
            }
        });
    }

    /**
     * 指定时间当前时间的半小时后才可预约
     */
    public boolean isAppointedTimeCanUsed(Date calendar) {
        // The booking time must be later than now plus 30 minutes. Both times are formatted with
        // the same pattern, to the second, and compared by DateUtil.isAfter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = simpleDateFormat.format(calendar);
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient, so a minute value past 59 carries into the hour: at 10:45, 45 + 30
        // = 75 becomes 11:15, and a booking at 11:00 is then too early.
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 30);
        String yuyue = simpleDateFormat.format(cal.getTime());
        boolean boo = DateUtil.isAfter(dateString, yuyue);
        return boo;
    }
}
