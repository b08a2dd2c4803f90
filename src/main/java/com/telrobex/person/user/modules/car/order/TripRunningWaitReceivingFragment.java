/*
 * Shows the waiting-for-a-driver screen of a vehicle delivery order as an overlay above the map
 * fragment tagged "MannedOrderMapFragment", with a rotating countdown, a cancel button and a
 * locate button. The order arrives in the "MulaOrder" argument, and while it is in a waiting
 * status the countdown runs and the presenter polls order status whenever MQTT is not connected. A
 * status update from the presenter stops polling and hands the new order to the map fragment,
 * which switches views. Countdown expiry and a confirmed cancellation post ORDER_BACKFILL on
 * EventBus and finish the activity, and a driver refusal finishes it after its dialog is
 * confirmed.
 */
package com.telrobex.person.user.modules.car.order;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.AppsFlyerTracker;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.presenter.TripRunningWaitReceivingPresenter;
import com.telrobex.person.user.presenter.view.OrderStatusView;
import com.telrobex.person.user.widget.MessageDialog2;
import com.telrobex.person.user.widget.RotateRingView;
import com.ixdatro.base.push.mqtt.MqttListener;
import com.ixdatro.base.push.mqtt.MqttListenerAdapter;
import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MessageDialog;

import de.greenrobot.event.EventBus;

/**
 * 车辆运送待接单
 */
public class TripRunningWaitReceivingFragment extends BaseFragment<TripRunningWaitReceivingPresenter> implements OrderStatusView {

