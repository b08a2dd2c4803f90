/*
 * Runs the home screen: it stacks a map fragment and a home panel fragment in one container,
 * passes them activity results and back presses, and reacts to event bus and push messages.
 * Fragments are created on first launch and found again by tag after recreation, so both fields
 * are set before any handler uses them. The resumed flag, set in onResume and cleared in onPause,
 * gates push reactions so navigation and toasts happen only while this screen is in front. The
 * push receiver is registered in initView and removed in onDestroy.
 */
package com.telrobex.person.user.modules.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.OrderConverter;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.presenter.HomePresenter;
import com.telrobex.person.user.widget.AdPopupDialog;
import com.ixdatro.common.base.activity.BaseActivity;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.PushManager;
import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.util.push.PushReceiver;
import com.ixdatro.common.util.push.PushType;
import com.ixdatro.common.util.push.PushTypeParser;
import com.ixdatro.common.util.toast.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HomeActivity extends BaseActivity<HomePresenter> implements HomePresenter.HomeView, PushReceiver {

    private HomeMapFragment mapFragment;
    private PersonHomeFragment personHomeFragment;
    public boolean resumed;

    /**
     * A null order is ignored; otherwise it is logged and handed to the home panel's reOrder.
     */
    private void handleOrderBackfill(MulaOrder mulaOrder) {
        if (mulaOrder != null) {
            ErrorLogger.log("reOrder:" + mulaOrder);
            personHomeFragment.reOrder(mulaOrder);
        }
    }

    /**
     * Both fragments share one container; the home panel is added second, and each is tagged with
     * its class simple name so onCreate can find it after recreation.
     */
    private void initFragments() {
        mapFragment = new HomeMapFragment();
        personHomeFragment = new PersonHomeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, mapFragment, HomeMapFragment.class.getSimpleName());
        ft.add(R.id.container, personHomeFragment, PersonHomeFragment.class.getSimpleName());
        ft.commit();
    }

    @SuppressLint("RestrictedApi") @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A true result from backAnimator means the panel consumed the back press, so it is
            // not passed on; only ACTION_DOWN is checked, so the key-up still reaches super.
            if (personHomeFragment.backAnimator()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Delivered on the main thread; only ORDER_BACKFILL is handled and other commands have no
     * effect. The cast expects data to hold a MulaOrder.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleStatusChanged(EventBusMsg event) {
        EventType command = event.getCommand();
        switch (command) {
            case ORDER_BACKFILL://请求回填
                handleOrderBackfill((MulaOrder) event.data);
                break;
        }
    }

    @Override
    protected void initView() {
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //推送消息监听
        PushManager.getInstance().addReceiver(this);

        AdPopupDialog.showAd(mActivity, null, "2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super, the result is also passed to every non-null fragment in the manager, so
        // each one decides by request code whether it applies.
        java.util.List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means first creation; on recreation the fragment manager restores both
        // fragments itself, so adding them again would create duplicates, and the fields are
        // re-bound by tag instead.
        if (savedInstanceState == null) {
            initFragments();
        } else {
            mapFragment = (HomeMapFragment) getSupportFragmentManager()
                    .findFragmentByTag(HomeMapFragment.class.getSimpleName());
            personHomeFragment = (PersonHomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(PersonHomeFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除推送消息监听
        PushManager.getInstance().removeReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared as the activity leaves the foreground, so pushes arriving in the background
        // neither open screens nor show toasts.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void receiveMessage(PushMessage pushMessage) {
        PushType pushType = PushTypeParser.getPushType(pushMessage.getType());
        // TYPE_202 订单被接单, TYPE_203 订单开始服务, TYPE_204 订单已完成, TYPE_205 订单取消, TYPE_206 订单被改派
        if (pushType != PushType.TYPE_202 && pushType != PushType.TYPE_203 && pushType != PushType.TYPE_204
                && pushType != PushType.TYPE_205 && pushType != PushType.TYPE_206) {
            // 优惠券过期
            if (pushType == PushType.TYPE_210 && resumed) {
                ToastUtil.show(R.string.home_coupon_overdue_alert);
            }
        } else if (resumed) {
            // For an order status push while resumed, the order id is taken from the message and
            // the order map screen is opened for it; while not resumed such a push is dropped
            // here.
            OrderCondition condition = new OrderCondition(OrderConverter.extractOrderId(pushMessage));
            FragmentJumper.jump(mActivity, MannedOrderMapFragment.class, new IFragmentParams<OrderCondition>(condition));
        }
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_home;
    }
}
