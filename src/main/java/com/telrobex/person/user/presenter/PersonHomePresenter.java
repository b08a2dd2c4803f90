/*
 * Drives the home screen's ride requests: price estimates, placing the order, dialogs for known
 * server failure codes, and the call-car panel animation. Placing an order records the new id on
 * MulaApplication and reports it to the CallCarView2, and one failure code leads to a check for an
 * unfinished order that can open MannedOrderMapFragment. The SOS button follows a server
 * countdown: checkIsShowSOS loads the remaining time into remainingTimemill and starts a
 * five-second poll in mSubscription that hides the button once the time runs out. cancleShowSOS
 * stops that poll.
 */
package com.telrobex.person.user.presenter;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.HomePriceBean;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.entity.UnReadBean;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.modules.car.PersonHomeFragment;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.presenter.view.CallCarView2;
import com.telrobex.person.user.widget.CallCarView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.DefaultSubscriber;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.widget.CopyMessageDialog;
import com.ixdatro.common.widget.MessageDialog;
import com.trello.rxlifecycle.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PersonHomePresenter extends CommonPresenter<CallCarView2> {

    /**
     * The single SOS poll; null or unsubscribed means no poll is running.
     */
    private Subscription mSubscription;
    /**
     * Remaining SOS time from the server's "time" field, lowered by 5 on each five-second tick, so
     * the poll treats it as seconds.
     */
    private long remainingTimemill;

    public PersonHomePresenter(CallCarView2 view) {
        attachView(view);
    }

    /**
     * Asks the server for unread messages with argument 2. If it reports an open order (a non-zero
     * isOrder with a non-empty order id), that id becomes the current order and a non-cancellable
     * dialog offers to open it on the map.
     */
    private void getCompletedOrder() {
        addSubscription(apiStores.detectUnreadMessages(2), new HttpCallback<UnReadBean>() {
            @Override
            public void onSuccess(MulaResult<UnReadBean> rlt) {
                UnReadBean unReadBean = rlt.getResult();
                int isOrder = unReadBean.getIsOrder();
                String orderId = unReadBean.getOrderId();
                if (isOrder != 0 && !TextUtils.isEmpty(orderId)) {
                    MulaApplication.getInstance().setCurrentOrderId(orderId);
                    // An isOrder of 2 marks the condition as a task; any other non-zero value does
                    // not.
                    final OrderCondition condition = new OrderCondition(orderId).setTask(isOrder == 2);
                    final MessageDialog dialog = new MessageDialog(mActivity);
                    dialog.setNotCancelable();
                    dialog.setMessage(mActivity.getString(R.string.order_not_be_confirm));
                    dialog.setConfirmText(mActivity.getString(R.string.sure));
                    dialog.setOnButtonClickListener(yes -> {
                        if (yes) {
                            FragmentJumper.startFragment(mActivity, MannedOrderMapFragment.class, new IFragmentParams(condition));
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Non-cancellable notice with a copy action for the support address; a yes click calls
     * DeviceUtil.callService.
     */
    private void showLockDialog(Activity activity) {
        final CopyMessageDialog dialog = new CopyMessageDialog(mActivity);
        dialog.setNotCancelable();
        dialog.setMessage(activity.getString(R.string.foreclosure_email) + "support@rideservice.example");
        dialog.setConfirmText(activity.getString(R.string.cancel));
        dialog.setCopyContent("support@rideservice.example", activity.getString(R.string.call_service));
        dialog.setOnButtonClickListener(yes -> {
            if (yes) {
                DeviceUtil.callService((Context) mActivity);
            }
        });
        dialog.show();
    }

    /**
     * Offers only a retry: the cancel button is hidden, and confirming asks the fragment for a new
     * price, which needs mFragment to be a PersonHomeFragment.
     */
    private void showPredictInvalidDialog(Activity activity) {
        final MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setNotCancelable();
        dialog.setTitleRes(R.string.tips);
        dialog.setConfirmText(activity.getString(R.string.get_price_again));
        dialog.hideCancelButton();
        dialog.setOnButtonClickListener(yes -> {
            if (yes) {
                ((PersonHomeFragment) mFragment).getPrice();
            }
        });
        dialog.show();
    }

    private void timingCheckIsHiddenSOS() {
        // 如果已经开始订阅，则不再订阅，避免重复订阅
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // 每五秒判断，是否轮询结束
        mSubscription = Observable.interval(5, 5, TimeUnit.SECONDS)
                .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // Worked example: a time of 12 gives 7 after 5 s and 2 after 10 s, both
                        // still showing SOS. After 15 s it is -3, so the button is hidden and the
                        // poll stopped.
                        remainingTimemill = remainingTimemill - 5;

                        if (remainingTimemill < 0) {
                            mvpView.hiddenSosView();
                            cancleShowSOS();
                        } else {
                            mvpView.showSosView();
                        }
                        super.onNext(aLong);
                    }
                });
    }

    public void callCar(Map<String, Object> params) {
        // The driverId key decides the request. With a driver, the manned order endpoint is used
        // and the new id is read from "orderId"; without one, the task endpoint is used and the id
        // is read from "taskId".
        final boolean isAppointedDriver = params.containsKey("driverId");
        Call observable;
        if (isAppointedDriver) {
            observable = apiStores.addMannedTaskOrder(params);
        } else {
            observable = apiStores.addTask(params);
        }
        addSubscription(observable, mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onFailure(MulaResult<JsonObject> rlt) {
                // Specific codes replace the default failure handling. 2011 checks for an
                // unfinished order only when hosted by HomeActivity, 2039 shows the lock dialog,
                // 2122 offers a new price, and 2063 or 2064 shows a no-vehicles notice. Any other
                // code, including 2011 outside HomeActivity, goes to super.onFailure.
                if ("2011".equals(rlt.getCode()) && mActivity instanceof HomeActivity) {
                    getCompletedOrder();
                } else if ("2039".equals(rlt.getCode())) {
                    showLockDialog(mActivity);
                } else if ("2122".equals(rlt.getCode())) {
                    showPredictInvalidDialog(mActivity);
                } else if ("2064".equals(rlt.getCode()) || "2063".equals(rlt.getCode())) {
                    final MessageDialog dialog = new MessageDialog(mActivity);
                    dialog.setMessage(mActivity.getString(R.string.no_vehicles_available));
                    dialog.setConfirmText(mActivity.getString(R.string.reset));
                    dialog.hideCancelButton();
                    dialog.show();
                } else {
                    super.onFailure(rlt);
                }
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                String key;
                JsonObject result = rlt.getResult();
                if (isAppointedDriver) {
                    key = "orderId";
                } else {
                    key = "taskId";
                }
                String orderId = GsonUtil.getString(result, key);
                // The id is stored before the view is told, so code reached from callCarSuccess
                // can already read it from MulaApplication.
                MulaApplication.getInstance().setCurrentOrderId(orderId);
                mvpView.callCarSuccess(orderId, isAppointedDriver);
            }
        });
    }

    public void cancleShowSOS() {
        // Nulling the field lets timingCheckIsHiddenSOS start a new poll afterwards.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    public void checkIsShowSOS() {
        addSubscription(apiStores.getOrderEndTime(), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                JsonObject result = rlt.getResult();
                // A positive value starts the poll; zero or below hides the button at once and no
                // poll runs.
                remainingTimemill = result.get("time").getAsLong();
                if (remainingTimemill > 0) {
                    mvpView.showSosView();// 开启轮询，按钮正在倒计时中...
                    timingCheckIsHiddenSOS();
                } else {
                    mvpView.hiddenSosView();// 不显示SOS按钮
                }
            }
        });
    }

    public void getPrice(final Activity activity, Map<String, Object> params, int orderTaskType) {
        Call observable;
        // Task types 1 and 2 use the now and pre-order estimate; every other type uses the charter
        // estimate.
        if (orderTaskType == 1 || orderTaskType == 2) {
            observable = apiStores.estimateNowAndPreOrderPrice(params);
        } else {
            observable = apiStores.estimateCharterPrice(params);
        }
        addSubscription(observable, activity, new HttpCallback<HomePriceBean>() {
            @Override
            public void onSuccess(MulaResult<HomePriceBean> rlt) {
                HomePriceBean result = rlt.getResult();
                // The second argument of getPriceSuccess is a status: 0 with a non-empty price
                // list, and 4 with a null bean when the result or its list is missing or empty.
                // onFailure sends 2 for code 2055 and 1 for any other code.
                if (result != null && result.getPriceList() != null && result.getPriceList().size() > 0) {
                    mvpView.getPriceSuccess(rlt.getResult(), 0);
                } else {
                    mvpView.getPriceSuccess(null, 4);
                }
            }

            @Override
            public void onFailure(MulaResult<HomePriceBean> rlt) {
                if ("2055".equals(rlt.getCode())) {
                    mvpView.getPriceSuccess(null, 2);
                } else {
                    mvpView.getPriceSuccess(null, 1);
                }
                // The view is updated before the default failure handling runs.
                super.onFailure(rlt);
            }
        });
    }

    public void hideCallCarAnimator(CallCarView callCarView, AnimatorListenerAdapter animatorListener) {
        // From Lollipop on, the panel slides over 250 ms. Older versions jump straight to the end
        // and call onAnimationEnd(null), so the listener must accept a null animator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(callCarView, "translationY", 0, callCarView.collapsedOffset);
            animator.setDuration(250);
            animator.addListener(animatorListener);
            animator.start();
        } else {
            callCarView.setTranslationY(callCarView.collapsedOffset);
            animatorListener.onAnimationEnd(null);
        }
    }

    /**
     * Mirror of hideCallCarAnimator, moving from collapsedOffset back to 0.
     */
    public void showCallCarAnimator(CallCarView callCarView, AnimatorListenerAdapter animatorListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(callCarView, "translationY", callCarView.collapsedOffset, 0);
            animator.setDuration(250);
            animator.addListener(animatorListener);
            animator.start();
        } else {
            callCarView.setTranslationY(0);
            animatorListener.onAnimationEnd(null);
        }
    }

    /**
     * True only when orderTime is after now plus 30 minutes, with the minimum formatted as
     * yyyy-MM-dd HH:mm:ss for DateUtil.isAfter. Calendar is lenient, so at 10:45 the minute
     * becomes 75 and rolls over to 11:15, and past midnight it rolls into the next day.
     */
    public boolean isAppointedTimeCanUsed(String orderTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 30);
        String minOrderTime = simpleDateFormat.format(calendar.getTime());
        return DateUtil.isAfter(orderTime, minOrderTime);
    }
}
