/*
 * Shows one cargo order on a map and keeps the map and a child control panel in step with the
 * order's status. initView reads the order from the arguments and adds the panel with the same
 * order, and onMapReady installs a touch listener and draws the first state. Status changes from
 * push messages, EventBus posts and presenter reloads all go through initMapDetail and then the
 * panel's resetScrollView. While the status is one where the driver is tracked, the presenter
 * fetches the driver's location, each fix re-plans a route, and each loaded route moves the driver
 * marker and sends distance and duration to the panel. mCargoOrder is the shared state every step
 * reads, and it may be replaced by a newer order part-way through.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.AppsFlyerTracker;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.modules.comm.CommonMapFragment;
import com.telrobex.person.user.presenter.CargoOrderFlowPresenter;
import com.telrobex.person.user.presenter.view.MapView;
import com.telrobex.person.user.widget.AdPopupDialog;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.ui.MapMarker;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.util.push.PushManager;
import com.ixdatro.common.util.push.PushReceiver;
import com.ixdatro.common.util.push.PushTypeParser;
import com.ixdatro.common.widget.MessageDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Date;

public class CargoOrderMapFragment extends CommonMapFragment<CargoOrderFlowPresenter> implements MapView, PushReceiver {
    /**
     * Current order. initMapDetail swaps in a newer instance and stores the old status on it as
     * lastOrderStatus, which decides whether and how the map is redrawn.
     */
    private CargoOrder mCargoOrder;
    //UI
    private CargoOrderControlFragment mCargoOrderControlFragment;
    /**
     * Driver marker handed back to addMarker so later fixes can reuse it. Reset to null when the
     * map is wiped, so the next fix creates a fresh marker.
     */
    private MapMarker driverMarkerView;
    /**
     * First point of the latest loaded route, taken as the driver's place on the line. showCenter
     * falls back to an address while it is still null.
     */
    private LatLng driverCurrRouteLineLatlng;
    //地图状态数值
    private boolean isAllowChangeToInitialState;
    //刷新订单详情后是否弹出广告
    private boolean isShowAdForPay = false;


    @Override
    public CargoOrderFlowPresenter createPresenter() {
        return new CargoOrderFlowPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cargo_order_map;
    }

    @Override
    protected void initEvent() {
        PushManager.getInstance().register(this);
    }

    /**
     * Uses the same "CargoOrder" key as newInstance, so the panel reads its order the same way
     * this fragment does.
     */
    private Bundle getOrderBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CargoOrder", mCargoOrder);
        return bundle;
    }

    @Override
    public void initView() {
        super.initView();
        mCargoOrder = (CargoOrder) getArguments().getSerializable("CargoOrder");
        // A set callback flag is cleared so the ad shows only once, with the order's price. An
        // order still waiting on payment is then marked paid locally before the panel is built, so
        // the panel starts from the paid state.
        if (null != mCargoOrder && mCargoOrder.isTngCallback()) {
            mCargoOrder.setTngCallback(false);
            AdPopupDialog.showAdWithSlot(mActivity, null, "5", mCargoOrder.getAcAllPrice() + "");
            if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_initiate_payment) {
                mCargoOrder.setState(125);
                mCargoOrder.setOrderStatus(OrderStatus.cargo_passenger_paid);
                mCargoOrder.setAcPaymentMode(12);
            }
        }
        mCargoOrderControlFragment = new CargoOrderControlFragment();
        mCargoOrderControlFragment.setArguments(getOrderBundle());
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_cargo_control_panl, mCargoOrderControlFragment);
        // Committing while allowing state loss lets the add go through even after the activity has
        // saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void navigationBarOnChanged() {
        // Relies on initView having created the panel.
        mCargoOrderControlFragment.resetScrollView();
    }

    /**
     * Returns false for transitions that leave the map looking the same. These are waiting to
     * none_started, and any move from accepted, delivery-point arrival or payment start into
     * delivery-point arrival, payment start or paid. For example, accepted to
     * arrival_delivery_point gives false, so initMapDetail stops before clearing anything.
     */
    private boolean isUpdateMap(OrderStatus lastOrderStatus, OrderStatus orderStatus) {
        if (lastOrderStatus == OrderStatus.cargo_waiting_driver_receiving_order && orderStatus == OrderStatus.cargo_order_none_started) {
            return false;
        }
        // No break is needed here: the inner if either returns false or falls through to return
        // true.
        switch (lastOrderStatus) {
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
                if (orderStatus == OrderStatus.cargo_arrival_delivery_point || orderStatus == OrderStatus.cargo_initiate_payment || orderStatus == OrderStatus.cargo_passenger_paid) {
                    return false;
                }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initEvent, so pushes stop reaching this fragment once it is
        // destroyed.
        PushManager.getInstance().unregister(this);
        super.onDestroy();
    }

    void initMapDetail(CargoOrder order) {
        // This compares references, not content. Passing the same instance again, as onMapReady
        // does, keeps that order's existing lastOrderStatus.
        if (mCargoOrder != order) {
            OrderStatus lastOrderStatus = mCargoOrder.getOrderStatus();
            this.mCargoOrder = order;
            this.mCargoOrder.setLastOrderStatus(lastOrderStatus);
        }
        if (!isUpdateMap(mCargoOrder.getLastOrderStatus(), mCargoOrder.getOrderStatus())) {
            return;
        }
        // The map is only wiped when the previous status was a terminal one or All. Otherwise the
        // markers below are added on top of the existing map content.
        clearMapContent();
        LatLng start, end, driverLatlng;
        // Frames start and end before a driver is assigned or after cancellation, driver and
        // pickup until pickup, and driver and destination afterwards. Statuses not listed here add
        // no markers.
        switch (order.getOrderStatus()) {
            case cargo_waiting_driver_receiving_order:
            case cargo_order_none_started:
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Cancelled_by_system:
                start = getStartAddrLatlng();
                end = getEndAddrLatlng();
                addMarker(null, start, R.drawable.icon_marker_location_start);
                addMarker(null, end, R.drawable.icon_marker_location_end);
                moveCameraBounds(start, end);
                break;
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
            case cargo_passenger_paid:
                driverLatlng = getDriverLatlng();
                start = getStartAddrLatlng();
                addMarker(null, getStartAddrLatlng(), R.drawable.icon_marker_location_start);
                addMarker(null, getEndAddrLatlng(), R.drawable.icon_marker_location_end);
                moveCameraBounds(driverLatlng, start);
                break;
            case cargo_driver_picked_up:
            case cargo_arrival_receipt_point:
            case cargo_signed_goods:
                driverLatlng = getDriverLatlng();
                end = getEndAddrLatlng();
                addMarker(null, getStartAddrLatlng(), R.drawable.icon_marker_location_start);
                addMarker(null, end, R.drawable.icon_marker_location_end);
                moveCameraBounds(driverLatlng, end);
                break;
        }
        // cargo_signed_goods is framed above but is not tracked, so no route or location fetching
        // starts for it.
        if (isObtainDriverLocation()) {
            planningRoute();
            mvpPresenter.timingObtainDriverLocation();
        }
    }

    /**
     * Runs on the main thread when an order is posted. showOrderDetail also calls it directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleOrderStatusChanged(CargoOrder order) {
        initMapDetail(order);
        mCargoOrderControlFragment.resetScrollView(order);
    }

    @Override
    public void processObtainDriverLocation() {
        if (isObtainDriverLocation()) {
            mvpPresenter.getDriverLocation(mCargoOrder.getId());
        } else {
            mvpPresenter.cancelObtainDriverLocation();
        }
    }

    /**
     * The six tracked statuses run from order acceptance to arrival at the receipt point. These
     * are exactly the statuses planningRoute handles, so a guarded call always loads a route.
     */
    private boolean isObtainDriverLocation() {
        switch (mCargoOrder.getOrderStatus()) {
            case cargo_arrival_receipt_point:
            case cargo_driver_picked_up:
            case cargo_passenger_paid:
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void getDriverLocationResult(LatLng latLng, float bearing, String carType) {
        // A fix that arrives after the status has left the tracked set is dropped. Otherwise it
        // overwrites the driver's coordinates on the order, so getDriverLatlng and the new route
        // start from it.
        if (isObtainDriverLocation()) {
            mCargoOrder.getDriver().setLatitude(latLng.getLatitude());
            mCargoOrder.getDriver().setLongitude(latLng.getLongitude());
            planningRoute();
        }
    }

    @Override
    public void onLoadedRoute(RouteBean routeBean) {
        if (!isObtainDriverLocation()) {
            return;
        }
        // An empty result is dropped before parsing, so the marker and the panel keep their last
        // values.
        if (routeBean.getRoutes().length == 0) {
            return;
        }
        // parseRoute fills the inherited routes, distance and duration. routes[0] is then used as
        // the driver's position on the line.
        parseRoute(routeBean);
        switch (mCargoOrder.getOrderStatus()) {
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
            case cargo_passenger_paid:
                shownRoutesForAcceptedOrder(routes[0]);
                break;
            case cargo_arrival_receipt_point:
            case cargo_driver_picked_up:
                shownRoutesForPickedUp(routes[0]);
                break;
        }
        mCargoOrderControlFragment.updateTopInfp(String.valueOf(this.distance), String.valueOf(duration));
    }

    private void shownRoutesForPickedUp(LatLng driverLatLng) {
        // Refits driver-to-destination only on the first route after a wipe, then asks for the
        // driver icon at that point.
        this.driverCurrRouteLineLatlng = driverLatLng;
        if (isAllowChangeToInitialState) {
            isAllowChangeToInitialState = false;
            moveCameraBounds(driverLatLng, getEndAddrLatlng());
        }
        showDriverMarker(driverLatLng);
    }

    private void shownRoutesForAcceptedOrder(LatLng driverLatLng) {
        // Same as the picked-up case, but the camera fits the driver and the pickup address.
        this.driverCurrRouteLineLatlng = driverLatLng;
        if (isAllowChangeToInitialState) {
            isAllowChangeToInitialState = false;
            moveCameraBounds(driverLatLng, getStartAddrLatlng());
        }
        showDriverMarker(driverLatLng);
    }

    private void planningRoute() {
        // Before pickup the route runs from the driver to the pickup address; after pickup it runs
        // to the destination. Any other status loads nothing.
        switch (mCargoOrder.getOrderStatus()) {
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
            case cargo_passenger_paid:
                mvpPresenter.loadRoute(getDriverLatlng(), getStartAddrLatlngForNoConvert());
                break;
            case cargo_driver_picked_up:
            case cargo_arrival_receipt_point:
                mvpPresenter.loadRoute(getDriverLatlng(), getEndAddrLatlngForNoConvert());
                break;
        }
    }

    private LatLng getStartAddrLatlngForNoConvert() {
        return new LatLng(mCargoOrder.getExSlat(), mCargoOrder.getExSlon());
    }

    private LatLng getEndAddrLatlngForNoConvert() {
        return new LatLng(mCargoOrder.getExElat(), mCargoOrder.getExElon());
    }

    private LatLng getStartAddrLatlng() {
        return new LatLng(mCargoOrder.getExSlat(), mCargoOrder.getExSlon());
    }

    private LatLng getEndAddrLatlng() {
        return new LatLng(mCargoOrder.getExElat(), mCargoOrder.getExElon());
    }

    private LatLng getDriverLatlng() {
        return new LatLng(mCargoOrder.getDriver().getLatitude(), mCargoOrder.getDriver().getLongitude());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onMapReady() {
        // touchPointArr[0] marks that a finger is down and touchPointArr[1] that a second finger
        // is down. A move with both set calls setCenterZoom(true). A first touch records the
        // screen centre and turns centre zoom off, and lifting or cancelling clears both marks.
        // The listener always returns false.
        mMap.setTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchPointArr[0] = 1;
                    LatLng latLng = getScreenCenterLatLng();
                    setCenterLatlng(latLng);
                    setCenterZoom(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchPointArr[0] == 1 && touchPointArr[1] == 1) {
                        setCenterZoom(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    touchPointArr[0] = 0;
                    touchPointArr[1] = 0;
                    break;
                // second finger down: treat as a pinch gesture
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    touchPointArr[0] = 1;
                    touchPointArr[1] = 1;
                    break;
            }
            return false;
        });
        // Passes the same instance that is already held, so lastOrderStatus is not overwritten
        // before the first draw.
        initMapDetail(mCargoOrder);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCargoOrder.isReloadOrderDetail()) {
            // The flag is cleared before the fetch, so one flag causes one reload.
            mCargoOrder.setReloadOrderDetail(false);
            mvpPresenter.getOrderById(mCargoOrder.getId(), false);
        }
    }

    @Override
    public void receiveMessage(PushMessage message) {
        // Pushes are handled one at a time under the fragment's lock.
        synchronized (this) {
            String type = message.getType();
            if ("239".equals(type)){
                isShowAdForPay = true;
            }
            // Type 252 only triggers a full reload by id and skips everything below, including the
            // status handling.
            if ("252".equals(type)) {
                mvpPresenter.getOrderById(mCargoOrder.getId(), true);
                return;
            }
            if (!PushTypeParser.isOrderStatusPush(type)) {
                return;
            }
            // Pushes for a status the current order has already reached are ignored, so a late or
            // repeated push cannot move the map backwards.
            if (PushTypeParser.isStatusReached(type, mCargoOrder.getOrderStatus())) {
                return;
            }
            CargoOrder order = new Gson().fromJson(message.getResult(), CargoOrder.class);
            // The parsed order is applied only if its order number matches the current order.
            // Before it is applied, it is marked as coming from a push and, for types 245 and 251,
            // given a fixed status.
            if (null != mCargoOrder && order.getOrderNo().equals(mCargoOrder.getOrderNo())) {
                order.setIsPushMessage(true);
                if ("245".equals(type)) {
                    order.setOrderStatus(OrderStatus.Cancelled_by_system);
                    //Task time out
                    handleTaskTimeOut();
                } else if ("251".equals(type)) {
                    order.setOrderStatus(OrderStatus.cargo_accepted_order);
                }
                // This checks the status before the swap: leaving the delivery-point arrival stage
                // stamps the new order with the current time in "yyyy-MM-dd HH:mm" form.
                if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_arrival_delivery_point) {
                    order.setArriveStartDate(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
                }
                initMapDetail(order);
                mCargoOrderControlFragment.resetScrollView(order);
            }
            // From here on, mCargoOrder may already be the order just applied. Type 240 prefixes a
            // minus sign, so a price rendered as 150 is reported as -150.
            if ("232".equals(type) || "240".equals(type)) {
                String orderValue = String.valueOf(mCargoOrder.getExAllPrice());
                if ("240".equals(type)) {
                    orderValue = "-" + orderValue;
                }
                AppsFlyerTracker.trackPurchase(mCargoOrder.getEndAddress(), orderValue);
            }
            // Types 250 and 232 ask the cargo home screen to close through EventBus.
            if ("250".equals(type) || "232".equals(type)) {
                EventBus.getDefault().post(new EventBusMsg(EventType.CLOSE_CARGO_HOME));
            }

        }
    }



    private void handleTaskTimeOut() {
        // A single-button dialog with a close label. No click action is attached here.
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(getString(R.string.parcel_text_task_time_up));
        dialog.setSingleButtonMode();
        dialog.setConfirmText(getString(R.string.taxi_text_close));
        dialog.show();
    }

    private void clearMapContent() {
        // The map is wiped only when the previous status was cancelled, signed or All. Nulling
        // polyline and driverMarkerView makes later draws create new objects instead of updating
        // removed ones. Setting isAllowChangeToInitialState lets the next route refit the camera
        // once.
        switch (mCargoOrder.getLastOrderStatus()) {
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Cancelled_by_system:
            case cargo_signed_goods:
            case All:
                this.isAllowChangeToInitialState = true;
                if (null != mMap) {
                    mMap.clear();
                }
                polyline = null;
                driverMarkerView = null;
                break;
            default:
                break;
        }
    }

    void showCenter() {
        // Turning off the one-time refit first stops a pending route load from moving the camera
        // again. For an accepted order with no route yet, the camera fits the end and start
        // addresses.
        isAllowChangeToInitialState = false;
        setCenterZoom(false);
        switch (mCargoOrder.getOrderStatus()) {
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
            case cargo_passenger_paid:
                moveCameraBounds(driverCurrRouteLineLatlng == null ? getEndAddrLatlng() : driverCurrRouteLineLatlng, getStartAddrLatlng());
                break;
            case cargo_arrival_receipt_point:
            case cargo_driver_picked_up:
                moveCameraBounds(driverCurrRouteLineLatlng == null ? getStartAddrLatlng() : driverCurrRouteLineLatlng, getEndAddrLatlng());
                break;
            default:
                moveCameraBounds(getStartAddrLatlng(), getEndAddrLatlng());
                break;
        }
    }


    /**
     * Stores params.params under the key that initView reads.
     */
    public static CargoOrderMapFragment newInstance(IFragmentParams<CargoOrder> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CargoOrder", params.params);
        CargoOrderMapFragment fragment = new CargoOrderMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showDriverMarker(LatLng latLng) {
        // The presenter loads the driver's car logo together with a local drawable, and the result
        // comes back through showDriverIcon with the same latLng.
        mvpPresenter.loadMarkerIcon(mCargoOrder.getDriver().getMapCarLogo(), R.drawable.ic_car_icon_1, latLng);
    }

    @Override
    public void showDriverIcon(Bitmap bitmap, LatLng latLng) {
        // Reusing the existing marker moves it rather than adding a second one. Routes are drawn
        // only in the tracked statuses.
        driverMarkerView = addMarker(driverMarkerView, latLng, bitmap);
        switch (mCargoOrder.getOrderStatus()) {
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
            case cargo_passenger_paid:
                showRoute(routes);
                break;
            case cargo_arrival_receipt_point:
            case cargo_driver_picked_up:
                showRoute(routes);
                break;
        }
        mapView.requestLayout();
    }

    @Override
    public void showOrderDetail(CargoOrder order) {
        // Takes the same path as a pushed status change. Any ad raised by a type 239 push is then
        // shown once, with the price of the order now held.
        handleOrderStatusChanged(order);
        if(isShowAdForPay){
            isShowAdForPay = false;
            AdPopupDialog.showAdWithSlot(mActivity, null, "5", mCargoOrder.getAcAllPrice() + "");
        }
    }
}
