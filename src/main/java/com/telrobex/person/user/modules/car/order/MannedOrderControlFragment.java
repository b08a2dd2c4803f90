package com.telrobex.person.user.modules.car.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.listener.MessageListener;
import com.telrobex.chat.manager.ChatLauncher;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.OrderHelper;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.MulaDriver;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.PaymentMethodInfo;
import com.telrobex.person.user.entity.UserEvaluate;
import com.telrobex.person.user.modules.comm.MySOSWarningFirstFragment;
import com.telrobex.person.user.presenter.MannedOrderControlPresenter;
import com.telrobex.person.user.widget.AdPopupDialog;
import com.telrobex.person.user.widget.EvaluateLabelView;
import com.telrobex.person.user.widget.MannedMapControlScrollView;
import com.telrobex.person.user.widget.ReckonPriceDialog;
import com.telrobex.person.user.widget.TripControlBar;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.util.ShareUtil;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.AdBean;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.ViewHider;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.keyboard.KeyboardHeightWatcher;
import com.ixdatro.common.util.keyboard.KeyboardListener;
import com.ixdatro.common.util.keyboard.KeyboardVisibilityWatcher;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MulaPayDialog;
import com.ixdatro.common.widget.MulaStarBar;
import com.ixdatro.common.widget.ad.AdClickHandler;
import com.ixdatro.common.widget.ad.AdFixedView;
import com.ixdatro.common.widget.ad.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom control panel for a manned car order. It renders the status text at the top, the driver
 * and trip cards, and the pay and evaluate flow, all from one MulaOrder. It also listens to chat
 * so the unread badge stays current.
 */
public class MannedOrderControlFragment extends BaseFragment<MannedOrderControlPresenter> implements MannedOrderControlPresenter.MannedOrderControlView, MessageListener {
    public static final int REQUEST_PAY = 3001;
    public static final int REQUEST_CANCEL = 3002;

