/*
 * Follows a cargo order on the map: it fetches the order by id, polls every ten seconds by asking
 * the view to fetch the driver's location, reads that location from the server, loads a driver
 * marker icon and searches a route. Every result is handed to the MapView. The polling
 * subscription is the only state kept here; timingObtainDriverLocation starts it and
 * cancelObtainDriverLocation stops it.
 */
package com.telrobex.person.user.presenter;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.telrobex.person.user.presenter.view.MapView;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.data.RouteCallback;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.DefaultSubscriber;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.image.ImageLoader;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能描述：<p> 货运订单流程MVP控制类<br>
 */
public class CargoOrderFlowPresenter extends CommonPresenter<MapView> {


    /**
     * Ten-second polling ticker; timingObtainDriverLocation checks it so that only one runs at a
     * time.
     */
    private Subscription mObtainDriverLocationSubscription;


    public CargoOrderFlowPresenter(MapView cargoOrderFlowView) {
        attachView(cargoOrderFlowView);
    }

    /**
     * 根据订单id查询订单详情
     */
    public void getOrderById(final String orderId, final boolean isPushMessage) {
        // The push flag is stamped onto the fetched order before the view shows it, so the view
        // receives both together.
        Call<MulaResult<CargoOrder>> observable = apiStores.getCargoById(orderId);
        addSubscription(observable, mActivity, new HttpCallback<CargoOrder>() {
            @Override
            public void onSuccess(MulaResult<CargoOrder> msg) {
                CargoOrder order = msg.getResult();
                order.setIsPushMessage(isPushMessage);
                mvpView.showOrderDetail(order);
            }
        });
    }

    /**
     * 开始每10秒获取一次司机位置
     */
    public void timingObtainDriverLocation() {
        // Returns early while a ticker is running.
        if (mObtainDriverLocationSubscription != null && !mObtainDriverLocationSubscription.isUnsubscribed()) {
            return;
        }
        // The first tick comes after ten seconds, then one every ten; each tick only tells the
        // view to act, and bindToLifecycle ends the subscription with the fragment lifecycle.
        mObtainDriverLocationSubscription = Observable.interval(10, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mFragment.bindToLifecycle())
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        mvpView.processObtainDriverLocation();
                        super.onNext(aLong);
                    }
                });
    }

    /**
     * 根据司机Id 获取司机地址
     */
    public void getDriverLocation(String driverId) {
        Call<MulaResult<JsonObject>> observable = apiStores.getDriverPosition(driverId);
        // Sent without an activity, unlike the other requests here.
        addSubscription(observable, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> mulaResult) {
                JsonObject json = mulaResult.getResult();
                // A JSON null latitude is logged and the view is not called; otherwise latitude,
                // longitude, direction and allPrice go to the view together.
                if (!json.get("latitude").isJsonNull()) {
                    LatLng location = new LatLng(json.get("latitude").getAsDouble(),
                            json.get("longitude").getAsDouble());
                    float direction = GsonUtil.getFloat(json, "direction");
                    String price = GsonUtil.getString(json, "allPrice");
                    mvpView.getDriverLocationResult(location, direction, price);
                } else {
                    ErrorLogger.log("实时获取司机经纬度-->失败");
                }
            }
        });

    }

    /**
     * 停止定时获取司机位置
     */
    public void cancelObtainDriverLocation() {
        // The field is not cleared, but the isUnsubscribed check in timingObtainDriverLocation
        // still lets polling start again.
        if (mObtainDriverLocationSubscription != null && !mObtainDriverLocationSubscription.isUnsubscribed()) {
            mObtainDriverLocationSubscription.unsubscribe();
        }
    }


    /**
     * 加载司机缩略图
     */
    public void loadMarkerIcon(String path, final int defaultIconId, final LatLng position) {
        // The image is requested at 25 dp square, with the default icon as both placeholder and
        // error image.
        RequestBuilder<Drawable> drawableGlideRequest = Glide.with(mActivity)
                .load(ImageLoader.getImageUrl(path))
                .placeholder(defaultIconId)
                .error(defaultIconId)
                .override(ConvertUtils.dp2px(25.0F), ConvertUtils.dp2px(25.0F));
        // A driver without a car picture (or a failed load) is shown with the default icon.
        drawableGlideRequest.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mvpView.showDriverIcon(ConvertUtils.drawable2Bitmap(resource), position);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The error drawable here is the default icon set above; if none is given, no
                // marker icon is shown.
                if (errorDrawable != null) {
                    mvpView.showDriverIcon(ConvertUtils.drawable2Bitmap(errorDrawable), position);
                }
            }
        });
    }

    /**
     * 加载路线
     */
    public void loadRoute(LatLng origin, LatLng destination) {
        // Fresh LatLng values are built from the coordinates; the search runs only once start is
        // called with the activity, and the route is handed to the view.
        LatLng startLocation = new LatLng(origin.getLatitude(), origin.getLongitude());
        LatLng endLocation = new LatLng(destination.getLatitude(), destination.getLongitude());
        MapSearchHelper.getInstance()
                .searchRoute(startLocation, endLocation, new RouteCallback() {
                    @Override
                    public void onRouteResult(RouteBean route) {
                        mvpView.onLoadedRoute(route);
                    }
                })
                .start(mActivity);
    }
}
