/*
 * Drives the cargo order detail screen: it sends payment choices to the server, runs a one-second
 * ticker that asks the view to redraw the waiting time, and turns order states and resource
 * strings into coloured, partly bold text. Network calls go through the inherited apiStores and
 * addSubscription, and results come back to the view through the CargoOrderDetailView interface or
 * as toasts. The ticker lives in one shared subscription field, so updateWaitingForTime and
 * stopUpdatingWaitingForTime form a start and stop pair. Several styling methods treat an "@" in
 * the text as a split marker that is removed before display.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.OrderConverter;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.entity.WaitingForType;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.DefaultSubscriber;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <p>描述：货运订单详情</p>
 */
public class CargoOrderDetailPresenter extends CommonPresenter<CargoOrderDetailPresenter.CargoOrderDetailView> {

    /**
     * Running ticker, or null; when it is non-null and still subscribed, a ticker is active and no
     * second one may be started.
     */
    private Subscription mCargoOrderDetailSubscription;

    /**
     * Attaches the view at once, so mvpView is set before any callback below uses it.
     */
    public CargoOrderDetailPresenter(CargoOrderDetailView cargoOrderDetailView) {
        super.attachView(cargoOrderDetailView);
    }

    /**
     * Without a "mail" entry (the receipt address the pay dialog adds) no request is sent and only
     * the success tip is shown. Otherwise the same tip is shown once the server confirms.
     */
    public void userConfirmCashPay(Activity activity, Map<String, Object> map) {
        if (map.get("mail") == null) {
            ToastUtil.show(R.string.order_cash_pay_success_tip);
            return;
        }
        // The mode is written into the caller's own map, so the map passed in is changed by this
        // call; no onFailure is overridden, so no tip is shown here when the request fails.
        map.put("paymentMode", "CASH");
        Call<MulaResult<CargoOrder>> observable = apiStores.choiceCashPayment(map);
        addSubscription(observable, activity, new HttpCallback<CargoOrder>() {
            @Override
            public void onSuccess(MulaResult<CargoOrder> mulaResult) {
                ToastUtil.show(R.string.order_cash_pay_success_tip);
            }
        });
    }

