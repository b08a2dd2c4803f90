/*
 * Supports the map screen of a manned order. It loads a route between two points, fetches the
 * latest order or task for the view, and runs two ten-second pollers: one fetches the driver's
 * position, the other uploads the user's location. On each tick a poller asks the fragment whether
 * it should continue, and stops itself when the answer is no. Each poller keeps its Subscription
 * in a field, so a repeated start is ignored while it runs. The constructor keeps the view cast to
 * MannedOrderMapFragment, and the pollers read the order, flags and user position from it.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrobex.person.user.data.OrderConverter;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.data.RouteCallback;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.DefaultSubscriber;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.GsonUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MannedOrderMapPresenter extends CommonPresenter
        <MannedOrderMapPresenter.MannedOrderMapView> {
    /**
     * Handle of the driver-position poller. stopObtainDriverLocation unsubscribes it but leaves
     * the field set, and the start check treats that as not running.
     */
    private Subscription mObtainDriverLocationSubscription;
    private MannedOrderMapFragment fragment;

    public interface MannedOrderMapView {
        void getDriverPositionResult(LatLng result, float direction, String distanceDuration);


        void showOrderDetail(MulaOrder mulaOrder);

        void onLoadedRoute(RouteBean routeBean);
    }

    public MannedOrderMapPresenter(MannedOrderMapView view) {
        this.attachView(view);
        // The cast throws ClassCastException unless the view is a MannedOrderMapFragment.
        fragment = (MannedOrderMapFragment) view;
    }

    /**
     * Runs a route search on the MapSearchHelper singleton against mActivity. The route is passed
     * on only if a view is attached when it arrives.
     */
    public void loadRoute(LatLng startPosition, LatLng endPosition){
        MapSearchHelper.getInstance()
                .searchRoute(startPosition, endPosition, new RouteCallback() {
                    @Override
                    public void onRouteLoaded(RouteBean routeBean) {
                        if(mvpView !=null)
                            mvpView.onLoadedRoute(routeBean);
                    }
                })
                .start(mActivity);
    }

    /**
     * timingObtainDriverLocation passes the order id into phone_no, which is then sent to
     * getDriverPosition.
     */
    public void getDriverPosition(String phone_no) {
        addSubscription(apiStores.getDriverPosition(phone_no),
                new HttpCallback<JsonObject>() {
                    @Override
                    public void onSuccess(MulaResult<JsonObject> result) {
                        JsonObject jsonObject = result.getResult();
                        // Only latitude is checked; longitude must then be present too, or
                        // getAsDouble throws. Without a latitude the error is logged and the view
                        // gets no update. The third value sent to the view is read from the
                        // "allPrice" member.
                        if (jsonObject.get("latitude") != null && !jsonObject.get("latitude").isJsonNull()) {
                            LatLng driverLatLng = new LatLng(jsonObject.get("latitude").getAsDouble(),
                                    jsonObject.get("longitude").getAsDouble());
                            float direction = GsonUtil.getFloat(jsonObject, "direction");
                            String distanceDuration = GsonUtil.getString(jsonObject,
                                    "allPrice");
                            mvpView.getDriverPositionResult(driverLatLng, direction, distanceDuration);
                        } else
                            ErrorLogger.log("实时获取司机经纬度-->失败");
                    }
                });
    }


    /**
     * 获取最新的订单
     */
    public void getOrderById(final Activity activity, final OrderCondition orderCondition) {
        // A task is fetched with getTaskById and parsed with Gson. Its id is then set from the
        // condition and its status forced to Running_waiting_driver_receiving_order. A normal
        // order goes through OrderConverter instead. In both branches a failure runs the base
        // handling and then finishes the activity, if one was given.
        if (orderCondition.isTask())
        {
            addSubscription(apiStores.getTaskById(orderCondition.getOrderId()),
                    new HttpCallback<JsonObject>() {
                        @Override
                        public void onSuccess(MulaResult<JsonObject> result) {
                            MulaOrder orderinfo = new Gson().fromJson(result.getResult(), MulaOrder.class);
                            orderinfo.setId(orderCondition.getOrderId());
                            orderinfo.setOrderStatus(OrderStatus.Running_waiting_driver_receiving_order);
                            mvpView.showOrderDetail(orderinfo);
                        }

                        @Override
                        public void onFailure(MulaResult<JsonObject> result) {
                            super.onFailure(result);
                            if (activity != null)
                                activity.finish();
                        }
                    });
        }
        else
        {
            addSubscription(apiStores.getOrderById(orderCondition.getOrderId()),
                    new HttpCallback<JsonObject>() {
                        @Override
                        public void onFailure(MulaResult<JsonObject> result) {
                            super.onFailure(result);
                            if (activity != null)
                                activity.finish();
                        }

                        @Override
                        public void onSuccess(MulaResult<JsonObject> result) {
                            MulaOrder orderinfo = OrderConverter.parseOrder(result.getResult());
                            mvpView.showOrderDetail(orderinfo);
                        }
                    });
        }

    }

    /**
     * 更改布局权重
     */
    public void setViewsWeight(List<View> views, float... weight) {
        // The loop runs once per weight, so views needs at least that many entries, and each must
        // have LinearLayout.LayoutParams or the cast throws. Views beyond the weight count are
        // left untouched.
        for (int i = 0; i < weight.length; i++) {
            final View mLeftView = views.get(i);
            LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) mLeftView
                    .getLayoutParams();
            pms.weight = weight[i];
            mLeftView.setLayoutParams(pms);
        }
    }


    public void stopObtainDriverLocation() {
        if (mObtainDriverLocationSubscription != null && !mObtainDriverLocationSubscription
                .isUnsubscribed())
            this.mObtainDriverLocationSubscription.unsubscribe();
    }

    public void timingObtainDriverLocation() {
        if (mObtainDriverLocationSubscription != null && !mObtainDriverLocationSubscription
                .isUnsubscribed())
            return;
        // The first request fires at once and then every 10 s. The stream ends when the fragment
        // is destroyed, or on the first tick where isObtainDriverLocation returns false.
        mObtainDriverLocationSubscription = Observable.interval(0, 10,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (fragment.isObtainDriverLocation()) {
                            getDriverPosition(fragment.getMulaOrder().getId());
                        }else
                            stopObtainDriverLocation();
                        super.onNext(aLong);
                    }
                });
    }


    private Subscription uploadLocationSubscription;

    public void uploadLocation() {

        if (uploadLocationSubscription != null && !uploadLocationSubscription.isUnsubscribed())
            return;
        // The fragment is cast again from the current view each time uploading starts.
        fragment = (MannedOrderMapFragment) mvpView;

        uploadLocationSubscription = Observable.interval(0, 10,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // A tick with no user position skips the upload and keeps the poller
                        // running. Only a false isUploadUserLocation stops it.
                        if (fragment != null && fragment.getUserLatlng() != null) {
                            if (fragment.isUploadUserLocation())
                                addSubscription(apiStores.uploadPoint(fragment.getUserLatlng()
                                                .getLongitude(), fragment.getUserLatlng().getLatitude()),
                                        new HttpCallback<String>() {

                                            @Override
                                            public void onSuccess(MulaResult<String> result) {

                                            }
                                        });
                            else
                                stopUploadingLocation();
                            super.onNext(aLong);
                        } else
                            super.onNext(aLong);

                    }
                });
    }


    public void stopUploadingLocation() {
        if (uploadLocationSubscription != null && !uploadLocationSubscription.isUnsubscribed()) {
            this.uploadLocationSubscription.unsubscribe();
            // Clearing the field as well as unsubscribing lets the next uploadLocation call start
            // a fresh poller.
            this.uploadLocationSubscription = null;
        }
    }

}
