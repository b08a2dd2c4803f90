/*
 * Loads coupons for an order, either as a single coupon matched by a typed code or as the user's
 * coupon list, with the order's details sent along. searchCoupon chooses the path. Both paths
 * share one request handle, so starting either cancels whichever coupon lookup is still running.
 * Each lookup overrides onFinish to tell the view a request ended, after checking the view is
 * still attached. A separate call marks coupons as read and ignores its reply.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.telrobex.person.user.entity.CouponCondition;
import com.telrobex.person.user.entity.CouponNewBean;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.core.HttpCall;
import com.ixdatro.base.http.result.MulaResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponNewPresenter extends CommonPresenter<CouponNewPresenter.CouponNewView> {

    /**
     * findCouponByCode and findCouponByUserId share this handle, so at most one coupon lookup of
     * either kind is left running.
     */
    private HttpCall subscription;

    public CouponNewPresenter(CouponNewView view) {
        super();
        attachView(view);
    }

    public void findCouponByCode(Activity activity, String code, CouponCondition condition) {
        if (subscription != null && !subscription.isCanceled()) {
            subscription.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("orderType", condition.getOrderType());
        map.put("carTypeId", condition.getCarTypeId());
        map.put("startLng", condition.getStartLng());
        map.put("startLat", condition.getStartLat());
        map.put("endLng", condition.getEndLng());
        map.put("endLat", condition.getEndLat());
        map.put("allPrice", condition.getAllPrice());
        map.put("areaId", condition.getAreaId());
        map.put("payType", condition.getPayType());
        map.put("useDate", condition.getUseDate());
        // A driver-sex value of 2 maps to isGirlDriver 1, and any other value, including 0 or 1,
        // maps to 2.
        map.put("isGirlDriver", condition.getDriverSex() == 2 ? 1 : 2);
        subscription = addSubscription(apiStores.getByCodeCoupon(map), activity, new HttpCallback<CouponNewBean.TmsNewUserCoupon>() {

            @Override
            public void onSuccess(MulaResult<CouponNewBean.TmsNewUserCoupon> httpResult) {
                mvpView.findCouponByCodeResult(httpResult.getResult());
            }

            @Override
            public void onFinish() {
                if (null != mvpView) {
                    mvpView.completeRequest();
                }
            }
        });
    }

    public void findCouponByUserId(Activity activity, CouponCondition condition) {
        if (subscription != null && !subscription.isCanceled()) {
            subscription.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        // When orderType is 0, only interfaceType 1 is sent with no order details. Any other
        // orderType sends interfaceType 2 plus the same order fields that findCouponByCode sends.
        if (condition.getOrderType() == 0) {    // 首页上的优惠券获取和价格确认页面上的优惠券获取接口不一样
            map.put("interfaceType", 1);
        } else {
            map.put("interfaceType", 2);
            map.put("orderType", condition.getOrderType());
            map.put("carTypeId", condition.getCarTypeId());
            map.put("startLng", condition.getStartLng());
            map.put("startLat", condition.getStartLat());
            map.put("endLng", condition.getEndLng());
            map.put("endLat", condition.getEndLat());
            map.put("allPrice", condition.getAllPrice());
            map.put("areaId", condition.getAreaId());
            map.put("payType", condition.getPayType());
            map.put("useDate", condition.getUseDate());
            map.put("isGirlDriver", condition.getDriverSex() == 2 ? 1 : 2);
        }

        subscription = addSubscription(apiStores.getUserCouponList(map), activity, new HttpCallback<CouponNewBean>() {

            @Override
            public void onSuccess(MulaResult<CouponNewBean> httpResult) {
                // The list is nested inside the returned bean, and only that inner list is passed
                // to the view.
                mvpView.findCouponByUserIdResult(httpResult.getResult().getTmsNewUserCoupon());
            }

            @Override
            public void onFinish() {
                if (null != mvpView) {
                    mvpView.completeRequest();
                }
            }
        });
    }

    public void searchCoupon(Activity context, String code, CouponCondition condition) {
        // TextUtils.isEmpty treats null and "" the same way, so both load the full list. Any other
        // text, even a single space, is sent as a coupon code.
        if (TextUtils.isEmpty(code)) {
            findCouponByUserId(context, condition);
        } else {
            findCouponByCode(context, code, condition);
        }
    }

    public void setCouponRead() {
        // This overload takes no activity, unlike the other requests here, and the success
        // callback does nothing with the reply.
        addSubscription(apiStores.settingAlreadySee(), new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> httpResult) {
                // 设置优惠券已读
            }
        });
    }

    /**
     * completeRequest is called from onFinish for both lookups, separately from whichever result
     * method ran.
     */
    public interface CouponNewView {
        void findCouponByCodeResult(CouponNewBean.TmsNewUserCoupon tmsNewUserCoupon);

        void findCouponByUserIdResult(List<CouponNewBean.TmsNewUserCoupon> list);

        void completeRequest();
    }

}