    /**
     * 更新等待时间
     *
     * @param waitingForType 等待事件
     */
    public void updateWaitingForTime(final WaitingForType waitingForType) {
        // While a ticker is running the call is ignored, so a later call with another
        // WaitingForType keeps the first type until stopUpdatingWaitingForTime is called.
        if (mCargoOrderDetailSubscription != null && !mCargoOrderDetailSubscription.isUnsubscribed()) {
            return;
        }
        // The first tick comes one second after subscribing, then one every second; the ticker
        // also ends when the fragment is destroyed, and ticks are delivered on the main thread
        // because they touch the view.
        mCargoOrderDetailSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long interval) {
                        // The same WaitingForType captured at start is passed on every tick.
                        mvpView.updateWaitingForTime(waitingForType);
                        super.onNext(interval);
                    }
                });
    }

    public void stopUpdatingWaitingForTime() {
        if (mCargoOrderDetailSubscription != null && !mCargoOrderDetailSubscription.isUnsubscribed()) {
            // Unsubscribing and clearing the field lets the next updateWaitingForTime start a
            // fresh ticker.
            mCargoOrderDetailSubscription.unsubscribe();
            mCargoOrderDetailSubscription = null;
        }
    }

    /**
     * 根据订单状态，生成行程描述
     *
     * @param cargoOrder 订单
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder getTripDetailDesc(CargoOrder cargoOrder) {
        // Statuses the switch does not handle return this empty builder, so the caller gets blank
        // text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int indexPriceString;
        int endIndexKMString;
        int endIndexPriceString;
        switch (cargoOrder.getOrderStatus()) {
            case cargo_waiting_driver_receiving_order: {
                // Elapsed time is now minus the order creation date, formatted by
                // UserHelper.formatDuration and put into the resource text.
                Date startTime = DateUtil.parseDate(cargoOrder.getCreateOrderDate(), new Date());
                long lastTime = startTime.getTime();
                long nowTime = System.currentTimeMillis();
                String etaTime = mActivity.getString(R.string.passenger_status_find_driver_eta,
                        UserHelper.formatDuration(nowTime - lastTime, TimeUnit.MILLISECONDS));
                // The "@" in the resource marks where the highlighted time begins; its index is
                // read before removal, so in the cleaned text it points at the first character
                // that followed the marker. For example "Searching @03:10" gives index 10, and
                // after removal characters 10 to 15 are "03:10".
                int etaTimeIndex = etaTime.indexOf("@");
                etaTime = etaTime.replace("@", "");
                int etaTimeLength = etaTime.length();
                spannableStringBuilder.append(etaTime);
                // Text before the marker is grey, the rest dark and bold.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, etaTimeIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), etaTimeIndex, etaTimeLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), etaTimeIndex, etaTimeLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
            case cargo_order_none_started: {
                String startTimeString = mActivity.getString(R.string.cargo_scheduling_order_status_processing, cargoOrder.getPickingTime());
                // Here the marker ends the dark part: text before it is dark, text after it grey.
                int timeEndIndex = startTimeString.indexOf("@");
                startTimeString = startTimeString.replace("@", "");
                int timeLength = startTimeString.length();

                spannableStringBuilder.append(startTimeString);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, timeEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), timeEndIndex, timeLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
            // The declarations of duration and priceStrings in this brace-less case are reused by
            // cargo_initiate_payment below, so wrapping this case in braces would stop that case
            // from compiling.
            case cargo_accepted_order://司机已接单
                // Distance goes through formatAmount and duration through formatPrice; both
                // results are later searched for in the full text to place the bold spans.
                String distance = OrderConverter.formatAmount(mActivity, cargoOrder.getExpectDistance());
                String duration = OrderConverter.formatPrice(mActivity, cargoOrder.getExpectDuration());
                String priceStrings = mActivity.getString(R.string.cargo_order_accepted_driver_booked_km, distance, duration);
                int indexKMString1;
                // A value containing "--" is located by searching "--" in the full text, the first
                // occurrence for the distance and the last for the duration, so two "--" values
                // still get separate spans; other values are found by their own text.
                if (distance.contains("--")) {
                    indexKMString1 = priceStrings.indexOf("--");
                    endIndexKMString = indexKMString1 + distance.length();
                } else {
                    indexKMString1 = priceStrings.indexOf(distance);
                    endIndexKMString = indexKMString1 + distance.length();
                }
                if (duration.contains("--")) {
                    indexPriceString = priceStrings.lastIndexOf("--");
                    endIndexPriceString = indexPriceString + duration.length();
                } else {
                    indexPriceString = priceStrings.indexOf(duration);
                    endIndexPriceString = indexPriceString + duration.length();
                }
                // Five colour spans cover the text in order: grey prefix, dark bold distance, grey
                // middle, dark bold duration, grey rest. This relies on the distance appearing
                // before the duration in the resource text.
                spannableStringBuilder.append(priceStrings);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, indexKMString1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), indexKMString1, endIndexKMString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexKMString1, endIndexKMString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), endIndexKMString, indexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), indexPriceString, endIndexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexPriceString, endIndexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), endIndexPriceString, priceStrings.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            // The picked-up and arrived-at-pickup states share the same text and styling.
            case cargo_driver_picked_up://司机已接货
            case cargo_arrival_receipt_point: {//司机到达取货点
                // Same lookup and span layout as the accepted case, only with another resource
                // string.
                String expectlyDistance = OrderConverter.formatAmount(mActivity, cargoOrder.getExpectDistance());
                String expectDuration = OrderConverter.formatPrice(mActivity, cargoOrder.getExpectDuration());
                String formatString = mActivity.getString(R.string.cargo_order_has_been_picked_driver_comming, expectlyDistance, expectDuration);
                int startIndexKMString;
                int startIndexPriceString;
                if (expectlyDistance.contains("--")) {
                    startIndexKMString = formatString.indexOf("--");
                    endIndexKMString = startIndexKMString + expectlyDistance.length();
                } else {
                    startIndexKMString = formatString.indexOf(expectlyDistance);
                    endIndexKMString = startIndexKMString + expectlyDistance.length();
                }
                if (expectDuration.contains("--")) {
                    startIndexPriceString = formatString.lastIndexOf("--");
                    endIndexPriceString = startIndexPriceString + expectDuration.length();
                } else {
                    startIndexPriceString = formatString.indexOf(expectDuration);
                    endIndexPriceString = startIndexPriceString + expectDuration.length();
                }
                spannableStringBuilder.append(formatString);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, startIndexKMString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), startIndexKMString, endIndexKMString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndexKMString, endIndexKMString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), endIndexKMString, startIndexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), startIndexPriceString, endIndexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndexPriceString, endIndexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), endIndexPriceString, formatString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
            case cargo_arrival_delivery_point: {//司机到达送货点
                // Fixed text, all grey; the braces keep this status variable apart from the one
                // declared in cargo_passenger_paid.
                String status = mActivity.getString(R.string.cargo_order_arrival_delivery_point);
                spannableStringBuilder.append(status);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
            case cargo_initiate_payment://司机发起支付
                // Elapsed time since the arrival start date, shown as HH:MM:SS by formatDuring;
                // reuses the duration and priceStrings variables declared in cargo_accepted_order.
                Date beginTime = DateUtil.parseDate(cargoOrder.getArriveStartDate(), new Date());
                long timeCompare = beginTime.getTime();
                timeCompare = System.currentTimeMillis() - timeCompare;
                duration = formatDuring(timeCompare);
                priceStrings = mActivity.getString(R.string.waiting_for_cost_freight_time, duration);
                // The first occurrence of the time string in the text is made dark and bold, with
                // grey on each side.
                indexPriceString = priceStrings.indexOf(duration);
                endIndexPriceString = indexPriceString + duration.length();
                spannableStringBuilder.append(priceStrings);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, indexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), indexPriceString, endIndexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), endIndexPriceString, priceStrings.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexPriceString, endIndexPriceString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case cargo_passenger_paid://用户已支付
                // This status declaration is reused, without being redeclared, by every case below
                // it.
                String status = mActivity.getString(R.string.cargo_order_status_paied);
                spannableStringBuilder.append(status);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case cargo_signed_goods:
                // Signed goods shows the commented text when the user has evaluated, otherwise the
                // completed text.
                status = cargoOrder.isUserEvaluate() ? mActivity.getString(R.string.ride_order_status_commented) : mActivity.getString(R.string.receipt_order_status_complete);
                spannableStringBuilder.append(status);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            // Each cancel reason maps to its own fixed text, all grey.
            case Cancelled_by_user:
                //用户取消
                status = mActivity.getString(R.string.cargo_order_status_cancelled);
                spannableStringBuilder.append(status);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case Cancelled_by_driver:
                //司机取消
                status = mActivity.getString(R.string.driver_status_cancel_order_driver);
                spannableStringBuilder.append(status);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case Cancelled_by_system:
                //系统取消
                status = mActivity.getString(R.string.order_status_system_cancel_title);
                spannableStringBuilder.append(status);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
        }
        return spannableStringBuilder;
    }


    /**
     * Builds HH:MM:SS from milliseconds; whole days are dropped by the first modulo, so hours stay
     * between 0 and 23. For example 3,723,000 ms gives 01:02:03, and 90,061,000 ms (one day plus
     * 1h 1m 1s) gives 01:01:01.
     */
    private static String formatDuring(long mss) {
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String dates = formart(hours) + ":" + formart(minutes) + ":" + formart(seconds);
        return dates;
    }

    /**
     * Left-pads values below 10 with one zero, so 7 becomes "07" and 12 stays "12".
     */
    private static String formart(long value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Uses the same endpoint as the cash payment, with paymentMode "MD" written into the caller's
     * map. Success tells the view the order is paid; on failure only code "2064" shows the refund
     * tip, and other codes show nothing here.
     */
    public void userConfirmMdPay(Map<String, Object> map) {
        map.put("paymentMode", "MD");
        addSubscription(apiStores.choiceCashPayment(map), mActivity, new HttpCallback<CargoOrder>() {
            @Override
            public void onSuccess(MulaResult<CargoOrder> msg) {
                mvpView.cargoOrderPaid();
            }
            @Override
            public void onFailure(MulaResult<CargoOrder> error) {
                if (error.getCode().equals("2064")) {
                    ToastUtil.show(mActivity.getString(R.string.payment_wallet_fail_tap_card_refound_tip));
                }
            }
        });
    }

    /**
     * Sends the map unchanged; the result's "orderString" is treated as a URI and opened with an
     * ACTION_VIEW intent, so whichever app handles it takes over. An empty value opens nothing.
     */
    public void userConfirmTngPay(Map<String, Object> map) {
        addSubscription(apiStores.submitPluginPayment(map),
                mActivity,
                new HttpCallback<JsonObject>() {
                    @Override
                    public void onSuccess(MulaResult<JsonObject> transS) {
                        JsonObject json = transS.getResult();
                        String url = json.get("orderString").getAsString();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivity(i);
                    }
                });
    }


    public void setOrderDetailStyle(TextView... textView) {
        for (TextView tv : textView) {
            String str = tv.getText().toString();
            int index = str.indexOf("@");
            if (index != -1) {
                str = str.replace("@", "");
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), index, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(style);
            } else {
                index = str.indexOf("+");
                if (index != -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), index, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv.setText(style);
                }
            }
        }
    }

    /**
     * 设置支付订单的样式
     */
    public void setPayAmountStyle(TextView tv, String payAmount) {
        // The amount is formatted into the resource, then everything from its first occurrence to
        // the end is made bold and 16 dip, where the true flag makes the size density-independent.
        String content = mActivity.getString(R.string.cargo_order_pay_tip, payAmount);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), content.indexOf(payAmount), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(16, true), content.indexOf(payAmount), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    /**
     * View 接口.
     */
    public interface CargoOrderDetailView {
        /**
         * Called once per ticker tick with the type given when the ticker started.
         */
        void updateWaitingForTime(WaitingForType waitingForType);

        /**
         * Called after an MD payment succeeds.
         */
        void cargoOrderPaid();
    }
}
