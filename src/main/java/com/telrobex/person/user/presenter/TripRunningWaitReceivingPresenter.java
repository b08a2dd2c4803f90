/*
 * Tracks an order while it waits for a driver and lets the user cancel it. timingObtainOrderStatus
 * polls every 15 seconds, and each tick picks getTaskById or getOrderById from the fragment's
 * current order status. Both lookups parse the response with OrderConverter before updating the
 * view. The poll is kept in mSubscription, so a second start is ignored and
 * cancleObtainOrderStatus can stop it. mFragment must be a TripRunningWaitReceivingFragment,
 * because obtainOrderStatus casts it.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.telrobex.person.user.data.OrderConverter;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.modules.car.order.TripRunningWaitReceivingFragment;
import com.telrobex.person.user.presenter.view.OrderStatusView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.DefaultSubscriber;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TripRunningWaitReceivingPresenter extends CommonPresenter<OrderStatusView> {

    /**
     * The polling subscription; polling counts as active only while it is non-null and still
     * subscribed.
     */
    private Subscription mSubscription;

    public TripRunningWaitReceivingPresenter(OrderStatusView view) {
        this.attachView(view);
    }

    /**
     * Cancels before a driver accepts. On success the view receives true only when the response
     * code is exactly "success". A failure with code "1012" finishes the activity, and every other
     * failure goes to the inherited onFailure.
     */
    public void userCancelTaskBeforeReceivedOrder(Activity context, String orderId) {
        this.addSubscription(this.apiStores.cancelUserTask(orderId), context, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> result) {
                if (TripRunningWaitReceivingPresenter.this.mvpView != null) {
                    TripRunningWaitReceivingPresenter.this.mvpView.onReturnCancleOrderResult(result.getCode().equals("success"));
                }
            }

            @Override
            public void onFailure(MulaResult<String> result) {
                // The literal is compared first, so a null code falls through to super.onFailure
                // instead of throwing.
                if ("1012".equals(result.getCode())) {
                    context.finish();
                } else {
                    super.onFailure(result);
                }
            }
        });
    }

    /**
     * Cancels after acceptance, passing an empty string as the second argument; there is no view
     * null check and no special failure code.
     */
    public void userCancelTaskAfterReceivedOrder(Activity context, String taskId) {
        this.addSubscription(this.apiStores.cancelMannedOrder(taskId, ""), context, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> result) {
                TripRunningWaitReceivingPresenter.this.mvpView.onReturnCancleOrderResult(result.getCode().equals("success"));
            }
        });
    }

    public void getTaskById(String taskId) {
        this.addSubscription(this.apiStores.getTaskById(taskId), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                // Maps the state string to an OrderStatus. State "2" leads to a follow-up order
                // fetch whose result reaches the view. Cancelled states stop polling and pass the
                // order to the view. Unknown states leave the status unset, and a null state
                // throws in the switch.
                MulaOrder order = OrderConverter.parseOrder(result.getResult());
                String status = order.getState();
                switch (status) {
                    case "1"://待接单状态
                        order.setOrderStatus(OrderStatus.Running_waiting_driver_receiving_order);
                        break;
                    case "2":
                        order.setOrderStatus(OrderStatus.Running_accepted_order);
                        getOrderById(order.getOrderId());
                        break;
                    case "4":
                        order.setOrderStatus(OrderStatus.Cancelled_by_system);
                        TripRunningWaitReceivingPresenter.this.mvpView.updateOrderStatus(order);
                        break;
                    case "3":
                        order.setOrderStatus(OrderStatus.Cancelled_by_user);
                        TripRunningWaitReceivingPresenter.this.mvpView.updateOrderStatus(order);
                        break;

                }
            }
        });
    }

    /**
     * Sends the parsed order to the view as it is, with no mapping of its state to an OrderStatus
     * here.
     */
    public void getOrderById(final String orderId) {
        this.addSubscription(this.apiStores.getOrderById(orderId), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                MulaOrder order = OrderConverter.parseOrder(result.getResult());
                TripRunningWaitReceivingPresenter.this.mvpView.updateOrderStatus(order);
            }
        });
    }


    /**
     * 是否正在轮询订单状态
     */
    private boolean isTimingObtainOrderStatus() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return true;
        }
        return false;
    }

    /**
     * 停止轮询获取订单状态
     */
    public void cancleObtainOrderStatus() {
        if (isTimingObtainOrderStatus()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 定时获取订单状态
     */
    public void timingObtainOrderStatus() {
        // Calling this while polling is active does nothing, so the presenter runs at most one
        // interval at a time.
        if (isTimingObtainOrderStatus()) {
            return;
        }

        // interval(0, 15, SECONDS) fires at once and then every 15 seconds, at 0, 15, 30 s and so
        // on. The stream is bound to the fragment's lifecycle, and observeOn makes each tick's
        // requests start from the main thread.
        mSubscription = Observable
                .interval(0, 15, TimeUnit.SECONDS)
                .compose(this.mFragment.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        obtainOrderStatus();
                        super.onNext(aLong);
                    }
                });
    }


    /**
     * Picks the endpoint from the status the fragment currently holds.
     * Running_waiting_driver_receiving_order goes through getTaskById, which maps the task state.
     * Waiting_for_confirmation, any other status, and null all use getOrderById. Both calls pass
     * order.getId(). Example: a Running_accepted_order order with id "9" calls getOrderById("9").
     */
    private void obtainOrderStatus() {
        MulaOrder order = ((TripRunningWaitReceivingFragment) mFragment).getMulaOrder();
        OrderStatus status = order.getOrderStatus();
        if (status == OrderStatus.Running_waiting_driver_receiving_order || status == OrderStatus.Waiting_for_confirmation) {
            if (status == OrderStatus.Waiting_for_confirmation) {
                getOrderById(order.getId());
            } else {
                getTaskById(order.getId());
            }
        } else {
            getOrderById(order.getId());
        }
    }
}