    @BindView(R.id.rl_trip_info)
    RelativeLayout rlTripInfo;
    @BindView(R.id.rl_driver_info)
    RelativeLayout rlDriverInfo;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_plate_number)
    TextView tvPlateNumber;
    @BindView(R.id.tv_mode_name)
    TextView tvModeName;
    @BindView(R.id.tv_service_score)
    TextView tvServiceScore;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_order_fee)
    TextView tvOrderFee;
    @BindView(R.id.iv_driver_icon)
    ImageView ivDriverIcon;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tcb_order_control)
    TripControlBar tcbOrderControl;
    @BindView(R.id.ll_bottom)
    MannedMapControlScrollView llBottom;
    @BindView(R.id.iv_view_control)
    RelativeLayout ivViewControl;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_pj_result)
    TextView tvPjResult;
    @BindView(R.id.tv_charter_duration)
    TextView tvCharteredDuration;
    //底部去评价，去支付，订单详情容器
    @BindView(R.id.rl_trip_complete)
    RelativeLayout rlTripComplete;
    @BindView(R.id.tv_commit_pj)
    TextView tvCommitPj;
    @BindView(R.id.esv_local_evaluate)
    MulaStarBar esvLocalEvaluate;
    @BindView(R.id.tv_payment_price)
    TextView tvPaymentPrice;
    @BindView(R.id.tv_payment_status)
    TextView tvPaymentStatus;
    @BindView(R.id.tv_collection_driver)
    TextView tvCollectionDriver;
    @BindView(R.id.tv_cost_type)
    TextView tvCostType;
    @BindView(R.id.ll_discount_info)
    LinearLayout llDiscountInfo;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.ll_trip_time)
    LinearLayout llTripTime;
    @BindView(R.id.tv_transport_time)
    TextView tvTransportTime;
    @BindView(R.id.tv_trip_desc)
    TextView tvTripDesc;
    @BindView(R.id.tv_trip_detail)
    TextView tvTripDetail;
    @BindView(R.id.elv_evaluate)
    EvaluateLabelView elvEvaluate;
    @BindView(R.id.ll_start_address)
    LinearLayout llStartAddress;
    @BindView(R.id.ll_trip_duration)
    LinearLayout llTripDuration;
    @BindView(R.id.ll_end_address)
    LinearLayout llEndAddress;
    @BindView(R.id.msb_evaluate_star)
    MulaStarBar esvEvaluateStar;
    @BindView(R.id.et_pj_content)
    EditText etPjContent;
    @BindView(R.id.iv_trip_desc)
    ImageView ivTripDesc;
    @BindView(R.id.sp_place_holder)
    Space spPlaceHolder;
    @BindView(R.id.iv_pink_icon)
    ImageView ivPinkIcon;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @BindView(R.id.order_item_unread_num)
    TextView order_item_unread_num;

    @BindView(R.id.v_line_2)
    View vLine2;

    @BindView(R.id.ad_fixed_view)
    AdFixedView adFixedView;

    private MannedOrderMapFragment mMannedOrderMapFragment;
    private MulaPayDialog mMulaPayDialog;
    private MulaOrder mMulaOrder;
    private KeyboardHeightWatcher mNavigationBarMonitor;
    private KeyboardVisibilityWatcher mViewSizeMoniter;
    private boolean isObtainOrderDetail = false;

    @Override
    protected void initEvent() {
        // The first callback is ignored, and none are acted on while the fragment is hidden. Only
        // later keyboard changes re-lay the bottom panels.
        mNavigationBarMonitor = new KeyboardHeightWatcher(mActivity, mRootView, new KeyboardListener() {
            private boolean firstCall = true;

            @Override
            public void onKeyboardChanged(boolean isShow) {
                if (!firstCall && !isHidden()) {
                    llBottom.resetPanels();
                }
                firstCall = false;
            }
        });
        // Same rule as the watcher above, but this one watches llTop instead of the root view.
        mViewSizeMoniter = new KeyboardVisibilityWatcher(mActivity, llTop, new KeyboardListener() {
            private boolean firstCall = true;

            @Override
            public void onKeyboardChanged(boolean isShow) {
                if (!firstCall && !isHidden()) {
                    llBottom.resetPanels();
                }
                firstCall = false;
            }
        });
        // Item keys are matched as exact strings; an unknown key does nothing. Sharing reads the
        // driver, so it needs a driver on the order.
        tcbOrderControl.setOnItemClickListener((view, itemKey) -> {
            switch (itemKey) {
                case "cancel":
                    FragmentJumper.jumpTo(mActivity, CancelReasonFragment.class, new IFragmentParams(mMulaOrder.getId()), REQUEST_CANCEL);
                    break;
                case "customService":
                    DeviceUtil.callService(mActivity);
                    break;
                case "travelSharing":
                    ShareUtil.shareUrl(mActivity, mMulaOrder.getOrderShareUrl());
                    String format = String.format(getString(R.string.share_trip_message), mMulaOrder.getDriver().getCarPlateNumber(),
                            mMulaOrder.getDriver().getUsername(),
                            mMulaOrder.getOrderShareUrl());
                    ShareUtil.shareText(mActivity, "", format);
                    ToastUtil.show(R.string.share_trip_message_copied);
                    break;
            }
        });
        // Registered here and removed in onDestroyView; keep the two paired so the fragment does
        // not receive messages after its view is gone.
        ChatManager.getInstance().addMessageListener(this);
    }

    @Override
    protected void initView() {
        // The map fragment must already be added under this tag. getMulaOrder and several click
        // and price paths read it without a null check.
        mMannedOrderMapFragment = (MannedOrderMapFragment) mActivity.getSupportFragmentManager().findFragmentByTag("MannedOrderMapFragment");
        mMulaOrder = getMulaOrder();
        updateOrderDetail(mMulaOrder);
        loadAd();
    }

    /**
     * Ads are only requested when a location is available; with no location the ad view is left
     * unfilled.
     */
    private void loadAd() {
        Location location = getLocation();
        if (location != null) {
            AdLoader.load(mActivity, new LatLng(location.getLatitude(), location.getLongitude()), new AdLoader.AdLoadCallback() {
                @Override
                public void onAdLoaded(AdBean adBean) {
                    adFixedView.setAdList(adBean.getList(), new AdClickHandler.AdClickListener() {
                        @Override
                        public void onAdClick(AdBean.ListBean ad, int location) {
                            AdPopupDialog.handleAdClick(mActivity, ad);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onAcceptedMessage(List<ChatMessage> chatMessages) {
        updateUnreadMessageNum();
    }

    /**
     * Needs a driver on the order. A count of zero or less hides the badge instead of showing "0".
     */
    private void updateUnreadMessageNum() {
        int unreadCount = ChatManager.getInstance().getUnreadCount(mMulaOrder.getDriver().getId());
        if (unreadCount > 0) {
            order_item_unread_num.setText(String.valueOf(unreadCount));
            order_item_unread_num.setVisibility(View.VISIBLE);
        } else {
            order_item_unread_num.setVisibility(View.GONE);
        }
    }

    /**
     * The map fragment's copy of the order wins; the "MulaOrder" argument is only the fallback.
     * Returns null when neither holds an order.
     */
    public MulaOrder getMulaOrder() {
        MulaOrder mulaOrder = mMannedOrderMapFragment.getMulaOrder();
        if (mulaOrder == null && getArguments() != null) {
            mulaOrder = (MulaOrder) getArguments().getSerializable("MulaOrder");
        }
        return mulaOrder;
    }

    //行驶里程展示
    private String getPassedDistance(int distance) {
        String passeger = "";
        if (distance == -1) {
            passeger = "--" + mActivity.getString(R.string.car_distance_unit);
        } else {
            passeger = UserHelper.formatKilometers(distance);
        }

        mMulaOrder.setDistance(passeger);
        return passeger;
    }


    //行驶时间展示
    private String getPassedTime(int time) {
        String passTime = "";
        if (time == -1) {
            passTime = "--" + mActivity.getString(R.string.car_time_unit);
        } else {
            passTime = UserHelper.formatSeconds(time);
        }
        mMulaOrder.setDuration(passTime);
        return passTime;
    }

    @SuppressLint("SetTextI18n")
    private void initDriverInfo() {
        final MulaDriver driver = mMulaOrder.getDriver();
        if (driver != null) {
            //加载司机头像
            ImageLoader.load(ivDriverIcon, driver.getImage());
            //加载司机姓名
            tvDriverName.setText(driver.getUsername());
            //加载车牌号
            tvPlateNumber.setText(driver.getCarPlateNumber());
            //格式：黑色 宝马·X5
            tvModeName.setText(driver.getCarColorName() + " " + driver.getCarBrandName() + "·" + driver.getCarModelName());
            //服务评分
            tvServiceScore.setText(String.valueOf(mMulaOrder.getDriver().getDrivierScore()));
            //出发时间
            tvTransportTime.setText(mMulaOrder.getAppointedDate());
            //底部按钮样式
            tcbOrderControl.setOrderStatus(mMulaOrder.getOrderStatus());
            if (mMulaOrder.isGirlDriver()) {
                ivPinkIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes -1 for both values, so a running trip shows "--" placeholders until real distance and
     * time arrive.
     */
    private void initTopInfo() {
        initTopInfo(-1, -1);
    }

    private void initTripInfo() {
        tvStartAddress.setText(mMulaOrder.getStartAddressName());//设置起点
        if (!TextUtils.isEmpty(mMulaOrder.getEndAddressName())) {
            tvEndAddress.setText(mMulaOrder.getEndAddressName());//设置终点
        }

        // A completed order shows the final price in the completion area and hides the estimate,
        // billing type and discount rows.
        if (mMulaOrder.getOrderStatus() == OrderStatus.Completed_receipt_money) {
            //订单已完成
            tvPaymentPrice.setText(AppUtil.formatPrice(mMulaOrder.getOrderPrice().getOfficeBackPrice()));
            rlTripComplete.setVisibility(View.VISIBLE);

            tvCostType.setVisibility(View.GONE);
            tvOrderFee.setVisibility(View.GONE);
            llDiscountInfo.setVisibility(View.GONE);
            vLine2.setVisibility(View.GONE);

            // Three cases: paid but not evaluated shows the evaluate button; evaluated shows the
            // stored star score; anything else is unpaid.
            if (mMulaOrder.isPaid() && !mMulaOrder.isUserEvaluate()) {
                //未评价
                tvPaymentStatus.setText(R.string.payment_status_true);
                tvCommitPj.setText(R.string.commit_pj);
            } else if (mMulaOrder.isUserEvaluate()) {
                //已评价
                ivMessage.setImageResource(R.drawable.wl_magic_comment_icon);
                // After evaluation the icons are swapped, and onClick ignores taps on call and
                // message for evaluated orders.
                ivCall.setImageResource(R.drawable.wl_message_icon);

                tvPaymentStatus.setText(R.string.payment_status_true);
                tvCommitPj.setVisibility(View.GONE);
                esvLocalEvaluate.setVisibility(View.VISIBLE);
                UserEvaluate evaluate = mMulaOrder.getUserEvaluate();
                // Falls back to five stars when the order is marked evaluated but carries no
                // evaluation object.
                esvLocalEvaluate.setStarMark(evaluate != null ? evaluate.getScore() : 5.0);
            } else {
                //未支付
                tvPaymentStatus.setText(R.string.payment_status_false);
                tvCommitPj.setText(getString(R.string.commit_pay));
                // The pay dialog opens by itself only when the previous status was arrival or in
                // service. With any other previous status the user must tap the pay button.
                if (mMulaOrder.getLastOrderStatus() == OrderStatus.Completed_arrived_the_destination || mMulaOrder.getLastOrderStatus() == OrderStatus.Running_in_service) {
                    toPay();
                }
            }
        } else {
            //订单未完成
            if (mMulaOrder.getOrderStatus() == OrderStatus.Completed_receipt_money && mMulaOrder.isPaid()) {
                tvOrderFee.setText("RM " + AppUtil.formatPrice(mMulaOrder.getOrderPrice().getOfficeBackPrice()));
            } else {
                tvOrderFee.setText("RM " + AppUtil.formatPrice(mMulaOrder.getExpectedAllPrice()));
            }

            // The discount row appears only when the offer price parses above zero. The original
            // price is struck through beside it.
            if (isUseDiscount()) {
                llDiscountInfo.setVisibility(View.VISIBLE);
                tvOriginalPrice.setText("RM " + getOriginalPrice());
                tvOriginalPrice.getPaint().setAntiAlias(true);
                tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                if (mMulaOrder.getOrderStatus() == OrderStatus.Completed_receipt_money && mMulaOrder.isPaid()) {
                    tvDiscountPrice.setText("-RM " + mMulaOrder.getOrderPrice().getOfferPrice());
                } else {
                    tvDiscountPrice.setText("-RM " + mMulaOrder.getOfferPrice());
                }
            } else {
                llDiscountInfo.setVisibility(View.GONE);
            }
        }

        // Chartered orders show the booked hours. The end address is shown only once the order is
        // completed.
        if (mMulaOrder.isCharteredOrder()) { //包车
            llTripDuration.setVisibility(View.VISIBLE);
            tvCharteredDuration.setText(String.format(getString(R.string.reserve_car_hour), mMulaOrder.getExpectedTime() + ""));
            if (mMulaOrder.getOrderStatus() == OrderStatus.Completed_receipt_money) {
                llEndAddress.setVisibility(View.VISIBLE);
            } else {
                llEndAddress.setVisibility(View.GONE);
            }
        }

        tvCostType.setText(mMulaOrder.getBillingName());

        // Already collected shows grey text; not collected shows red text. onClick only sends a
        // collect request in the second case.
        if (mMulaOrder.isCollectorDriver()) {
            tvCollectionDriver.setText(R.string.collection_driver);
            tvCollectionDriver.setTextColor(ContextCompat.getColor(mActivity, R.color.no_data_color));
        } else {
            tvCollectionDriver.setText(R.string.collection_drivered);
            tvCollectionDriver.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
        }
    }

    /**
     * Billing type 1 takes the live price from the map fragment and stores it on the order. Every
     * other type uses the expected total.
     */
    private String getCostFee() {
        if (mMulaOrder.getBillingType() == 1) {
            mMulaOrder.setCurrentPrice(mMannedOrderMapFragment.getCurrentPrice());
            return mMulaOrder.getCurrentPrice();
        } else {
            return mMulaOrder.getExpectedAllPrice();
        }
    }

    /**
     * Both fees are parsed as doubles, e.g. "10.00" and "2.50" give 12.5, shown as "RM 12.5".
     * Non-numeric text throws NumberFormatException and null throws NullPointerException.
     */
    private double getOriginalPrice() {
        return Double.parseDouble(mMulaOrder.getExpectedBaseFee()) + Double.parseDouble(mMulaOrder.getExpectedAddFee());
    }

    /**
     * An offer price of "0" or below means no discount. The same parsing failures as
     * getOriginalPrice apply.
     */
    private boolean isUseDiscount() {
        return Double.parseDouble(mMulaOrder.getOfferPrice()) > 0;
    }

    /**
     * Cancelled and refused orders collapse the bottom area and skip driver and trip info. All
     * other statuses fill both cards.
     */
    private void initBottom() {
        //底部按钮
        switch (mMulaOrder.getOrderStatus()) {
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Reassignment_by_driver:
            case Cancelled_by_system:
            case Reassignment_order_failed:
            case Driver_refused_order:
                tcbOrderControl.setOrderStatus(mMulaOrder.getOrderStatus());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTripInfo.getLayoutParams();
                layoutParams.bottomMargin = 0;
                rlTripInfo.setLayoutParams(layoutParams);
                ViewHider.hideViews((ViewGroup) mRootView.findViewById(R.id.ll_bottom_container), new int[]{R.id.sp_place_holder, R.id.iv_sos, R.id.iv_location, R.id.tv_order_detail, R.id.v_line, R.id.tcb_order_control});
                // MATCH_PARENT width, zero height and weight 1, so the placeholder takes up the
                // leftover vertical space.
                spPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
                break;
            default:
                initDriverInfo();
                initTripInfo();
                tcbOrderControl.setOrderStatus(mMulaOrder.getOrderStatus());
                break;
        }
    }

    /**
     * Acts only for a completed, unpaid order. Any open dialog is dismissed first, so at most one
     * pay dialog is showing.
     */
    private void toPay() {
        if (isCollectedNoPay()) {
            //订单完成，但是没有支付
            hiddenPayDialog();
            mMulaPayDialog = new MulaPayDialog(mActivity, mMulaOrder.getOrderPrice().getLrProportion(),
                    mMulaOrder.getOrderPrice().getModianMy(),
                    UserSession.getUser().getEmail(), mMulaOrder.getOrderType(), mMulaOrder.getPaymentMode(), mMulaOrder.getOrderPrice().getOfficeBackPrice(),
                    mMulaOrder.getOrderPrice().getOfferPrice(), mMulaOrder.getOrderPrice().getCrossingPrice(), new MulaPayDialog.PayCallback() {

                @Override
                public void onPay(String payType, String ed_paymentPrice) {
                    mMulaOrder.setPayType(payType);
                    // These payment type strings must match exactly what MulaPayDialog reports.
                    // Any other value goes through the generic payment plugin path below.
                    if ("wallet".equals(payType)) {
                        //钱包支付
                        mvpPresenter.userConfirmMdPay(mMulaOrder, ed_paymentPrice);
                    } else if ("cash".equals(payType)) {
                        //现金支付
                        mvpPresenter.userConfirmCashPay(mMulaOrder, ed_paymentPrice);
                    } else if ("TNG eWALLET".equals(payType)) {//TNG支付
                        mvpPresenter.userConfirmTngPay(mMulaOrder, ed_paymentPrice);
                        // Marks the order so its details are loaded again after the TNG payment.
                        mMulaOrder.setReloadOrderDetail(true);
                    } else {//其余支付方式
                        // Set before doPay so onResume fetches the order again once the user
                        // returns from the payment flow. While it is set, toPay builds the dialog
                        // but does not show it. payFailure clears it.
                        isObtainOrderDetail = true;
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("userType", 1);// 用户类型 1乘客
                        paramsMap.put("type", "payment_section");// 接口类型
                        paramsMap.put("phone", UserSession.getUser().getPhone());// 手机号
                        paramsMap.put("orderId", mMulaOrder.getId());// 订单id
                        paramsMap.put("orderType", mMulaOrder.getOrderType());
                        paramsMap.put("paymentPluginId", "lrDirectPaymentPlugin");
                        mvpPresenter.doPay(mActivity, mMulaOrder, paramsMap);
                    }
                }

                @Override
                public void onSos() {
                    FragmentJumper.jumpTo(mActivity, MySOSWarningFirstFragment.class, new IFragmentParams(UserSession.getUser().getUsername()));
                }

                @Override
                public void onCheckDetail() {
                    FragmentJumper.jumpTo(mActivity, CostDetailFragmnet.class, new IFragmentParams(mMulaOrder));
                }
            });

            // Skipped while a plugin payment is in progress; onResume clears the flag and
            // refreshes the order instead.
            if (!isObtainOrderDetail) {
                mMulaPayDialog.show();
            }
        }
    }

    /**
     * 隐藏支付弹框
     */
    private void hiddenPayDialog() {
        if (mMulaPayDialog != null && mMulaPayDialog.isShowing()) {
            mMulaPayDialog.dismiss();
        }
    }

    private boolean isCollectedNoPay() {
        return mMulaOrder.getOrderStatus() == OrderStatus.Completed_receipt_money && !mMulaOrder.isPaid();
    }

    /**
     * Ignored unless the order is in service or has arrived. needHours picks the hour-and-minute
     * format over the minute-only one.
     */
    @Override
    public void updateCharteredTime(String time, boolean needHours) {
        OrderStatus status = mMulaOrder.getOrderStatus();
        String tripDesc = "";
        if ((status == OrderStatus.Running_in_service || status == OrderStatus.Completed_arrived_the_destination)) {
            if (needHours) {
                tripDesc = String.format(getString(R.string.car_time_unit_hour_minute), time);
            } else {
                tripDesc = String.format(getString(R.string.car_time_unit_minute), time);
            }
            tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mMulaOrder, tripDesc));
        }
    }

    /**
     * Once the order has moved past waiting for the passenger, the timer stops itself instead of
     * updating the text.
     */
    @Override
    public void updateArrivedTime(String time) {
        String arrivedTime = "";
        if (mMulaOrder.getOrderStatus() == OrderStatus.Running_waiting_for_passenger) {
            arrivedTime = String.format(getString(R.string.updating_is_arriving_time), time);
            tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mMulaOrder, arrivedTime));
        } else {
            mvpPresenter.stopArrivedTiming();
        }
    }

    //点击去评价按钮 跳转到评价界面
    private void toEvaluate() {
        // Two-step button: while the evaluation form is hidden the first tap reveals it, and the
        // next tap submits. The visibility of ll_evaluate is the only state telling the two apart.
        if (mActivity.findViewById(R.id.ll_evaluate).getVisibility() == View.GONE) {
            //先显示评价界面
            tvTripDesc.setText(getString(R.string.carmula_thank_use));
            tvTripDetail.setText(getString(R.string.evaluate_driver_service));
            tvCommitPj.setText(R.string.evaluate_submit);
            //隐藏不必要的东西
            ViewHider.hideViews((ViewGroup) mRootView.findViewById(R.id.ll_bottom_container), new int[]{R.id.sp_place_holder, R.id.iv_sos, R.id.iv_location, R.id.ll_evaluate, R.id.tv_commit_pj});
            spPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
            esvEvaluateStar.setIntegerMark(true);
            esvEvaluateStar.setOnStarChangeListener(starCount -> {//设置评分事件：更改评价内容并设置多标签是否显示
                // The mark is truncated to an int. Only 1 to 5 have a text; any other value keeps
                // the previous text.
                int mark = (int) starCount;
                tvPjResult.setVisibility(View.VISIBLE);
                switch (mark) {
                    case 1:
                        tvPjResult.setText(getString(R.string.evaluate_1_star));
                        break;
                    case 2:
                        tvPjResult.setText(getString(R.string.evaluate_2_star));
                        break;
                    case 3:
                        tvPjResult.setText(getString(R.string.evaluate_3_star));
                        break;
                    case 4:
                        tvPjResult.setText(getString(R.string.evaluate_4_star));
                        break;
                    case 5:
                        tvPjResult.setText(getString(R.string.evaluate_5_star));
                        break;
                }
                // Three stars or fewer shows the labels and makes one compulsory at submit. Higher
                // scores hide the labels and clear the selection so no stale label is sent.
                if (mark <= 3) {
                    //设置评分小于等于3颗星时显示多标签
                    elvEvaluate.setVisibility(View.VISIBLE);
                } else {
                    elvEvaluate.setVisibility(View.GONE);
                    elvEvaluate.clearSelection();
                }
            });
        } else {
            //此时为提交按钮，具体实现提交流程
            //先判断是否有填写评价内容
            if (TextUtil.isBlank(etPjContent.getText().toString())) {
                ToastUtil.show(getString(R.string.evaluate_context_null));
                return;
            }
            //判断评价字数是否超过最大限制
            if (TextUtil.exceedsLength(etPjContent.getText().toString(), 60)) {
                ToastUtil.show(getString(R.string.evaluate_over_max));
                return;
            }
            int starCount = (int) esvEvaluateStar.getStarMark();
            //判断评论是否有选中评论标签
            if (starCount <= 3 && "".equals(elvEvaluate.getEvaluteContent())) {
                ToastUtil.show(R.string.evaluate_multi_tag_null);
                return;
            }
            // Needs a driver on the order, because the driver id is part of the request.
            Map<String, Object> params = new HashMap<>();
            params.put("driverId", mMulaOrder.getDriver().getId());
            params.put("orderId", mMulaOrder.getId());
            params.put("score", starCount);
            params.put("comment", etPjContent.getText().toString());
            params.put("lable", elvEvaluate.getEvaluteContent());
            mvpPresenter.evaluateDriverManifestation(mActivity, params);
        }
    }

    @OnClick({R.id.iv_back_home, R.id.iv_call, R.id.iv_location, R.id.iv_message,
            R.id.iv_sos, R.id.tv_collection_driver, R.id.tv_check_detail, R.id.elv_evaluate,
            R.id.tv_commit_pj, R.id.tv_order_fee})
    public void onClick(View view) {
        // Calling and messaging the driver are disabled once the user has evaluated the order.
        if (view.getId() == R.id.iv_call) {
            if (!mMulaOrder.isUserEvaluate()) {
                int title = R.string.call_driver;
                // Builds two forms of the same number, one with a space between area code and
                // number and one joined.
                String mobileNum = mMulaOrder.getDriver().getDriverAreaCode() + " " + mMulaOrder.getDriver().getPhone();
                String phoneNum = mMulaOrder.getDriver().getDriverAreaCode() + mMulaOrder.getDriver().getPhone();
                AppSettingsJump.showContact(mActivity, title, mobileNum, phoneNum);
            }
        } else if (view.getId() == R.id.iv_message) {
            if (!mMulaOrder.isUserEvaluate()) {
                ChatLauncher.startChat(mActivity, mMulaOrder.getId(), mMulaOrder.getState(), UserHelper.toChatUser(UserSession.getUser()), UserHelper.toChatDriver(mMulaOrder.getDriver()));
            }
        } else if (view.getId() == R.id.iv_location) {
            mMannedOrderMapFragment.showLocation();
        } else if (view.getId() == R.id.iv_sos) {
            FragmentJumper.jumpTo(mActivity, MySOSWarningFirstFragment.class, new IFragmentParams(UserSession.getUser().getUsername()));
        } else if (view.getId() == R.id.tv_collection_driver) {
            if (!mMulaOrder.isCollectorDriver()) {
                mvpPresenter.collectorDriver(mMulaOrder.getDriver().getId());
            }
        } else if (view.getId() == R.id.iv_back_home) {
            mActivity.finish();
        } else if (view.getId() == R.id.tv_check_detail) {
            FragmentJumper.jumpTo(mActivity, CostDetailFragmnet.class, new IFragmentParams(mMulaOrder));
        } else if (view.getId() == R.id.tv_orderFee) {
            new ReckonPriceDialog(mActivity, mvpPresenter.getReckonPrice(mMulaOrder), mMulaOrder.getOrderType()).show();
        } else if (view.getId() == R.id.tv_commit_pj) {
            if (mMulaOrder.isPaid()) {
                toEvaluate();
            } else {
                toPay();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other result returns early and also skips the super call.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == REQUEST_PAY) {
            // Expects "paymentMethodResult" in the result data and an already created pay dialog,
            // which it updates and shows again.
            PaymentMethodInfo paymentMethodInfo = (PaymentMethodInfo) data.getSerializableExtra("paymentMethodResult");
            mMulaOrder.setPaymentMode(paymentMethodInfo.getPaymentMode());
            mMulaPayDialog.updatePayMode(paymentMethodInfo.getPaymentMode());
            mMulaPayDialog.show();
        } else if (requestCode == REQUEST_CANCEL) {
            //用户取消订单
            mMulaOrder.setLastOrderStatus(mMulaOrder.getOrderStatus());
            mMulaOrder.setOrderStatus(OrderStatus.Cancelled_by_user);
            OrderHelper.updateOrder(mMulaOrder);
            ToastUtil.show(getString(R.string.order_cancel_success));
            mActivity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnreadMessageNum();
        // The flag is cleared before the request, so each return from a payment triggers at most
        // one refetch.
        if (isObtainOrderDetail) {
            isObtainOrderDetail = false;
            mvpPresenter.getOrderById(mActivity, mMulaOrder.getId());
        }
        // Panels are reset on every resume so their layout matches the current content.
        llBottom.resetPanels();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed while paused. toPay or a payment-method result shows it again.
        hiddenPayDialog();
    }

    @Override
    public void onDestroyView() {
        // Detaches both keyboard listeners and the chat listener and stops the service timer, so
        // no callback reaches the destroyed view.
        super.onDestroyView();
        mNavigationBarMonitor.setCallback(null);
        mViewSizeMoniter.setCallback(null);
        ChatManager.getInstance().removeMessageListener(this);
        mvpPresenter.stopServiceDuration();
    }

    @Override
    public void collectorDriverSuccess() {
        ToastUtil.show(getString(R.string.collectoe_driver_success));
        tvCollectionDriver.setText(R.string.collection_driver);
        tvCollectionDriver.setTextColor(ContextCompat.getColor(mActivity, R.color.no_data_color));
    }

    /**
     * Marks the order paid before initTopInfo, so the top area switches to the thank-you text and
     * the pay dialog is dismissed there too.
     */
    @Override
    public void orderPaid(String payType) {
        hiddenPayDialog();
        tvCommitPj.setText(getString(R.string.evaluate));
        tvPaymentStatus.setText(R.string.payment_status_true);
        mMulaOrder.setIsPaid(true);
        initTopInfo();
        if ("wallet".equals(payType)) {
            mMulaOrder.getOrderPrice().setOfficeBackPrice(mMulaOrder.getOrderPrice().getOfficeBackPrice());
            mMulaOrder.getOrderPrice().setPayMode("7");
        }

        mMannedOrderMapFragment.setPaidOrder();
    }

    @Override
    public void payFailure() {
        isObtainOrderDetail = false;
    }

    /**
     * The screen closes only after the ad popup reports it is finished, not right after the toast.
     */
    @Override
    public void evaluateFinished() {
        ToastUtil.show(getString(R.string.evaluate_success));
        AdPopupDialog.showAdWithListener(mActivity, null, "6", new AdPopupDialog.AdDismissListener() {
            @Override
            public void onFinish() {
                mActivity.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manned_order_control;
    }

    @Override
    public MannedOrderControlPresenter createPresenter() {
        return new MannedOrderControlPresenter(this);
    }

    /**
     * The order is replaced first, then the top and bottom are rebuilt, and the panels are reset
     * last so they measure the new content.
     */
    void updateOrderDetail(MulaOrder order) {
        this.mMulaOrder = order;
        initTopInfo();
        initBottom();
        llBottom.resetPanels();
    }

    //根据订单状态显示不同订单详情状态文字
    void initTopInfo(int distance, int time) {
        switch (mMulaOrder.getOrderStatus()) {
            case Cancelled_by_driver:
            case Reassignment_by_driver:
            case Cancelled_by_system:
            case Running_accepted_order:
            case Running_waiting_for_passenger:
            case Running_in_service:
            case Completed_arrived_the_destination:
            case Completed_receipt_money:
                ivTripDesc.setImageResource(R.drawable.cancel_order_icon);
                break;
            case Running_order_none_started:
                ivTripDesc.setImageResource(R.drawable.order_none_started_icon);
                break;
        }
        switch (mMulaOrder.getOrderStatus()) {
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Reassignment_by_driver:
            case Cancelled_by_system:
            case Reassignment_order_failed:
            case Driver_refused_order:
                ivTripDesc.setImageResource(R.drawable.cancel_order_icon);
                if (mMulaOrder.getOrderStatus() == OrderStatus.Cancelled_by_user) {
                    tvTripDesc.setText(getString(R.string.order_cancelled));
                } else if (mMulaOrder.getOrderStatus() == OrderStatus.Cancelled_by_driver || mMulaOrder.getOrderStatus() == OrderStatus.Driver_refused_order || mMulaOrder.getOrderStatus() == OrderStatus.Reassignment_order_failed) {
                    tvTripDesc.setText(getString(R.string.order_driver_cancelled));
                } else if (mMulaOrder.getOrderStatus() == OrderStatus.Cancelled_by_system) {
                    tvTripDesc.setText(getString(R.string.order_time_out));
                }
                tvTripDetail.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);//wrap_content
                params.addRule(RelativeLayout.CENTER_VERTICAL);//设置文字垂直居中
                params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_trip_desc);//设置在图片右边
                params.leftMargin = com.blankj.utilcode.util.SizeUtils.dp2px(12.0f);
                params.rightMargin = com.blankj.utilcode.util.SizeUtils.dp2px(12.0f);
                tvTripDesc.setLayoutParams(params);
                break;
            // Unpaid shows the pay hint; paid but not evaluated dismisses any pay dialog;
            // evaluated hides the whole top bar.
            case Completed_receipt_money://已完成订单(如果未支付 需要进行支付操作)
                if (!mMulaOrder.isPaid()) { //未支付
                    tvTripDesc.setText(getString(R.string.pay_tips_order));
                    tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mMulaOrder, getString(R.string.pay_tips_cost_context)));
                } else if (!mMulaOrder.isUserEvaluate()) { //已支付 未评价 评价订单
                    tvTripDesc.setText(getString(R.string.carmula_thank_use));
                    tvTripDetail.setText(getString(R.string.evaluate_driver_service));
                    hiddenPayDialog();
                } else { //用户评价之后去掉上面状态
                    rlTopbar.setVisibility(View.GONE);
                }
                break;
            case Running_order_none_started:
                tvTripDesc.setText(getString(R.string.noStartOrder));//订单未开始
                tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mMulaOrder, mvpPresenter.getDepartureTime(mMulaOrder.getAppointedDate())));
                break;
            case Running_accepted_order:
                tvTripDesc.setText(getString(R.string.reaching_passenger)); //正在接乘客
                String passDetail = String.format(getString(R.string.passenger_trip_info), getPassedDistance(distance), getPassedTime(time));
                tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mMulaOrder, passDetail));
                break;
            case Running_waiting_for_passenger://司机等待乘客
                tvTripDesc.setText(getString(R.string.driver_is_waiting_for_passenger));
                // This timer feeds updateArrivedTime, which stops it once the status changes.
                mvpPresenter.startArrivedTiming();
                break;
            case Running_in_service://乘客行程中
            case Completed_arrived_the_destination://到达目的地
                if (mMulaOrder.isCharteredOrder()) {//预定包车
                    tvTripDesc.setText(getString(R.string.charted_trip_order));
                    // The chartered timer counts from the pickup time and fills the detail text
                    // through updateCharteredTime.
                    mvpPresenter.startBookingCharteredTimer(mMulaOrder.getUpCarTime());
                } else {
                    tvTripDesc.setText(getString(R.string.has_been_in_terms));
                    String tripDetail = tvTripDetail.getText().toString();
                    boolean isFirstRunningService = mMulaOrder.getLastOrderStatus() == OrderStatus.Running_in_service;
                    // The text is rebuilt when it is empty, still holds a "--" placeholder, or the
                    // previous status was not in service. Once real values are shown during
                    // service, a call with -1 and -1 keeps them instead of falling back to "--".
                    if (TextUtils.isEmpty(tripDetail) || tripDetail.contains("--") || !isFirstRunningService) {
                        String modeStr = "";
                        if (mMulaOrder.getBillingType() == 1) {
                            modeStr = getString(R.string.current_billing);
                        } else {
                            modeStr = mMulaOrder.getBillingName();
                        }
                        // With distance -1 and time -1 both values show as "--" plus their unit.
                        // Billing type 1 labels the fee as the current billing.
                        passDetail = String.format(getString(R.string.trip_detail_info), getPassedDistance(distance), getPassedTime(time), modeStr, getCostFee());
                        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mMulaOrder, passDetail));
                    }
                }
                break;
        }
    }
}