    @BindView(R.id.cdvCountDown)
    RotateRingView cdvCountDown;//倒计时控件
    @BindView(R.id.rl_wait_receiving_order)
    RelativeLayout rl_wait_receiving_order;//待抢单内容
    private MessageDialog mCancelDialog;//取消提示框
    /**
     * Set once from the arguments in initView and replaced only by a non-null order passed to
     * showRefuseDialog; it is dereferenced everywhere without null checks.
     */
    private MulaOrder mMulaOrder;
    /**
     * Looked up by tag in the activity's fragment manager; status updates and the locate button
     * are forwarded to it.
     */
    private MannedOrderMapFragment mMannedOrderMapFragment;
    private MessageDialog2 mRefuseOrderDialog;
    /**
     * Kept so onDestroy can unregister the same instance that initEvent registered with
     * MqttManager.
     */
    private MqttListener mMqttListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trip_runing_wait_receiving;
    }

    @Override
    public TripRunningWaitReceivingPresenter createPresenter() {
        return new TripRunningWaitReceivingPresenter(this);
    }

    /**
     * Returns true on every back press, whatever the order's state.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * 显示取消订单提示框
     */
    private void showCancleOrderMessage() {
        String title = getString(R.string.tv_run_trip_cancel_order_tips);

        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(title);
        // Only a confirming result acts: Waiting_for_confirmation goes to the after-received
        // cancel call, and every other status goes to the before-received one; the presenter later
        // reports through onReturnCancleOrderResult.
        dialog.setOnResultListener(flag -> {
            if (flag) {
                if (mMulaOrder.getOrderStatus() == OrderStatus.Waiting_for_confirmation) {
                    mvpPresenter.userCancelTaskAfterReceivedOrder(mActivity, mMulaOrder.getId());
                } else {
                    mvpPresenter.userCancelTaskBeforeReceivedOrder(mActivity, mMulaOrder.getId());
                }
            }
        });
        // Kept in a field so onDestroy can dismiss it if it is still showing.
        mCancelDialog = dialog;
        mCancelDialog.show();
    }

    @Override
    protected void initView() {
        mMannedOrderMapFragment = (MannedOrderMapFragment) mActivity.getSupportFragmentManager().findFragmentByTag("MannedOrderMapFragment");
        mMulaOrder = (MulaOrder) getArguments().getSerializable("MulaOrder");
        // Top padding is status bar height plus 58dp; for example a 60px status bar at density 3
        // gives 60 + 174 = 234px.
        rl_wait_receiving_order.setPadding(0, BarUtils.getStatusBarHeight() + SizeUtils.dp2px(58.0F), 0, 0);
        // Returning true consumes every touch on the overlay, so none is dispatched further while
        // the order waits.
        rl_wait_receiving_order.setOnTouchListener((v, event) -> true);
        // An order that is already refused when the screen opens goes straight to the refusal
        // dialog, keeping the order from the arguments.
        if (mMulaOrder.getOrderStatus() == OrderStatus.Driver_refused_order) {
            showRefuseDialog(null);
        }
    }

    @Override
    protected void initEvent() {
        // On losing the MQTT connection, status falls back to presenter polling; nothing here
        // restarts push delivery on reconnect.
        mMqttListener = new MqttListenerAdapter() {
            @Override
            public void onConnectStateChanged(boolean connectState) {
                if (!connectState) {
                    mvpPresenter.timingObtainOrderStatus();
                }
            }
        };
        MqttManager.addListener(mMqttListener);
    }

    @Override
    public void handleRebuild(Bundle savedInstanceState) {
        super.handleRebuild(savedInstanceState);
        // Stopped first so the following showCountDown starts the ring from a stopped state rather
        // than layering over a running one.
        cdvCountDown.stopCountdown();
        showCountDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        showCountDown();
    }

    /**
     * 显示倒计时
     */
    private void showCountDown() {
        // Only the two waiting statuses get a countdown or polling; for any other status the ring
        // is left as it is.
        if (mMulaOrder.getOrderStatus() == OrderStatus.Running_waiting_driver_receiving_order ||
                mMulaOrder.getOrderStatus() == OrderStatus.Waiting_for_confirmation) {

            // A paused ring resumes where it stopped, and otherwise it is set up from the order's
            // countdown and creation time, calling showPrebookFailureDialog when it ends.
            if (cdvCountDown.isPaused()) {
                cdvCountDown.startCountdown();
            } else {
                int countDown = (int) mMulaOrder.getCountDown();
                cdvCountDown.setCountdown(this::showPrebookFailureDialog, countDown, mMulaOrder.getCreateOrderTime());
            }
            // Polling only covers the case where push updates cannot arrive.
            if (!MqttManager.isConnected()) {
                mvpPresenter.timingObtainOrderStatus();
            }
        }
    }

    /**
     * 倒计时结束显示
     */
    private void showPrebookFailureDialog() {
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setTitleText(getString(R.string.tv_run_trip_message_delay));
        dialog.setMessage(getString(R.string.tv_run_trip_message_delay_tip));
        dialog.setConfirmText(getString(R.string.text_confirm));
        dialog.showSingleButton();
        // With a single button, any result posts ORDER_BACKFILL carrying the current order and
        // then closes the activity.
        dialog.setOnResultListener(flag -> {
            EventBus.getDefault().post(new EventBusMsg(mMulaOrder, EventType.ORDER_BACKFILL));//补单补录
            mActivity.finish();
        });
        dialog.show();
    }

    /**
     * 订单拒单
     */
    public void showRefuseDialog(MulaOrder mulaOrder) {
        // A null argument keeps the current order, which is how initView calls this for an order
        // already refused on arrival.
        if (mulaOrder != null) {
            this.mMulaOrder = mulaOrder;
        }
        // The countdown is stopped so its expiry dialog cannot appear over the refusal dialog.
        cdvCountDown.stopCountdown();
        mRefuseOrderDialog = new MessageDialog2(mActivity);
        mRefuseOrderDialog.setMessage(mMulaOrder.getRefuseReason());
        mRefuseOrderDialog.setOnConfirmListener(() -> {
            // Any exception from dismissing or finishing is logged instead of being thrown out of
            // the click.
            try {
                mRefuseOrderDialog.dismiss();
                mActivity.finish();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        });
        mRefuseOrderDialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // To stop
        if (hidden && cdvCountDown != null) {
            cdvCountDown.stopCountdown();
        }
    }

    /**
     * 设置tripInfo切换view
     *
     * @param mulaOrder mulaOrder
     */
    @Override
    public void updateOrderStatus(MulaOrder mulaOrder) {
        AppsFlyerTracker.trackOrderStatus(mulaOrder);
        // Polling stops before the map fragment takes over, since this screen no longer tracks the
        // order once its status changes.
        mvpPresenter.cancleObtainOrderStatus();
        mMannedOrderMapFragment.setMulaOrder(mulaOrder);
        mMannedOrderMapFragment.handleChangedOrder();
    }

    @OnClick({R.id.btn_cancel_order, R.id.btn_location})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel_order) {//取消订单
            showCancleOrderMessage();
        } else if (view.getId() == R.id.btn_location) {//手动定位
            mMannedOrderMapFragment.showLocation();
        }
    }

    @Override
    public void onReturnCancleOrderResult(boolean success) {//取消订单
        ToastUtil.show(getString(R.string.tv_run_trip_message_cancel_success));
        EventBus.getDefault().post(new EventBusMsg(mMulaOrder, EventType.ORDER_BACKFILL));//补单补录
        mActivity.finish();
    }

    public MulaOrder getMulaOrder() {
        return mMulaOrder;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which calls showCountDown to resume or restart the ring.
        if (cdvCountDown != null) {
            cdvCountDown.stopCountdown();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering the listener and cancelling polling stops either path from reaching this
        // fragment after it is destroyed.
        MqttManager.removeListener(mMqttListener);
        mvpPresenter.cancleObtainOrderStatus();
        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        }
        super.onDestroy();
    }
}
