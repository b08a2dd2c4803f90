/*
 * Runs the order control screen of a manned ride. It sends the collector-driver and evaluation
 * requests, submits payments through several endpoints, checks whether an order is paid, runs two
 * one-second tickers, and builds styled trip text plus price and date values for display. Every
 * request goes through the base presenter's addSubscription with an HttpCallback. Most callbacks
 * report back through the attached MannedOrderControlView, though some open another screen or app
 * instead. The constructor keeps the view cast as the fragment, and the tickers read the current
 * order from it on each tick. Each ticker keeps its Subscription in a field, so a second start is
 * ignored while it runs, and the matching stop method unsubscribes it.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.HomePriceBean;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.PayModel;
import com.telrobex.person.user.modules.car.order.MannedOrderControlFragment;
import com.telrobex.person.user.modules.comm.PayWebFragment;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.DefaultSubscriber;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MannedOrderControlPresenter extends CommonPresenter<MannedOrderControlPresenter.MannedOrderControlView>
{
    /**
     * Callbacks through which the presenter reports results. orderPaid gets "wallet" after the
     * wallet-style confirm and null when a fetched order turns out to be paid. updateCharteredTime
     * gets an HH:mm:ss string and whether the expected time has been passed.
     */
    public interface MannedOrderControlView
    {
        void collectorDriverSuccess();

        void orderPaid(String paymentResponse);

        void payFailure();

        void updateArrivedTime(String baseTime);

        void updateCharteredTime(String humanDuration, boolean isOvertime);

        void evaluateFinished();
    }

    /**
     * Handle of the arrival ticker. While it is non-null and still subscribed, startArrivedTiming
     * returns without starting a second stream.
     */
    private Subscription mCountDownSubscription;
    /**
     * The same object as the attached view, kept with its concrete type so startArrivedTiming can
     * call getMulaOrder on it.
     */
    private MannedOrderControlFragment fragment;

    public MannedOrderControlPresenter(MannedOrderControlView view)
    {
        this.attachView(view);
        // The cast throws ClassCastException unless the view is a MannedOrderControlFragment, so
        // only that fragment can host this presenter.
        fragment = (MannedOrderControlFragment) view;
    }

    /**
     * Sends phone_no to getCollectorDriver. Only success is reported to the view; failures get
     * HttpCallback's default handling.
     */
    public void collectorDriver(String phone_no)
    {
        addSubscription(
                apiStores.getCollectorDriver(phone_no),
                new HttpCallback<String>()
                {
                    @Override
                    public void onSuccess(MulaResult<String> result)
                    {
                        mvpView.collectorDriverSuccess();
                    }
                });
    }

    public void evaluateDriverManifestation(Activity activity, Map<String, Object> map)
    {
        // The map is sent as given. The view hears evaluateFinished on success, and also on one
        // specific failure code below.
        addSubscription(apiStores.addEvaluate(map), activity, new HttpCallback<Boolean>()
        {
            @Override
            public void onFailure(MulaResult<Boolean> result)
            {
                // The base failure handling runs before the code check. getCode() must not be null
                // here, or the equals call throws.
                super.onFailure(result);
                // 返回码 1013 同样结束评价
                if (result.getCode().equals("1013"))
                {
                    mvpView.evaluateFinished();
                }
            }

            @Override
            public void onSuccess(MulaResult<Boolean> result)
            {
                mvpView.evaluateFinished();
            }
        });
    }


    /**
     * Submits a payment through the plugin named tngPaymentPlugin for the order's officeBackPrice.
     * On success it opens the returned orderString as a URI with ACTION_VIEW, so another app or
     * the browser takes over. No view callback fires on success.
     */
    public void userConfirmTngPay(final MulaOrder order, String mail)
    {
        Map<String, Object> params;
        params = new HashMap<>();
        // Mail flag convention shared by the payment methods: an empty or null mail sends
        // isSendMail 2 and no address; otherwise it sends isSendMail 1 plus the mail.
        if (TextUtils.isEmpty(mail))
        {
            params.put("isSendMail", 2);
        }
        else
        {
            params.put("isSendMail", 1);
            params.put("mail", mail);
        }
        params.put("paymentPluginId", "tngPaymentPlugin");
        params.put("type", "payment");
        params.put("amount", order.getOrderPrice().getOfficeBackPrice());
        params.put("orderId", order.getId());
        params.put("orderType", order.getOrderType());
        // UserSession.getUser() must return a user here, or building the params throws before any
        // request is sent.
        params.put("phone", UserSession.getUser().getPhone());
        addSubscription(apiStores.submitPluginPayment(params), mActivity, new HttpCallback<JsonObject>()
        {
            @Override
            public void onFailure(MulaResult<JsonObject> result)
            {
                mvpView.payFailure();
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> result)
            {
                String orderString = GsonUtil.getString(result.getResult(), "orderString");
                // A missing or empty orderString ends the flow silently: nothing is launched and
                // payFailure is not called.
                if (!TextUtils.isEmpty(orderString))
                {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(orderString));
                    mActivity.startActivity(intent);
                }
            }
        });
    }


    /**
     * Confirms payment with only the order id and the mail flags. On success the view gets
     * orderPaid("wallet"); failures use the callback's default handling.
     */
    public void userConfirmMdPay(final MulaOrder order, String mail)
    {
        Map<String, Object> params;
        params = new HashMap<>();
        if (TextUtils.isEmpty(mail))
        {
            params.put("isSendMail", 2);
        }
        else
        {
            params.put("isSendMail", 1);
            params.put("mail", mail);
        }
        params.put("orderId", order.getId());
        addSubscription(apiStores.confirmMdPay(params), mActivity, new HttpCallback<String>()
        {
            @Override
            public void onSuccess(MulaResult<String> result)
            {
                mvpView.orderPaid("wallet");
            }
        });
    }

    /**
     * The caller's map is both the form body and the switch for what happens next. It must contain
     * paymentPluginId, or the equals call in onSuccess throws. Only the two plugin ids checked
     * below lead anywhere on success; any other id succeeds with no visible effect.
     */
    public void doPay(final Activity activity, final MulaOrder order, final Map<String, Object> map)
    {
        addSubscription(apiStores.submitPluginPaymentForm(map), activity, new HttpCallback<JsonObject>()
        {
            @Override
            public void onFailure(MulaResult<JsonObject> result)
            {
                mvpView.payFailure();
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> result)
            {
                if (map.get("paymentPluginId").equals("lrDirectPaymentPlugin"))
                {
                    // The result must carry a "url" string member. PayWebFragment then loads it,
                    // tagged as a manned order with pay type LR, and the order id is passed along.
                    String h5Payment = result.getResult().get("url").getAsString();
                    PayModel payModel = new PayModel();
                    payModel.setUrl(h5Payment);
                    payModel.setOrderType("manned");
                    payModel.setPayType("LR");
                    payModel.setOrderId(order.getId());
                    FragmentJumper.startFragment(activity, PayWebFragment.class, new IFragmentParams(payModel));
                }
                else if (map.get("paymentPluginId").equals("mePaymentPlugin"))
                {
                    // Same as the LR branch, but the pay type is ME.
                    String h5Payment = result.getResult().get("url").getAsString();
                    PayModel payModel = new PayModel();
                    payModel.setUrl(h5Payment);
                    payModel.setOrderType("manned");
                    payModel.setPayType("ME");
                    payModel.setOrderId(order.getId());
                    FragmentJumper.startFragment(activity, PayWebFragment.class, new IFragmentParams(payModel));
                }
            }
        });
    }


    /**
     * Fetches the order and parses it with Gson. Only a paid order produces a callback,
     * orderPaid(null); an unpaid order or a failure reports nothing to the view.
     */
    public void getOrderById(final Activity activity, final String orderId)
    {
        addSubscription(apiStores.getOrderById(orderId),
                activity, new HttpCallback<JsonObject>()
                {
                    @Override
                    public void onSuccess(MulaResult<JsonObject> result)
                    {
                        MulaOrder orderinfo = new Gson().fromJson(result.getResult(),
                                MulaOrder.class);
                        if (orderinfo.isPaid())
                        {
                            mvpView.orderPaid(null);
                        }
                    }
                });
    }

    /**
     * Pads to two digits: 7 becomes "07", and 12 stays "12".
     */
    private static String formart(long time)
    {
        if (time < 10)
            return "0" + time;
        return String.valueOf(time);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours are taken modulo one day.
     * Example: 3725000 ms gives 1 h, 125000 ms left, so 2 min and 5 s, which returns "01:02:05".
     */
    private static String formatDuring(long mss)
    {
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return formart(hours) + ":" + formart(minutes) + ":"
                + formart(seconds);
    }

    /**
     * Handle of the chartered service ticker, guarded the same way as mCountDownSubscription.
     */
    private Subscription mServiceDurationSubscription;

    /**
     * duration is the number of seconds already elapsed; tick n shows n + duration seconds.
     * Example: duration 7190 with expectedTime 2 gives a limit of 7200000 ms. Tick 11 is 7201 s,
     * or 7201000 ms, so it shows "02:00:01" with isOvertime true.
     */
    public void startBookingCharteredTimer(final long duration)
    {
        if (mServiceDurationSubscription != null && !mServiceDurationSubscription
                .isUnsubscribed())
            return;
        // interval emits 0 at once and then one value per second. Binding to the fragment's
        // DESTROY event ends the stream with the fragment, and ticks are delivered on the main
        // thread before the view is touched.
        mServiceDurationSubscription = Observable.interval(0, 1,
                TimeUnit.SECONDS).compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Long>()
        {
            @Override
            public void onNext(Long aLong)
            {
                long seconds = aLong + duration;
                seconds = seconds * 1000;
                // expectedTime is read on every tick, so a changed order on the fragment takes
                // effect at the next tick. It is treated as hours when converted to milliseconds.
                long expectedTime = ((MannedOrderControlFragment) mFragment).getMulaOrder()
                        .getExpectedTime();
                long maxTime = expectedTime * 60 * 60 * 1000;
                String humanDuration = formatDuring(seconds);
                mvpView.updateCharteredTime(humanDuration, seconds > maxTime);
                super.onNext(aLong);
            }
        });
    }

    /**
     * Does nothing if the ticker never started or has already stopped. The field keeps the
     * unsubscribed handle, which the start check treats as not running.
     */
    public void stopServiceDuration()
    {
        if (mServiceDurationSubscription != null && !
                mServiceDurationSubscription.isUnsubscribed())
            this.mServiceDurationSubscription.unsubscribe();
    }

    /**
     * Counts up from the order's arriveStartTime, in seconds, with no upper limit. The start time
     * is re-read from the fragment on each tick.
     */
    public void startArrivedTiming()
    {
        if (mCountDownSubscription != null && !mCountDownSubscription
                .isUnsubscribed())
            return;

        mCountDownSubscription = Observable.interval(0, 1,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<Long>()
                {
                    @Override
                    public void onNext(Long aLong)
                    {
                        long second = aLong + fragment.getMulaOrder()
                                .getArriveStartTime();
                        // Seconds are converted to milliseconds for formatDuring. Example:
                        // arriveStartTime 125 at tick 0 gives 125000 ms, shown as "00:02:05".
                        long time = 1000 * second;
                        String baseTime = formatDuring(time);
                        mvpView.updateArrivedTime(baseTime);
                        super.onNext(aLong);
                    }
                });
    }

    public void stopArrivedTiming()
    {
        if (mCountDownSubscription != null && !mCountDownSubscription
                .isUnsubscribed())
        {
            this.mCountDownSubscription.unsubscribe();
        }
    }

    /**
     * Styles tripDetailDesc for the order's status. #333333 marks the emphasised parts and #666666
     * the secondary text. The @ and # markers are removed from the shown text wherever they are
     * used as markers. Any status not handled here returns an empty builder.
     */
    public SpannableStringBuilder getTripDetailDesc(MulaOrder order, String tripDetailDesc)
    {
        final SpannableStringBuilder spannableStringBuilder = new
                SpannableStringBuilder();
        final OrderStatus status = order.getOrderStatus();
        //已预订等待出发：@ 之前加粗，之后为次要颜色
        if (status.equals(OrderStatus.Running_order_none_started))
        {
            // theLength counts the characters after the @, and that count survives removing the @,
            // so length minus theLength is the marker's position. Example: "Tomorrow@ 10:00
            // pickup" has @ at 8 and theLength 13; the cleaned length is 21, so 21 − 13 = 8 and
            // "Tomorrow" is bold.
            int locationIndex = tripDetailDesc.indexOf("@");
            if (locationIndex != -1)
            {
                int theLength = tripDetailDesc.length() - locationIndex - 1;
                tripDetailDesc = tripDetailDesc.replace("@", "");
                spannableStringBuilder.append(tripDetailDesc);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, tripDetailDesc.length() - theLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), tripDetailDesc.length() - theLength, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, tripDetailDesc.length() - theLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            else
            {
                spannableStringBuilder.append(tripDetailDesc);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        //司机接单，前往接客点行驶中：距离与时间加粗
        else if (status.equals(OrderStatus.Running_accepted_order))
        {
            // The distance and duration are found either by their text or, when they are the "--"
            // placeholder, by the first and last "--". The spans run from 0 through both values,
            // so the description must contain the distance before the duration. getDistance() and
            // getDuration() must not be null.
            int magIndex = tripDetailDesc.indexOf("--");
            int dimIndex = tripDetailDesc.lastIndexOf("--");
            if (!("--").equals(order.getDistance()))
            {
                magIndex = tripDetailDesc.indexOf(order.getDistance());
            }
            int end1Index = magIndex + order.getDistance().length();
            if (!("--").equals(order.getDuration()))
            {
                dimIndex = tripDetailDesc.indexOf(order.getDuration());
            }
            int end2Index = dimIndex + order.getDuration().length();
            spannableStringBuilder.append(tripDetailDesc);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, magIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), magIndex, end1Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), magIndex, end1Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), end1Index, dimIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), dimIndex, end2Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), dimIndex, end2Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), end2Index, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //司机已到接客点，等待乘客上车：@ 与 # 之间加粗
        else if (status.equals(OrderStatus.Running_waiting_for_passenger))
        {
            // The @ opens the bold part and the # closes it. The # position is reduced by one
            // because removing the @ in front of it shifts it left. Example: "Driver @ABC123#
            // waits" has @ at 7 and # at 14, so after cleaning, positions 7 to 13 bold "ABC123".
            int magIndex = tripDetailDesc.indexOf("@");
            int dimIndex = tripDetailDesc.indexOf("#") - 1;
            tripDetailDesc = tripDetailDesc.replace("@", "").replace("#", "");
            spannableStringBuilder.append(tripDetailDesc);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, magIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), magIndex, dimIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), dimIndex, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), magIndex, dimIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //旅途中或已到达：包车订单含 @ 时 # 之后标红，否则加粗
        else if (status.equals(OrderStatus.Running_in_service) ||
                status.equals(OrderStatus.Completed_arrived_the_destination))
        {
            // For chartered orders, the # marks where the tail starts, and the presence of an @
            // decides whether the tail is red or bold dark. dimIndex comes from the unmodified
            // text, so it points at the right character only when no @ comes before the #.
            if (order.isCharteredOrder())
            {
                boolean red = true;
                int magIndex = tripDetailDesc.indexOf("@");
                if (magIndex == -1)
                {
                    red = false;
                }
                int dimIndex = tripDetailDesc.indexOf("#");
                tripDetailDesc = tripDetailDesc.replace("#", "").replace("@", "");
                spannableStringBuilder.append(tripDetailDesc);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, dimIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (red)
                {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), dimIndex, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), dimIndex, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), dimIndex, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            else
            {
                // Distance and duration are located the same way as for an accepted order. The #
                // and @ markers then split the tail into a #333333 part and a #00adef part; the @
                // position is taken with the # already removed.
                int magIndex = tripDetailDesc.indexOf("--");
                int dimIndex = tripDetailDesc.lastIndexOf("--");
                if (!("--").equals(order.getDistance()))
                {
                    magIndex = tripDetailDesc.indexOf(order.getDistance());
                }
                int end1Index = magIndex + order.getDistance().length();
                if (!("--").equals(order.getDuration()))
                {
                    dimIndex = tripDetailDesc.indexOf(order.getDuration());
                }
                int end2Index = dimIndex + order.getDuration().length();
                // When the current price is exactly "RM ", with no amount, the text is cut at the
                // # and shown with no spans at all. The text must contain a #, or substring
                // throws.
                if (("RM ").equals(order.getCurrentPrice()))
                {
                    tripDetailDesc = tripDetailDesc.substring(0, tripDetailDesc.indexOf("#"));
                    spannableStringBuilder.append(tripDetailDesc);
                }
                else
                {
                    int end3Index = tripDetailDesc.indexOf("#");
                    // Example: a tail "#Fare: @RM 12" makes "Fare: " #333333 and "RM 12" #00adef.
                    // Text between the duration and the # stays #666666.
                    int end4Index = tripDetailDesc.replace("#", "").indexOf("@");
                    tripDetailDesc = tripDetailDesc.replace("#", "").replace("@", "");
                    spannableStringBuilder.append(tripDetailDesc);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, magIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), magIndex, end1Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), magIndex, end1Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), end1Index, dimIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), dimIndex, end2Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), dimIndex, end2Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), end2Index, end3Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), end3Index, end4Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00adef")), end4Index, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        //等待支付--已完成
        else if (status.equals(OrderStatus.Completed_receipt_money))
        {
            // Markers are not processed in this state, so any @ or # in the text is shown as it
            // is.
            spannableStringBuilder.append(tripDetailDesc);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, tripDetailDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Copies the order's expected pricing into a PriceListBean for the price display. Fee strings
     * are parsed as doubles and throw on non-numeric or null input. expectedTime fills both min
     * and comboTime.
     */
    public HomePriceBean.PriceListBean getReckonPrice(MulaOrder order)
    {
        HomePriceBean.PriceListBean reckonBean;
        reckonBean = new HomePriceBean.PriceListBean();
        reckonBean.setNightPrice(Double.valueOf(order.getNightPrice()));
        reckonBean.setOfferPrice(Double.valueOf(order.getOfferPrice()));
        reckonBean.setBaseFee(Double.parseDouble(order.getExpectedBaseFee()));
        reckonBean.setOfficeBackPrice(Double.parseDouble(order.getExpectedAllPrice()));
        reckonBean.setMileage(order.getExpectedMileage());
        reckonBean.setMin(order.getExpectedTime());
        reckonBean.setAddFee(Double.parseDouble(order.getExpectedAddFee()));
        reckonBean.setComboTime(order.getExpectedTime());
        reckonBean.setIsPeakFloat(order.getIsPeakFloat());
        reckonBean.setPeakFloatProportion(order.getPeakFloatProportion());
        reckonBean.setPeakFloatPrice(order.getPeakFloatPrice());
        reckonBean.setBillingName(order.getBillingName());
        reckonBean.setBillingType(order.getBillingType());
        return reckonBean;
    }

    public String getDepartureTime(String toUtcTime)
    {
        // When DateUtil cannot parse the value it returns null, and the input string is returned
        // unchanged.
        Date date = DateUtil.parse(toUtcTime);
        if (date != null)
        {
            SimpleDateFormat df;
            if (InputUtil.getLanguageType() == LanguageType.CHINESE)
                df = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            else
                df = new SimpleDateFormat("dd MMM - HH:mm", Locale.ENGLISH);
            // The English pattern uses Locale.ENGLISH, so month abbreviations stay English
            // whatever the device locale. Its " - " separator then becomes " at ". The Chinese
            // pattern has no hyphen, so the replace leaves it unchanged.
            return df.format(date).replace("-", "at");
        }
        else
        {
            return toUtcTime;
        }
    }

    /**
     * With no mail, it only shows the wait_driver_confirm toast and sends no request. With a mail,
     * it posts the cash confirmation, shows the same toast on success, and calls payFailure on
     * failure.
     */
    public void userConfirmCashPay(MulaOrder order, String mail)
    {
        if (TextUtils.isEmpty(mail))
        {
            ToastUtil.show(R.string.wait_driver_confirm);
        }
        else
        {
            Map<String, Object> params;
            params = new HashMap<>();
            if (TextUtils.isEmpty(mail))
            {
                params.put("isSendMail", 2);
            }
            else
            {
                params.put("isSendMail", 1);
                params.put("mail", mail);
            }
            params.put("orderId", order.getId());
            params.put("paymentMode", 2);
            params.put("paymentPrice", order.getOfficeBackPrice());
            addSubscription(apiStores.userConfirmPay(params), mActivity, new HttpCallback<String>()
            {
                @Override
                public void onFailure(MulaResult<String> result)
                {
                    mvpView.payFailure();
                }

                @Override
                public void onSuccess(MulaResult<String> result)
                {
                    ToastUtil.show(R.string.wait_driver_confirm);
                }
            });
        }
    }
}
