/*
 * Shows a ride-hailing order on a map for the passenger and keeps it in step with the order's
 * status. The order is fetched through the presenter in initView, and later replaced by order
 * pushes in receiveMessage or refreshed driver positions in getDriverPositionResult. Each change
 * flows through updateDetailView, which swaps the bottom control fragment, and updateMapView,
 * which clears or keeps the map, places markers, starts polling and moves the camera. The driver's
 * route is advanced locally along the cached route points when possible, and reloaded from the
 * presenter otherwise. Polling starts in onResume and stops in onPause; the push listener is
 * registered in initEvent and removed in onDestroy.
 */
package com.telrobex.person.user.modules.car.order;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.AppsFlyerTracker;
import com.telrobex.person.user.data.OrderConverter;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.modules.comm.CommonMapFragment;
import com.telrobex.person.user.presenter.MannedOrderMapPresenter;
import com.telrobex.person.user.widget.AdPopupDialog;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.ui.MapMarker;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.geo.RouteUtils;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.PushManager;
import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.util.push.PushReceiver;
import com.ixdatro.common.util.push.PushType;
import com.ixdatro.common.util.push.PushTypeParser;
import com.ixdatro.common.widget.MessageDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MannedOrderMapFragment extends CommonMapFragment<MannedOrderMapPresenter> implements MannedOrderMapPresenter.MannedOrderMapView, PushReceiver {

    /**
     * Current order that every map and panel method reads; it is replaced wholesale on each push,
     * so the other methods must not hold on to an older instance.
     */
    private MulaOrder mMulaOrder;
    /**
     * Query passed in through newInstance; its order id and task flag are rewritten on each push
     * so that a later getOrderById in onResume asks for the right record.
     */
    private OrderCondition mCondition;

    private MapMarker userMarker;
    private MapMarker startMarker;
    private MapMarker endMarker;
    private MapMarker carMarker;

    /**
     * Non-null only after a driver has accepted; updateDetailView sets it back to null when the
     * order returns to waiting for a driver, which stops distance and price updates from reaching
     * a detached panel.
     */
    private MannedOrderControlFragment mMannedOrderControlFragment;//接单的时候显示司机信息

    /**
     * Latest price reported with the driver position; getCurrentPrice falls back to the start
     * price while it is null or empty.
     */
    private String allPriceByRoute;

    /**
     * Dialog opened by showDriverCanclledOrder, kept so that handleReassignmentOrderSuccess can
     * dismiss it before showing its own message.
     */
    private MessageDialog mReassignDialog;

    /**
     * Time of the last route request, which driverRouteMove uses to hold off a new request until
     * its period has passed.
     */
    private long lastRoutedTime;

    /**
     * Animation that slides the car over the skipped route points; it is cancelled before a new
     * one starts and in onDestroy.
     */
    private ValueAnimator mCarAnimator;

    private void updateMapCenterPoint() {
        // Fixes the pin horizontally at mid-screen, then applies a larger offset while no driver
        // has accepted yet and a different one once a driver is on the way.
        pinCenterX = ScreenUtils.getScreenWidth() / 2;
        if (mMulaOrder.getOrderStatus() == OrderStatus.Running_waiting_driver_receiving_order
                || mMulaOrder.getOrderStatus() == OrderStatus.Waiting_for_confirmation) {//等司机接单地图位置
            updateMapboxViewCenter(0, -300);
        } else {
            updateMapboxViewCenter(-100, 0);
        }
    }

    /**
     * Returns false only for three transitions from the previous to the current status, so that
     * markers and the drawn route survive them: accepted to waiting for passenger, in service to
     * arrived, and a repeated receipt-money push. Any other pair, including the first load where
     * no previous status is set, clears the map.
     */
    private boolean isCleanMapContent() {
        if (mMulaOrder.getLastOrderStatus() == OrderStatus.Running_accepted_order && mMulaOrder.getOrderStatus() == OrderStatus.Running_waiting_for_passenger) {
            return false;
        }
        if (mMulaOrder.getLastOrderStatus() == OrderStatus.Running_in_service && mMulaOrder.getOrderStatus() == OrderStatus.Completed_arrived_the_destination) {
            return false;
        }
        if (mMulaOrder.getLastOrderStatus() == OrderStatus.Completed_receipt_money && mMulaOrder.getOrderStatus() == OrderStatus.Completed_receipt_money) {
            return false;
        }
        return true;
    }

    private void clearMapContent() {
        // The map may not be ready yet, but the cached references are reset regardless, so that
        // addMarker creates new markers rather than reusing removed ones.
        if (mMap != null) {
            mMap.clear();
        }
        polyline = null;
        userMarker = null;
        startMarker = null;
        endMarker = null;
        carMarker = null;
    }

    // Moves the driver along the current route; returns false when the route has to be reloaded
    private boolean driverRouteMove(double distanceOfKm, long periodOfSencond) {
        //计算起点
        if (routes == null || routes.length <= 0) {
            // With no cached route there is nothing to advance, so the caller requests a fresh
            // route.
            return false;
        }

        // Finds the route point nearest to the driver, using -1 as the "none yet" marker; on ties
        // the earlier point wins because only a strictly smaller distance replaces it.
        double distanceKm = -1;
        int index = 0;
        for (int i = 0; i < routes.length; i++) {
            LatLng latLng = routes[i];
            double distance = RouteUtils.getDistance(latLng.getLatitude(), latLng.getLongitude(),
                    mMulaOrder.getDriver().getLatitude(),
                    mMulaOrder.getDriver().getLongitude());
            if (distanceKm == -1 || distanceKm > distance) {
                distanceKm = distance;
                index = i;

            }
        }
        // Keeps using the cached route when the driver is within the threshold of it, or when the
        // last request is younger than the period. For example, with a threshold of 30 and a
        // period of 29 seconds, a nearest distance of 40 only forces a reload once 29 seconds have
        // passed since lastRoutedTime.
        if (!(distanceKm < distanceOfKm) && System.currentTimeMillis() - lastRoutedTime >= 1000L * periodOfSencond) {
            return false;
        }

        // Both lists include the point at index: it ends the travelled part and starts the
        // remaining part, and the animation below leaves the duplicate out.
        final List<LatLng> lineBefor = Arrays.asList(Arrays.copyOfRange(routes, 0, index + 1));
        final List<LatLng> lineAfter = Arrays.asList(Arrays.copyOfRange(routes, index, routes.length));
        //更改路程=路程*剩余redoute百分比
        float v = lineAfter.size() / (float) routes.length;
        // Scales the remaining distance and time by the share of points left. For example, with
        // 100 points and the nearest at index 20, 80 points remain, so v is 0.8 and a distance of
        // 5000 becomes 4000.
        distance = (int) (distance * v);
        duration = (int) (duration * v);
        //前面路线
        this.routes = Arrays.copyOfRange(routes, index, routes.length);//更新routes
        if (mCarAnimator != null && mCarAnimator.isRunning()) {
            mCarAnimator.cancel();
        }
        // When the driver has passed at least one point, the car is animated over the skipped
        // points for 10 seconds. When the nearest point is still the first one, the route and car
        // are redrawn at once.
        if (index > 0) {
            showLocation();
            mCarAnimator = ValueAnimator.ofFloat(0, index);
            mCarAnimator.setDuration(10000);
            mCarAnimator.setInterpolator(new LinearInterpolator());
            mCarAnimator.addUpdateListener(animation -> {
                // At an animated value of 2.5, indext is 2 and the car is placed halfway between
                // lineBefor[2] and lineBefor[3]. The path then continues from lineBefor[3] up to,
                // but not including, the shared point at index, and then through lineAfter.
                float v1 = (float) animation.getAnimatedValue();
                int indext = (int) v1;
                List<LatLng> latlngs = new ArrayList<>();
                if (lineBefor.size() > indext + 1) {
                    LatLng pointFirst = lineBefor.get(indext);
                    LatLng pointSecond = lineBefor.get(indext + 1);
                    //插入动画路线，点移动动画
                    double vLat = (pointSecond.getLatitude() - pointFirst.getLatitude()) * (v1 - (double) indext);
                    double vLon = (pointSecond.getLongitude() - pointFirst.getLongitude()) * (v1 - (double) indext);
                    latlngs.add(new LatLng(pointFirst.getLatitude() + vLat, pointFirst.getLongitude() + vLon));
                    latlngs.addAll(lineBefor.subList(indext + 1, lineBefor.size() - 1));
                }
                latlngs.addAll(lineAfter);
                LatLng[] latlngs1 = latlngs.toArray(new LatLng[0]);
                // The route and the car are redrawn from the same array, so the car always sits on
                // the first point of the drawn line.
                showRoute(latlngs1);
                //移动动画
                showDriverMarker(latlngs1);
            });
            mCarAnimator.start();
        } else {
            showRoute(this.routes);
            showDriverMarker(this.routes);
        }
        return true;
    }

    private void updateMapView() {
        // Clearing must happen before markers are added below, because clearMapContent also drops
        // the cached marker references.
        if (isCleanMapContent()) {
            clearMapContent();
        }
        updateMapCenterPoint();
        // Restarts location upload and driver polling for the new status; this does nothing while
        // the fragment is not resumed.
        turnOnScheduledTasks();
        // Statuses that show both ends get start and end pins; the rest show only the pickup pin.
        if (isShowStartEndMarker()) {
            final LatLng startLatlng = new LatLng(mMulaOrder.getStartLatitude(), mMulaOrder.getStartLongitude());
            final LatLng endLatLng = new LatLng(mMulaOrder.getEndLatitude(), mMulaOrder.getEndLongitude());
            startMarker = addMarker(startMarker, startLatlng, R.mipmap.ic_location_s);
            endMarker = addMarker(endMarker, endLatLng, R.mipmap.ic_location_e);
        } else {
            showStartMarker();
        }
        showDetailMap();
    }

    private void showDetailMap() {
        if (mMap == null || mMulaOrder == null) {
            return;
        }
        // Once a route is drawn, the camera fits the route, and skips this while
        // isDisplayedLocation is set. The fallbacks below apply only before any route exists.
        if (polyline != null && routes != null && routes.length > 0) {
            if (!isDisplayedLocation) {
                moveCameraBounds(routes);
            }
            return;
        }
        // A chartered order in trip follows the driver, a non-chartered order fits pickup and
        // drop-off, and a chartered order before the trip centres on pickup.
        if (mMulaOrder.isCharteredOrder() && isTripJourney()) {//包车行程中
            if (!isDisplayedLocation) {
                moveCamera(new LatLng(mMulaOrder.getDriver().getLatitude(), mMulaOrder.getDriver().getLongitude()), DEFAULT_ZOOM);
            }
        } else if (!mMulaOrder.isCharteredOrder()) {//快车
            moveCameraBounds(new LatLng(mMulaOrder.getStartLatitude(), mMulaOrder.getStartLongitude()),
                    new LatLng(mMulaOrder.getEndLatitude(), mMulaOrder.getEndLongitude()));
        } else {
            moveCamera(new LatLng(mMulaOrder.getStartLatitude(), mMulaOrder.getStartLongitude()), DEFAULT_ZOOM);
        }
    }


    private void showStartMarker() {
        final LatLng startLatlng = new LatLng(mMulaOrder.getStartLatitude(), mMulaOrder.getStartLongitude());
        startMarker = addMarker(startMarker, startLatlng, R.mipmap.ic_location_s);
    }

    /**
     * Draws the car only from acceptance until arrival and removes it for every other status.
     * After each draw it pushes the current distance and duration to the bottom panel.
     */
    private void showDriverMarker(LatLng[] latlngs) {
        switch (mMulaOrder.getOrderStatus()) {
            case Running_accepted_order:
            case Running_waiting_for_passenger:
            case Running_in_service:
            case Completed_arrived_the_destination:
                LatLng latLng;
                double angleZ = 0;
                // With a drawn route the car sits on its first point and faces along it. Otherwise
                // it falls back to the raw driver coordinates with no heading.
                if (latlngs != null && latlngs.length > 0 && isDrewRoutes()) {
                    latLng = latlngs[0];
                    angleZ = RouteUtils.getAngle(latlngs);
                } else {
                    latLng = new LatLng(mMulaOrder.getDriver().getLatitude(), mMulaOrder.getDriver().getLongitude());
                }
                carMarker = addMarker(carMarker, latLng, R.mipmap.ic_car_receive);
                if (carMarker != null) {
                    // The 90-degree correction aligns the car icon with the angle from
                    // RouteUtils.getAngle.
                    carMarker.setRotation(angleZ - 90);//车头角度
                }
                updateTripInfo();
                break;
            default:
                carMarker = removeMarker(carMarker);
                break;
        }
    }


    //司机路线
    private void showPlanningRoute() {
        final OrderStatus orderStatus = mMulaOrder.getOrderStatus();
        // Before pickup the route runs from the driver to the start point, with a threshold of 30
        // and a 29-second period. During the trip it runs to the end point with 50 and 59.
        if (orderStatus == OrderStatus.Running_accepted_order || orderStatus == OrderStatus.Running_waiting_for_passenger) {
            if (!driverRouteMove(30.0, 29)) {
                // The time is stamped before the request, so a slow or failed load still holds off
                // the next request for the full period.
                lastRoutedTime = System.currentTimeMillis();//路线时间间隔
                final LatLng orderLatlng = new LatLng(mMulaOrder.getDriver().getLatitude(), mMulaOrder.getDriver().getLongitude());
                mvpPresenter.loadRoute(orderLatlng, getStartPosition());
            }
        } else {
            if (isTripJourney()) {
                if (mMulaOrder.isCharteredOrder()) {
                    // Chartered trips have no fixed destination, so only the car is moved and no
                    // route is requested.
                    showDriverMarker(routes);
                } else {
                    if (!driverRouteMove(50.0, 59)) {
                        lastRoutedTime = System.currentTimeMillis();
                        final LatLng orderLatlng = new LatLng(mMulaOrder.getDriver().getLatitude(), mMulaOrder.getDriver().getLongitude());
                        mvpPresenter.loadRoute(orderLatlng, getEndPosition());
                    }
                }
            }
        }
    }

    private void updateTripInfo() {
        if (mMannedOrderControlFragment != null) {//底部信息距离时间
            mMannedOrderControlFragment.initTopInfo(distance, duration);
        }
    }

    private void updateDetailView() {
        // Copies status and type into inherited fields before choosing the bottom panel.
        mOrderStatus = mMulaOrder.getOrderStatus();
        orderType = mMulaOrder.getOrderType();
        if (mOrderStatus == OrderStatus.Running_waiting_driver_receiving_order
                || mOrderStatus == OrderStatus.Waiting_for_confirmation) {//等司机接单
            // While waiting for a driver, a new waiting panel replaces the container on every
            // call, and the control fragment reference is dropped.
            Fragment fragment = new TripRunningWaitReceivingFragment();
            fragment.setArguments(getOrderBundle());
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_control_info, fragment, TripRunningWaitReceivingFragment.class.getSimpleName());
            // Allows state loss, because pushes can arrive after the activity has saved its state.
            transaction.commitAllowingStateLoss();
            mMannedOrderControlFragment = null;
        } else {//司机接单后
            // The control panel is created once and then updated in place on later changes, which
            // keeps its view state.
            if (mMannedOrderControlFragment == null) {
                mMannedOrderControlFragment = new MannedOrderControlFragment();
                mMannedOrderControlFragment.setArguments(getOrderBundle());
                FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_control_info, mMannedOrderControlFragment, MannedOrderControlFragment.class.getSimpleName());
                transaction.commitAllowingStateLoss();
            } else {
                mMannedOrderControlFragment.updateOrderDetail(mMulaOrder);
            }
        }
    }

    private Bundle getOrderBundle() {
        Bundle bundle = new Bundle();
        // Both child panels read the order under this key.
        bundle.putSerializable("MulaOrder", mMulaOrder);
        return bundle;
    }

    private LatLng getStartPosition() {
        return new LatLng(mMulaOrder.getStartLatitude(), mMulaOrder.getStartLongitude());
    }

    private LatLng getEndPosition() {
        return new LatLng(mMulaOrder.getEndLatitude(), mMulaOrder.getEndLongitude());
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleEventBus(EventBusMsg eventBusMsg) {
        switch (eventBusMsg.getCommand()) {
            // Only this command is handled; the home screen is opened and the activity finishing
            // ends this fragment with it.
            case CLOSE_MAP_JUMP_HOME:
                mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
                mActivity.finish();
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleLocationChanged(Location location) {
        if (location == null || mMulaOrder == null) {
            return;
        }
        // The passenger marker follows device location only until the driver picks up, and is
        // removed in every other status.
        switch (mMulaOrder.getOrderStatus()) {
            case Running_accepted_order:
            case Running_waiting_for_passenger:
                final LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                userMarker = addMarker(userMarker, userLatLng, R.mipmap.ic_passenger);
                break;
            default:
                userMarker = removeMarker(userMarker);
                break;
        }

    }

    public static MannedOrderMapFragment newInstance(IFragmentParams<OrderCondition> params) {
        Bundle bundle = new Bundle();
        // initView reads the condition back under the same key.
        bundle.putSerializable("OrderCondition", params.params);
        MannedOrderMapFragment mannedOrderMapFragment = new MannedOrderMapFragment();
        mannedOrderMapFragment.setArguments(bundle);
        return mannedOrderMapFragment;
    }

    @Override
    public MannedOrderMapPresenter createPresenter() {
        return new MannedOrderMapPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manned_maps;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Pushes reach receiveMessage only after this registration, which onDestroy reverses.
        PushManager.getInstance().register(this);
    }


    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCondition = (OrderCondition) bundle.getSerializable("OrderCondition");
        }

        // Without a condition no order is loaded, and most methods then meet a null mMulaOrder.
        if (mCondition != null) {
            mvpPresenter.getOrderById(mActivity, mCondition);
        }
    }

    public MulaOrder getMulaOrder() {
        return mMulaOrder;
    }


    public void setMulaOrder(MulaOrder mulaOrder) {
        mMulaOrder = mulaOrder;
    }

    @Override
    public void showOrderDetail(MulaOrder mulaOrder) {
        this.mMulaOrder = mulaOrder;
        // The flag is cleared first so the ad and the payment override run only once per
        // condition. A paid-money order still marked unpaid is shown as paid, with the payment
        // mode set locally.
        if (mCondition.isTngCallback()) {
            mCondition.setTngCallback(false);
            AdPopupDialog.showAdWithSlot(mActivity, null, "4", this.mMulaOrder.getActualAllPrice());
            if (this.mMulaOrder.getOrderStatus() == OrderStatus.Completed_receipt_money && !this.mMulaOrder.isPaid()) {
                this.mMulaOrder.setIsPaid(true);
                this.mMulaOrder.setPaymentMode("12");
            }
        }
        // The panel is updated before the map, so updateTripInfo inside updateMapView reaches the
        // current control fragment.
        updateDetailView();
        updateMapView();
    }

    void handleChangedOrder() {
        updateDetailView();
        updateMapView();
    }

    private void handleRefusedOrder() {
        // This tag matches the getSimpleName tag used when the waiting panel is added in
        // updateDetailView.
        TripRunningWaitReceivingFragment fragment = (TripRunningWaitReceivingFragment) mActivity.getSupportFragmentManager().findFragmentByTag("TripRunningWaitReceivingFragment");
        if (fragment != null) {
            fragment.showRefuseDialog(mMulaOrder);
        }
    }

    void setPaidOrder() {
        mMulaOrder.setIsPayment(1);
    }

    private void handleCancelledOrderBySysOrDriver(OrderStatus orderStatus) {
        String msg = null;
        // Callers pass only these two statuses, so the message is always set.
        if (orderStatus == OrderStatus.Cancelled_by_driver) {
            msg = getString(R.string.driver_cancelled_order_msg);
        } else if (orderStatus == OrderStatus.Cancelled_by_system) {
            msg = getString(R.string.system_cancelled_order_msg);
        }

        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(msg);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.showSingleButton();
        // Confirming posts the order back for the previous screen and closes this one.
        dialog.setOnConfirmListener(v -> {
            EventBus.getDefault().post(new EventBusMsg(mMulaOrder, EventType.ORDER_BACKFILL));
            mActivity.finish();
        });
        dialog.show();
    }

    private void handleReassignmentOrderSuccess() {
        // Closes the driver-cancelled dialog, if it is still open, before reporting that the order
        // was reassigned.
        if (mReassignDialog != null && mReassignDialog.isShowing()) {
            mReassignDialog.dismiss();
        }
        mReassignDialog = null;
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(getString(R.string.reassignment_order_success_tip));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.showSingleButton();
        dialog.show();
    }

    private void showDriverCanclledOrder() {

        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(getString(R.string.drive_cancelled_msg_2));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.showSingleButton();
        // Kept so that a later reassignment push can close this dialog.
        mReassignDialog = dialog;
        mReassignDialog.show();
    }

    private float getViewWeight(View view) {
        // Throws ClassCastException when the view's parent is not a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        return params.weight;
    }

    /**
     * True only from in service through arrival at the destination.
     */
    private boolean isTripJourney() {
        switch (mMulaOrder.getOrderStatus()) {
            case Running_in_service:
            case Completed_arrived_the_destination:
                return true;
            default:
                return false;
        }
    }

    /**
     * Location upload runs from order creation until pickup, including while no driver has
     * accepted.
     */
    public boolean isUploadUserLocation() {
        switch (mMulaOrder.getOrderStatus()) {
            case Running_order_none_started:
            case Running_accepted_order:
            case Running_waiting_for_passenger:
            case Running_waiting_driver_receiving_order:
                return true;
            default:
                return false;
        }
    }

    /**
     * Driver polling runs from acceptance until arrival.
     */
    public boolean isObtainDriverLocation() {
        switch (mMulaOrder.getOrderStatus()) {
            case Running_accepted_order:
            case Running_waiting_for_passenger:
            case Running_in_service:
            case Completed_arrived_the_destination:
                return true;
            default:
                return false;
        }
    }

    //active
    private void turnOnScheduledTasks() {
        // Not resumed means onResume will call this again, so starting tasks now would leave them
        // running while paused.
        if (!isResumed()) {
            return;
        }
        if (isUploadUserLocation()) {
            mvpPresenter.uploadLocation();
        }
        if (isObtainDriverLocation()) {
            mvpPresenter.timingObtainDriverLocation();
        }
    }

    //deactivity
    private void turnOffScheduledTasks() {
        mvpPresenter.stopObtainDriverLocation();
        mvpPresenter.stopUploadingLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both timers stop on every pause and restart in onResume, so no polling runs in the
        // background.
        turnOffScheduledTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMulaOrder != null) {
            turnOnScheduledTasks();
            // The flag is cleared before reloading, so the order is fetched only once per request.
            // A null context is passed here, unlike the call in initView.
            if (mMulaOrder.isReloadOrderDetail()) {
                mMulaOrder.setReloadOrderDetail(false);
                mvpPresenter.getOrderById(null, mCondition);
            }
        }
    }

    @Override
    public void onDestroy() {
        clearMapContent();
        PushManager.getInstance().unregister(this);
        // Cancelling stops update callbacks from drawing on a destroyed map.
        if (mCarAnimator != null && mCarAnimator.isRunning()) {
            mCarAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Only an order opened from home and still waiting for a driver is posted back on leaving.
        // The method always returns false.
        if (mMulaOrder != null && mCondition.isFromHome() && mMulaOrder.getOrderStatus() == OrderStatus.Running_waiting_driver_receiving_order) {
            EventBus.getDefault().post(new EventBusMsg(mMulaOrder, EventType.ORDER_BACKFILL));
        }
        return false;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onMapReady() {
        // Returns false for the start marker while the driver is on the way to pickup, and during
        // the trip for every marker other than the end marker. All other cases return true.
        mMap.setOnMarkerClickListener(marker -> {
            if ((OrderStatus.Running_accepted_order == mMulaOrder.getOrderStatus()
                    || OrderStatus.Running_waiting_for_passenger == mMulaOrder.getOrderStatus())
                    && marker.getId().equals(startMarker.getId())) {
                return false;
            } else if (isTripJourney() && (endMarker == null || !marker.getId().equals(endMarker.getId()))) {
                return false;
            }
            return true;
        });

        // touchPointArr[0] marks a finger down and touchPointArr[1] a second finger; a move with
        // both set switches on setCenterZoom(true). Returning false leaves the event to the map.
        mMap.setTouchListener((View.OnTouchListener) (v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    touchPointArr[0] = 0;
                    touchPointArr[1] = 0;
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchPointArr[0] = 1;
                    setCenterLatlng(getScreenCenterLatLng());
                    setCenterZoom(false);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    touchPointArr[0] = 0;
                    touchPointArr[1] = 0;
                    break;
                // For a second finger, getAction() includes the pointer index, so the event
                // matches this constant rather than ACTION_POINTER_DOWN.
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    touchPointArr[0] = 1;
                    touchPointArr[1] = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchPointArr[0] == 1 && touchPointArr[1] == 1) {
                        setCenterZoom(true);
                    }
                    break;
                default:
                    break;
            }
            return false;
        });

        // If the order arrived before the map was ready, it is drawn now.
        if (mMulaOrder != null) {
            updateMapView();
            updateMapCenterPoint();
        }
    }

    private boolean isShowStartEndMarker() {
        switch (mMulaOrder.getOrderStatus()) {
            // A paid order always shows both ends; the listed statuses show them only for
            // non-chartered orders, and any other status shows only the start pin.
            case Completed_receipt_money:
                return true;
            case Running_order_none_started:
            case Running_accepted_order:
            case Running_waiting_for_passenger:
            case Running_in_service:
            case Completed_arrived_the_destination:
            case Driver_refused_order:
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Cancelled_by_system:
            case Running_waiting_driver_receiving_order:
            case Waiting_for_confirmation:
            case Reassignment_order_failed:
                return !mMulaOrder.isCharteredOrder();
            default:
                return false;
        }
    }

    @Override
    public void getDriverPositionResult(LatLng driverLatlng, float rotate, String priceByDistance) {//获取司机当前位置成功
        // A missing price from the position result falls back to the order's current price.
        allPriceByRoute = priceByDistance == null ? mMulaOrder.getNowPrice() : priceByDistance;
        mMulaOrder.getDriver().setLatitude(driverLatlng.getLatitude());
        mMulaOrder.getDriver().setLongitude(driverLatlng.getLongitude());
        if (mMannedOrderControlFragment != null) {
            mMannedOrderControlFragment.updateOrderDetail(mMulaOrder);
        }
        //动画画路线
        showPlanningRoute();
    }

    String getCurrentPrice() {
        if (allPriceByRoute == null || "".equals(allPriceByRoute)) {
            // For example, a stored price of "12.50" is shown as "RM 12.50", and while none is
            // stored the start price is used instead.
            return "RM " + mMulaOrder.getStartPrice();
        }
        return "RM " + allPriceByRoute;
    }

    void showLocation() {
        // Clearing the flag lets showDetailMap move the camera again, even after a route is drawn.
        isDisplayedLocation = false;
        setCenterZoom(false);
        showDetailMap();
    }

    @Override
    public void onLoadedRoute(RouteBean routeBean) {//轨迹请求成功
        // Draws the inherited routes after parseRoute, then the car on its first point, then fits
        // the camera to the new route.
        parseRoute(routeBean);
        showRoute(routes);
        showDriverMarker(routes);
        showLocation();
    }

    @Override
    public void receiveMessage(PushMessage msg) {
        // Pushes and presenter callbacks both replace mMulaOrder, so handling a push locks on the
        // fragment.
        synchronized (MannedOrderMapFragment.this) {
            PushType type = PushTypeParser.parse(msg.getType());
            if (!PushTypeParser.isOrderType(msg.getType())) {//不是骑车相关的订单推送
                return;
            }
            // Pushes for other orders are ignored; see isCurrentOrderInfo for what counts as the
            // current one.
            if (isCurrentOrderInfo(OrderConverter.extractOrderId(msg))) {
            } else {
                return;
            }
            OrderStatus orderStatusOld = mMulaOrder.getOrderStatus();
            MulaOrder newOrder = OrderConverter.parseOrder(new com.google.gson.JsonParser().parse(msg.getResult()).getAsJsonObject());
            // The countdown is kept from the old order and the old status is stored, so
            // isCleanMapContent can compare the two.
            newOrder.setCountDown(mMulaOrder.getCountDown());
            mMulaOrder = newOrder;
            mMulaOrder.setLastOrderStatus(orderStatusOld);
            if (type == PushType.TYPE_204) {
                // Dropping the cached route makes the next driverRouteMove return false and
                // request a new route.
                routes = null;
            } else if (type == PushType.TYPE_209) {
                AdPopupDialog.showAdWithSlot(mActivity, null, "4", mMulaOrder.getActualAllPrice());
            } else if (type == PushType.TYPE_210) {
                mMulaOrder.setOrderStatus(OrderStatus.Cancelled_by_driver);
            } else if (type == PushType.TYPE_230) {
                // Besides the state value, the previous status is forced to arrived, which makes
                // isCleanMapContent keep the map when the status becomes receipt money.
                mMulaOrder.setState(107);
                mMulaOrder.setLastOrderStatus(OrderStatus.Completed_arrived_the_destination);
            }

            // While no driver has accepted, the condition is marked as a task, so a later
            // getOrderById looks it up as one.
            if (mMulaOrder.getOrderStatus() == OrderStatus.Running_waiting_driver_receiving_order ||
                    mMulaOrder.getOrderStatus() == OrderStatus.Waiting_for_confirmation) {
                mCondition.setOrderId(mMulaOrder.getId());
                mCondition.setTask(true);
            } else {
                mCondition.setOrderId(mMulaOrder.getId());
                mCondition.setTask(false);
            }
            AppsFlyerTracker.trackOrderStatus(mMulaOrder);
            //处理订单状态
            switch (mMulaOrder.getOrderStatus()) {
                case Running_order_none_started:
                case Running_accepted_order:
                case Running_waiting_for_passenger:
                case Running_in_service:
                    // These four statuses reset the camera flag and then fall through into the
                    // shared handleChangedOrder call.
                    isDisplayedLocation = false;
                case Completed_arrived_the_destination:
                case Completed_receipt_money://支付完成
                    handleChangedOrder();
                    break;
                case Driver_refused_order:
                    handleRefusedOrder();
                    break;
                case Cancelled_by_driver:
                    handleCancelledOrderBySysOrDriver(OrderStatus.Cancelled_by_driver);
                    break;
                case Cancelled_by_system:
                    handleCancelledOrderBySysOrDriver(OrderStatus.Cancelled_by_system);
                    break;
                case Running_waiting_driver_receiving_order:
                    // The id switches to the task id, so later pushes for that task match in
                    // isCurrentOrderInfo.
                    mMulaOrder.setId(mMulaOrder.getTaskId());
                    showDriverCanclledOrder();
                    handleChangedOrder();
                    break;
                default:
                    break;
            }
            // Checked after the status switch, so the reassignment dialog is shown on top of any
            // status dialog.
            if (type == PushType.TYPE_225) {
                handleReassignmentOrderSuccess();
            }
        }
    }

    private boolean isCurrentOrderInfo(String orderId) {
        try {
            // A push matches when it carries this order's id, or, while still waiting for a
            // driver, whatever its id. A null id or order makes the exception path log it and
            // return false.
            if (orderId.equals(mMulaOrder.getId())) {
                return true;
            }
            if (mMulaOrder.getOrderStatus() == OrderStatus.Running_waiting_driver_receiving_order
                    || mMulaOrder.getOrderStatus() == OrderStatus.Waiting_for_confirmation) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return false;
        }
    }

    @Override
    public LatLng getUserLatlng() {
        Location location = getLocation();
        if (location == null) {
            return null;
        }
        // The inherited userLatLng is refreshed on each call, and null is returned while no
        // location is known.
        userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        return userLatLng;
    }
}
