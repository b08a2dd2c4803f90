/*
 * Drives the home map screen: it polls the server for nearby drivers on a timer, resolves a
 * readable start address for the map pin, loads car marker icons, plans routes and builds the
 * arrival alert text, and reports each result through HomeMapView. The pin's PinSearch is the
 * shared state. obtainNearbyDriver(PinSearch) and updatePinLatlng store it before the timer or the
 * address lookup reads it, and setStartLatLng can replace its coordinates in driver queries. The
 * polling timer and the in-flight driver request are held in two fields, so a restart can stop
 * both before starting again. The map-service and image callbacks check mvpView for null before
 * reporting, because the view may be detached by then.
 */
package com.telrobex.person.user.presenter;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import app.build.config.ApiConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.person.user.R;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.entity.KliaAddressBean;
import com.telrobex.person.user.entity.NearbyDriverInfo;
import com.telrobex.person.user.entity.PinSearch;
import com.telrobex.person.user.widget.KliaAddressDialog;
import com.ixdatro.base.http.core.HttpCall;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.AddressListCallback;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.data.RouteCallback;
import com.ixdatro.base.mapservice.MapServiceManager;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.util.DefaultSubscriber;
import com.ixdatro.common.util.GsonUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeMapPresenter extends CommonPresenter<HomeMapPresenter.HomeMapView> {

    /**
     * Last pin handed in by obtainNearbyDriver(PinSearch) or updatePinLatlng; read on each timer
     * tick and passed back unchanged with the driver results.
     */
    private PinSearch pinSearch;
    /**
     * When non-null, replaces the pin's coordinates in driver queries; set through setStartLatLng.
     */
    private LatLng mStartLatLng;


    // 位置相关
    private Subscription mNearTimerSubscription;
    /**
     * Current nearby-driver request; it is cancelled before a new one is sent, so only the latest
     * response reaches the view.
     */
    private HttpCall mNearDriverSubscription;

    /**
     * True from loadRoute until the route service calls onFinish.
     */
    private boolean isPlanningRoute;

    /**
     * Static, so one value is shared by every presenter instance; when non-empty it is sent as the
     * carTypeId filter.
     */
    public static String mCarTypeId;

    public boolean isPlanningRoute() {
        return isPlanningRoute;
    }


    /**
     * Stops both the polling timer and any request still in flight; a field that is null or
     * already stopped is skipped.
     */
    public void stopObtainNearbyDriver() {
        if (mNearTimerSubscription != null && !mNearTimerSubscription.isUnsubscribed()) {
            mNearTimerSubscription.unsubscribe();
        }
        if (mNearDriverSubscription != null && !mNearDriverSubscription.isCanceled()) {
            mNearDriverSubscription.cancel();
        }
    }

    /**
     * 定时获取地图司机位置
     */
    public void timerObtainNearbyDriver() {
        timerObtainNearbyDriver(0);
    }

    /**
     * 定时获取地图司机位置
     *
     * @param delay 延时
     */
    public void timerObtainNearbyDriver(int delay) {
        // Already running: return, so a second call cannot start a second timer. Callers that need
        // new timing, such as updatePinLatlng, stop first.
        if (mNearTimerSubscription != null && !mNearTimerSubscription.isUnsubscribed())
            return;
        // First tick after delay seconds, then every 10 seconds; with delay 2, fetches happen at 2
        // s, 12 s, 22 s and so on. The chain ends at fragment PAUSE or at lifecycle end, so
        // polling must be started again after the fragment resumes.
        mNearTimerSubscription = Observable
                .interval(delay, 10, TimeUnit.SECONDS)
                .compose(mFragment.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mFragment.<Long>bindUntilEvent(FragmentEvent.PAUSE))
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // Each tick issues one driver request; observeOn places this call on the
                        // main thread.
                        obtainNearbyDriver();
                        super.onNext(aLong);
                    }
                });

    }

    /**
     * 重新开始定时获取指定位置附近的司机位置
     */
    public void obtainNearbyDriver(PinSearch pinSearch) {
        // Store the pin before restarting, since each tick reads the field; stopping first gets
        // past the running-timer guard, so polling restarts at once with delay 0.
        this.pinSearch = pinSearch;
        stopObtainNearbyDriver();
        timerObtainNearbyDriver();
    }

    private void obtainNearbyDriver() {
        // Nothing to query until a pin with coordinates is known; the tick is simply skipped.
        if (pinSearch == null || pinSearch.getLatLng() == null)
            return;
        LatLng latLng = pinSearch.getLatLng();
        // Example: a pin at (3.10, 101.60) with a start of (3.00, 101.50) queries around (3.00,
        // 101.50), yet the view still receives the pin.
        if (mStartLatLng != null) {
            latLng = mStartLatLng;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latLng.getLatitude());
        map.put("longitude", latLng.getLongitude());
        map.put("type", 1);
        if (!TextUtils.isEmpty(mCarTypeId)) {
            map.put("carTypeId", mCarTypeId);
        }
        // Drop a slow earlier request so its late response cannot overwrite newer results.
        if (mNearDriverSubscription != null && !mNearDriverSubscription.isCanceled()) {
            mNearDriverSubscription.cancel();
        }

        // Token-authenticated request, bound to the fragment until ON_DESTROY.
        mNearDriverSubscription = RequestUtil.addAuthToken(RequestUtil
                .create(UserApi.class).getNearbyDriver(map))
                .bindUntilEvent(mFragment, Lifecycle.Event.ON_DESTROY)
                .subscribe(new HttpCallback<JsonObject>() {
                    @Override
                    public void onSuccess(MulaResult<JsonObject> result) {
                        JsonObject jsonObject = result.getResult();
                        // The response object carries limitTime and a list array of drivers; both
                        // go to the view with the pinSearch held when the callback runs.
                        int limitTime = GsonUtil.getInt(jsonObject, "limitTime");
                        JsonArray list = jsonObject.getAsJsonArray("list");
                        List<NearbyDriverInfo> nearbyDriverInfos = new Gson().fromJson(list, new TypeToken<List<NearbyDriverInfo>>() {
                        }.getType());

                        mvpView.getNearbyDriverResult(pinSearch, nearbyDriverInfos, limitTime);
                    }

                    // Failures are ignored; the next timer tick sends a fresh request.
                    @Override
                    public void onFailure(MulaResult<JsonObject> result) {

                    }
                });
    }

    /**
     * Records the moved pin; only while its start address is still unresolved does it restart
     * driver polling and look up the address.
     */
    public void updatePinLatlng(PinSearch pinSearch) {
        this.pinSearch = pinSearch;
        if (!this.pinSearch.isObtainedStartAddress()) {
            // 停止后再请求
            stopObtainNearbyDriver();
            // Restart with a 2-second delay, so the first driver query comes 2 s after this call
            // rather than at once.
            timerObtainNearbyDriver(2);
            getStartingLocation(pinSearch);

        }
    }

    /**
     * 1. 移动定位点之后，根据指定坐标，获取源详细信息
     * 2. 界面上显示
     */
    private void getStartingLocation(PinSearch pinSearch) {
        // Inside KliaAddressDialog's pickup area, the fixed address list replaces map lookups: its
        // first entry is chosen and the true flag marks it. An empty list reports nothing.
        if (KliaAddressDialog.isInPickupArea(pinSearch.getLatLng())) {
            List<AddressBean> addressBeanList = new ArrayList<>();
            for (KliaAddressBean kliaAddressBean : KliaAddressDialog.getKliaAddresses()) {
                addressBeanList.add(kliaAddressBean.getAddressBean());
            }
            if (addressBeanList.size() > 0)
                mvpView.getNearAddressResult(pinSearch, addressBeanList.get(0), addressBeanList, true);
        } else {

            LatLng latLng = pinSearch.getLatLng();
            // Lookup falls back in three steps: nearby search, then reverse geocode, then a fixed
            // Pin Location address.
            MapServiceManager.getInstance().searchNearby(latLng, new AddressListCallback() {
                @Override
                public void onSuccess(List<AddressBean> addressBeanList) {
                    // The view may be detached before the map service answers.
                    if (mvpView == null)
                        return;
                    if (addressBeanList.size() > 0) {
                        // The chosen address keeps the first result's text but takes the pin's
                        // exact coordinates, so the start point matches the pin.
                        AddressBean copy = AddressBean.copy(addressBeanList.get(0));
                        copy.setLatLng(pinSearch.getLatLng());
                        mvpView.getNearAddressResult(pinSearch, copy, addressBeanList, false);
                    } else {
                        // No nearby results counts as failure and moves on to reverse geocoding.
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    if (mvpView == null)
                        return;
                    getStartingGeo(pinSearch);
                }
            }).start(mActivity);
        }
    }

    private void getStartingGeo(PinSearch pinSearch) {
        LatLng latLng = pinSearch.getLatLng();
        MapServiceManager.getInstance().geocode(latLng, new GeocodeCallback() {
            @Override
            public void onSuccess(AddressBean addressBean) {
                if (mvpView == null)
                    return;
                // A result named Unnamed Road is treated as failure, so the fallback address is
                // used instead.
                if (!"Unnamed Road".equals(addressBean.getName())) {
                    mvpView.getNearAddressResult(pinSearch, addressBean, Collections.emptyList(), false);
                } else {
                    onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (mvpView == null)
                    return;
                // reverse geo 失败，地址强制固定
                AddressBean addressBean = new AddressBean();
                // Every lookup failed: report a fixed placeholder at the pin's coordinates so the
                // view still gets an address.
                addressBean.setId("pin_location");
                addressBean.setName("Pin Location");
                addressBean.setDetail("Pin Location");
                addressBean.setLatLng(pinSearch.getLatLng());
                mvpView.getNearAddressResult(pinSearch, addressBean, Collections.emptyList(), false);
            }
        }).start(mActivity);
    }

    /**
     * Loads the driver's car-type image from ApiConfig.BASE_URL plus its path, cropped to a 33 dp
     * square, and adds the marker in onResourceReady; ic_car serves as placeholder and error
     * image.
     */
    public void loadMarkerIcon(final NearbyDriverInfo driverInfo) {
        int iconSize = com.blankj.utilcode.util.SizeUtils.dp2px(33.0F);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(mActivity).asBitmap();
        requestBuilder.load(ApiConfig.BASE_URL + driverInfo.getCarTypeImage());
        requestBuilder.placeholder(R.drawable.ic_car)
                .error(R.drawable.ic_car)
                .centerCrop()
                .override(iconSize, iconSize)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> b) {
                        if (mvpView == null)
                            return;
                        mvpView.addMarker(bitmap, driverInfo);
                    }
                });
    }

    /**
     * @param startLatLng 源
     * @param endLatLng   目标
     */
    public void loadRoute(LatLng startLatLng, LatLng endLatLng) {

        // Set before the request, so isPlanningRoute reports true while the route is being
        // computed.
        isPlanningRoute = true;

        // Passes fresh LatLng objects built from the coordinates to planRoute, not the caller's
        // instances.
        LatLng srcLatLng = new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
        LatLng desLatLng = new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude());
        MapServiceManager.getInstance().planRoute(srcLatLng, desLatLng, new RouteCallback() {
            @Override
            public void onSuccess(RouteBean routeBean) {
                if (mvpView == null)
                    return;
                mvpView.onLoadedRoute(routeBean);
            }

            @Override
            public void onFinish() {
                isPlanningRoute = false;
            }
        }).start(mActivity);
    }

    /**
     * Clickable span that forwards clicks to a listener and draws in the primary text colour;
     * skipping super.updateDrawState drops ClickableSpan's default link colour and underline.
     */
    private class ClickableListenerSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickableListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(mActivity, R.color.mula_text_primary));
        }
    }

    /**
     * Builds the arrival alert. With no address, '@' and '$' in arrive_alert mark the start and
     * end of a clickable part that calls switch2Prebook. With an address, the address is inserted
     * into arrive_alert_address and shown in the primary colour from '@' onward for its length.
     * All other text uses the secondary colour.
     */
    public SpannableStringBuilder getArriveAlert(String byAddress) {
        SpannableStringBuilder alertBuilder;
        if (byAddress == null) {
            String alert = mActivity.getString(R.string.arrive_alert);
            // Example with text "Go @now$ ok": start is 3; after '@' is removed, '$' sits at 6;
            // the final text is "Go now ok", so [3,6) = "now" is clickable. end is found after
            // removing '@' so both indices refer to the marker-free text.
            int start = alert.indexOf("@");
            String builderStr = alert.replace("@", "");
            int end = builderStr.indexOf("$");
            String prebook = builderStr.replace("$", "");
            alertBuilder = new SpannableStringBuilder(prebook);
            alertBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.mula_text_secondary)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alertBuilder.setSpan(new ClickableListenerSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mvpView.switch2Prebook();
                }
            }), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            alertBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.mula_text_secondary)), end, prebook.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            String alert = String.format(mActivity.getString(R.string.arrive_alert_address), byAddress);
            // '@' marks where the address begins, and removing it moves the address onto index
            // start. For example, "At @%s" with "KLIA" gives "At KLIA" and the span [3,7).
            int start = alert.indexOf("@");
            String builderStr = alert.replace("@", "");
            int end = start + byAddress.length();
            alertBuilder = new SpannableStringBuilder(builderStr);
            alertBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.mula_text_secondary)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alertBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.mula_text_primary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alertBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.mula_text_secondary)), end, builderStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return alertBuilder;
    }

    /**
     * Null makes driver queries use the pin's own coordinates again.
     */
    public void setStartLatLng(LatLng mStartLatLng) {
        this.mStartLatLng = mStartLatLng;
    }


    /**
     * Callbacks the presenter reports through; the last flag of getNearAddressResult is true only
     * for addresses from the KliaAddressDialog list.
     */
    public interface HomeMapView {

        void getNearbyDriverResult(PinSearch pinSearch, List<NearbyDriverInfo> nearbyDriverInfos, int limitTime);

        void getNearAddressResult(PinSearch pinSearch, AddressBean addressBean, List<AddressBean> addressBeanList, boolean kliaAddress);

        void addMarker(Bitmap bitmap, NearbyDriverInfo driverInfo);

        void onLoadedRoute(RouteBean routeBean);

        void switch2Prebook();

    }

    /**
     * Attaches the view immediately; the methods above report to mvpView.
     */
    public HomeMapPresenter(HomeMapView view) {
        attachView(view);
    }

}
