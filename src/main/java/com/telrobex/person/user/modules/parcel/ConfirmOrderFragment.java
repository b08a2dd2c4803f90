/*
 * Shows a confirmation screen for a parcel delivery order and submits it, using a ConfirmOrderBean
 * passed in the fragment arguments. initData fills the views from that bean once. The payment and
 * coupon rows open other screens for a result; onActivityResult stores the choice and calls
 * getPrice, and the presenter's getPriceSuccess callback replaces the bean's price and refreshes
 * the total and coupon text. The start button checks the appointment time and the agreement box,
 * may show an extra-fare dialog, and then createOrder sends a field map through the presenter.
 * createOrderSuccess opens the order map and finishes the activity; mConfirmBean and mPayMode are
 * the state every request here reads.
 */
package com.telrobex.person.user.modules.parcel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CargoAddress;
import com.telrobex.person.user.entity.ConfirmOrderBean;
import com.telrobex.person.user.entity.CouponCondition;
import com.telrobex.person.user.entity.ParcelEstimatePriceBean;
import com.telrobex.person.user.entity.ParcelEstimatePriceBean.ParcelPriceDetailBean;
import com.telrobex.person.user.entity.PaymentMethodInfo;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.payment.PaymentMethodFragment;
import com.telrobex.person.user.modules.parcel.order.CargoChargeDetailFragmnt;
import com.telrobex.person.user.modules.parcel.order.CargoOrderMapFragment;
import com.telrobex.person.user.presenter.ConfirmOrderPresenter;
import com.telrobex.person.user.widget.CargoExtraFareDialog;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.SpanBuilder;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 货物运输订单界面
 */
public class ConfirmOrderFragment extends BaseFragment<ConfirmOrderPresenter> implements ConfirmOrderPresenter.ConfirmOrderView {
    /**
     * Request codes passed to FragmentJumper.jump and matched again in onActivityResult to tell a
     * payment result from a coupon result.
     */
    public static final int REQUEST_PAY = 1001;
    public static final int REQUEST_COUPON = 1002;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;

    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.tv_start_contact_info)
    TextView tvStartContactInfo;
    @BindView(R.id.tv_start_address_name)
    TextView tvStartAddressName;
    @BindView(R.id.tv_start_address_detail)
    TextView tvStartAddressDetail;

    @BindView(R.id.tv_end_contact_info)
    TextView tvEndContactInfo;
    @BindView(R.id.tv_end_address_name)
    TextView tvEndAddressName;
    @BindView(R.id.tv_end_address_detail)
    TextView tvEndAddressDetail;
    @BindView(R.id.tv_cargo_door)
    TextView tvCargoDoor;

    @BindView(R.id.tv_coupon)
    TextView tvCoupon;

    @BindView(R.id.tv_pay_text)
    TextView tvPayText;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(R.id.tv_parcel_tip)
    TextView tvParcelTip;
    /**
     * Order draft read by every click handler and request builder here, and updated by the coupon
     * result and by getPriceSuccess. Only initData checks it for null, so the other paths expect
     * the fragment to come from newInstance(params).
     */
    private ConfirmOrderBean mConfirmBean;
    /**
     * Starts as CRASH, changes only in onActivityResult, and is sent as the pay type in price,
     * coupon and create-order requests.
     */
    private int mPayMode = CRASH;
    /**
     * Payment mode codes compared with the numeric string returned by the payment screen; a code
     * that matches none of the last three is treated as CRASH.
     */
    public static final int CRASH = 3;
    public static final int WALLET = 7;
    public static final int LR_CRASH = 11;
    public static final int TNG = 12;
    /**
     * Builds the fragment without arguments, so initData leaves mConfirmBean null and fills no
     * order views.
     */
    public static ConfirmOrderFragment newInstance() {
        return new ConfirmOrderFragment();
    }
    public static ConfirmOrderFragment newInstance(IFragmentParams<ConfirmOrderBean> params) {
        Bundle bundle = new Bundle();
        // The bean is stored under its class's simple name, which is the same key initData reads
        // it back with.
        bundle.putSerializable(ConfirmOrderBean.class.getSimpleName(), params.params);
        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initData() {
        if (getArguments() != null) {
            mConfirmBean = (ConfirmOrderBean) getArguments().getSerializable(ConfirmOrderBean.class.getSimpleName());
        }
        // Without a bean the views keep their layout defaults; with one, every line below assumes
        // the car, both addresses, their places and the price bean are non-null.
        if (mConfirmBean != null) {
            // Order type 4 shows only the multiple-pickup label; every other type shows the
            // appointment label followed by the selected date, for example " (2024-01-05 14:30)",
            // with that date part colored.
            if (mConfirmBean.getOrderType() == 4) {
                tvOrderType.setText(getString(R.string.order_multiple_pickup));
            } else {
                SpanBuilder spanBuilder = SpanBuilder.from(getString(R.string.order_aot));
                spanBuilder.append(" (" + DateUtil.format(mConfirmBean.getSelectDate(), "yyyy-MM-dd HH:mm") + ")");
                spanBuilder.colorLast(ContextCompat.getColor(mActivity, R.color.colorTheme));
                tvOrderType.setText(spanBuilder.getSpannable());
            }

            tvCarType.setText(mConfirmBean.getCarBean().getName());
            // Only an empty or null remark hides the whole remark row; any other value is shown as
            // given.
            if (!TextUtils.isEmpty(mConfirmBean.getRemark())) {
                tvRemark.setText(mConfirmBean.getRemark());
            } else {
                llRemark.setVisibility(View.GONE);
            }

            CargoAddress startAddress = mConfirmBean.getStartAddress();
            SpanBuilder startContactInfoSpan = SpanBuilder.from(startAddress.contactName);
            // Appends the dialing code and phone after the contact name, e.g. code "60" and phone
            // "12345678" give " +60 12345678", and only that appended part is colored.
            startContactInfoSpan.append(String.format(" +%s %s", startAddress.contactCode, startAddress.contactPhone));
            startContactInfoSpan.colorLast(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            tvStartContactInfo.setText(startContactInfoSpan.getSpannable());
            tvStartAddressName.setText(startAddress.place.name);
            // Joins the place address and the user's extra detail with a single space, so an empty
            // detail leaves a trailing space.
            tvStartAddressDetail.setText(String.format("%s %s", startAddress.place.address, startAddress.addressDetail));

            CargoAddress endAddress = mConfirmBean.getEndAddress();
            SpanBuilder endContactInfoSpan = SpanBuilder.from(endAddress.contactName);
            endContactInfoSpan.append(String.format(" +%s %s", endAddress.contactCode, endAddress.contactPhone));
            endContactInfoSpan.colorLast(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            tvEndContactInfo.setText(endContactInfoSpan.getSpannable());
            tvEndAddressName.setText(endAddress.place.name);
            tvEndAddressDetail.setText(String.format("%s %s", endAddress.place.address, endAddress.addressDetail));

            // The door-service label depends only on the end address flag; the start address flag
            // is never read here.
            tvCargoDoor.setVisibility(endAddress.upDoorService ? View.VISIBLE : View.GONE);
            setCouponUI();
            // The total shown is the offer-back price, the same value the payment screen receives
            // as the order price.
            tvAllPrice.setText(AppUtil.formatMoney(mConfirmBean.getPriceBean().getParcelPriceDetail().getOfferBackPrice()));
        }

    }

    @Override
    protected void initView() {
        titleBar.setTitleText(getString(R.string.confirm_order));
        // The agreement box starts checked, so the start button passes its agreement check unless
        // the user unticks it.
        ivAgree.setSelected(true);
        String parcelTips = getString(R.string.parcel_delivery_tip);
        SpannableString spannableString = new SpannableString(parcelTips);
        // The tip string must hold at least one 《》 pair: this span covers the first pair including
        // both brackets and opens the consignment page; an index of -1 would be rejected by
        // setSpan.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                FragmentJumper.jump(mActivity, CommonWebFragment.class,
                        new IFragmentParams<>(new RequestParam(RequestType.Consignment)));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, parcelTips.indexOf("《"), parcelTips.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span uses the last 《》 pair and opens the embargo page; with only one pair in
        // the text both spans cover the same range.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                FragmentJumper.jump(mActivity, CommonWebFragment.class,
                        new IFragmentParams<>(new RequestParam(RequestType.Embargo)));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, parcelTips.lastIndexOf("《"), parcelTips.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvParcelTip.setText(spannableString);

        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the background otherwise drawn on the tapped text.
        tvParcelTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvParcelTip.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, so the current pay mode, coupon and price
        // stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PAY:
                PaymentMethodInfo paymentMethod = (PaymentMethodInfo) data.getSerializableExtra("paymentMethodResult");
                // The returned payment mode is a string parsed as an integer, so a non-numeric
                // value makes Integer.valueOf throw NumberFormatException.
                int payMode = Integer.valueOf(paymentMethod.getPaymentMode());
                if (payMode == LR_CRASH) {
                    mPayMode = LR_CRASH;
                    tvPayText.setText(getString(R.string.lr_credit_purchase));
                } else if (payMode == WALLET) {
                    mPayMode = WALLET;
                    tvPayText.setText(getString(R.string.mula_pay));
                } else if (payMode == TNG) {
                    mPayMode = TNG;
                    tvPayText.setText(getString(R.string.tng));
                } else {
                    mPayMode = CRASH;
                    tvPayText.setText(getString(R.string.cash_payment));
                }
                // The price is fetched again because the pay type is part of the price request and
                // may change the quote.
                getPrice();
                break;
            case REQUEST_COUPON:
                // The coupon code is stored on the bean, and getPrice sends it; the code shown
                // afterwards comes from the new price detail in getPriceSuccess.
                String code = data.getStringExtra("coupon");
                mConfirmBean.setCoupon(code);
                getPrice();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_payment, R.id.ll_coupon, R.id.iv_agree, R.id.tv_all_price, R.id.tv_start_order})
    public void onClick(View view) {
        // Taps that FastClickUtil reports as too quick are dropped, which keeps one tap from
        // opening a screen or creating an order twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ll_payment) {
            double walletBalance = mConfirmBean.getHomeBean().getModian();
            double orderPrice = mConfirmBean.getPriceBean().getParcelPriceDetail().getOfferBackPrice();
            PaymentMethodInfo paymentMethodInfo=new PaymentMethodInfo();
            paymentMethodInfo.setPaymentMode(String.valueOf(mPayMode));
            paymentMethodInfo.setOrderPrice(AppUtil.formatMoney(orderPrice));
            // Wallet pay is offered only with a positive balance that covers the price: balance
            // 20.00 and price 15.50 gives true, balance 10.00 and price 15.50 gives false, and
            // balance 0 always gives false.
            paymentMethodInfo.setSupportWalletPay(walletBalance > 0 && orderPrice <= walletBalance);
            // Credit pay is always switched off for this order, whatever the current mode.
            paymentMethodInfo.setSupportLRPay(false);
            paymentMethodInfo.setWalletBalance(AppUtil.formatMoney(walletBalance));
            FragmentJumper.jump(mActivity, PaymentMethodFragment.class,
                    new IFragmentParams<>(paymentMethodInfo),REQUEST_PAY);

        } else if (view.getId() == R.id.ll_coupon) {
            CargoAddress start = mConfirmBean.getStartAddress();
            CargoAddress end = mConfirmBean.getEndAddress();
            ParcelPriceDetailBean parcel = mConfirmBean.getPriceBean().getParcelPriceDetail();
            CouponCondition condition = new CouponCondition();
            // Remove is true when the current price detail already carries a coupon code, so the
            // coupon screen knows a coupon is applied.
            condition.setRemove(!TextUtils.isEmpty(mConfirmBean.getPriceBean().getParcelPriceDetail().getCode()));
            condition.setOrderType(mConfirmBean.getOrderType());
            condition.setCarTypeId(mConfirmBean.getCarBean().getId());
            condition.setStartLat(start.place.latitude);
            condition.setStartLng(start.place.longitude);
            condition.setEndLat(end.place.latitude);
            condition.setEndLng(end.place.longitude);
            condition.setAllPrice(String.valueOf(parcel.getTotalPrice()));
            condition.setAreaId(mConfirmBean.getPriceBean().getAreaId());
            condition.setPayType(String.valueOf(mPayMode));
            // Type 5 orders use the selected appointment date; all other types use the current
            // time, the same rule createOrder and getPrice follow.
            if (mConfirmBean.getOrderType() == 5) {
                condition.setUseDate(DateUtil.format(mConfirmBean.getSelectDate(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                condition.setUseDate(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
            condition.setDriverSex(mConfirmBean.getDriverSex());
            FragmentJumper.jump(mActivity, CouponNewFragment.class,
                    new IFragmentParams<>(condition), REQUEST_COUPON);
        } else if (view.getId() == R.id.iv_agree) {
            ivAgree.setSelected(!ivAgree.isSelected());
        } else if (view.getId() == R.id.tv_all_price) {
            // Copies the price parts and a few order fields into a fresh CargoOrder only to show
            // the charge breakdown screen; nothing is sent to the server here.
            ParcelPriceDetailBean parcelPriceDetail = mConfirmBean.getPriceBean().getParcelPriceDetail();
            CargoOrder order = new CargoOrder();
            order.setOrderType(mConfirmBean.getOrderType());
            order.setExAllPrice(parcelPriceDetail.getOfferBackPrice());
            order.setStartPrice(parcelPriceDetail.getStartPrice());
            order.setOverMileage(parcelPriceDetail.getOverMileage());
            order.setOverMileagePrice(parcelPriceDetail.getOverMileagePrice());
            order.setNightPrice(parcelPriceDetail.getNightPrice());
            order.setDistantAddPrice(parcelPriceDetail.getDistantAddPrice());
            // The door service flag becomes 1 when set and 2 when not, the same encoding
            // createOrder uses.
            order.setUpDoorService(mConfirmBean.getEndAddress().upDoorService?1:2);
            order.setUpDoorServicePrice(AppUtil.formatMoney(parcelPriceDetail.getUpDoorServicePrice()));
            order.setOfferPrice(parcelPriceDetail.getOfferPrice());
            order.setCargoTypeName(mConfirmBean.getCarBean().getName());
            order.setExSlat(mConfirmBean.getStartAddress().place.latitude);
            order.setExSlon(mConfirmBean.getStartAddress().place.longitude);
            FragmentJumper.jump(mActivity, CargoChargeDetailFragmnt.class, new IFragmentParams<>(order));
        } else if (view.getId() == R.id.tv_start_order) {
            // Checks run in this order: a type 5 appointment time must still be usable, then the
            // agreement box must be checked, and only then can the order be created.
            if (mConfirmBean.getOrderType() == 5) {
                //预约单，但预约时间不可用
                if (!mvpPresenter.isAppointedTimeCanUsed(mConfirmBean.getSelectDate())) {
                    ToastUtil.show(R.string.tip_call_taxi_member_in_limit_time);
                    return;
                }
            }
            if (!ivAgree.isSelected()) {
                ToastUtil.show(getString(R.string.tip_consignment));
                return;
            }
            showExtraFareDialog();
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // Collects the order fields into one map for the presenter; the keys are the field names
        // the create-order request sends.
        Map<String, Object> map = new HashMap<>();
        map.put("cargoTypeId", mConfirmBean.getCarBean().getId());
        map.put("orderType", mConfirmBean.getOrderType());
        if (mConfirmBean.getOrderType() == 5) {
            String time = DateUtil.format(mConfirmBean.getSelectDate(), "yyyy-MM-dd HH:mm:ss");
            //预约订单，取选中时间
            map.put("appointedDate", time);
            map.put("pickingTime", time);
        } else {
            String time = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            //即时单，取当前时间
            map.put("appointedDate", time);
            map.put("pickingTime", time);
        }
        //起点地址
        CargoAddress startAddress = mConfirmBean.getStartAddress();
        map.put("startUserName", startAddress.contactName);
        map.put("startUserCode", startAddress.contactCode);
        map.put("startUserPhone", startAddress.contactPhone);
        map.put("startArea", startAddress.place.getCityName());
        map.put("startAddress", startAddress.place.name);
        map.put("startLocationAddress", startAddress.place.address);
        map.put("startDetailedAddress", startAddress.addressDetail);
        map.put("exSlon", startAddress.place.longitude);
        map.put("exSlat", startAddress.place.latitude);
        //终点地址
        CargoAddress endAddress = mConfirmBean.getEndAddress();
        map.put("endUserName", endAddress.contactName);
        map.put("endUserCode", endAddress.contactCode);
        map.put("endUserPhone", endAddress.contactPhone);
        map.put("endArea", endAddress.place.getCityName());
        map.put("endAddress", endAddress.place.name);
        map.put("endLocationAddress", endAddress.place.address);
        map.put("endDetailedAddress", endAddress.addressDetail);
        map.put("exElon", endAddress.place.longitude);
        map.put("exElat", endAddress.place.latitude);
        map.put("upDoorService", endAddress.upDoorService ? 1 : 2);

        // Price fields come from the latest quote, either the one passed in with the bean or the
        // one stored by getPriceSuccess.
        ParcelPriceDetailBean parcelPriceDetail = mConfirmBean.getPriceBean().getParcelPriceDetail();
        //价格部分
        map.put("exMileage", parcelPriceDetail.getOverMileage());
        // The total price is sent here, while the screen shows the offer-back price.
        map.put("exAllPrice", parcelPriceDetail.getTotalPrice());
        map.put("startPrice", parcelPriceDetail.getStartPrice());
        map.put("overMileage", parcelPriceDetail.getOverMileage());
        map.put("overMileagePrice", parcelPriceDetail.getOverMileagePrice());
        map.put("nightPrice", parcelPriceDetail.getNightPrice());
        map.put("offerPrice", parcelPriceDetail.getOfferPrice());
        map.put("distantAddPrice", parcelPriceDetail.getDistantAddPrice());
        map.put("upDoorServicePrice", parcelPriceDetail.getUpDoorServicePrice());
        map.put("exTime", parcelPriceDetail.getTime());
        // A null or empty code in the price detail is sent as an empty string, so couponCode is
        // never null.
        String code = "";
        if (!TextUtils.isEmpty(parcelPriceDetail.getCode())) {
            code = parcelPriceDetail.getCode();
        }
        map.put("couponCode", code);
        // Sends the mode last chosen in onActivityResult, or CRASH if the user never picked one.
        map.put("paymentMode", mPayMode);
        map.put("remark", mConfirmBean.getRemark());
        map.put("isGirlDriver", 2);//是否只派女司机：1是，2否
        mvpPresenter.createOrder(mActivity, map);
    }

    /**
     * 创建订单回调
     */
    @Override
    public void createOrderSuccess(JsonObject result) {
        Gson gson = new Gson();
        // The result is parsed straight into CargoOrder, so its JSON field names must match that
        // class.
        CargoOrder order = gson.fromJson(result, CargoOrder.class);
        // The status is set here rather than read from the response, so the map screen always
        // opens in the waiting-for-driver state.
        order.setOrderStatus(OrderStatus.cargo_waiting_driver_receiving_order);
        IFragmentParams<CargoOrder> jumper = new IFragmentParams<>(order);
        FragmentJumper.jump(mActivity, CargoOrderMapFragment.class, jumper);
        // Finishing the host activity after the jump takes this confirmation screen off the back
        // stack, so going back cannot submit the order again.
        mActivity.finish();
    }

    /**
     * 获取计价
     */
    private void getPrice() {
        // Called after each payment or coupon change; the reply comes back through
        // getPriceSuccess.
        Map<String, Object> priceMap = new HashMap<>();
        CargoAddress start = mConfirmBean.getStartAddress();
        CargoAddress end = mConfirmBean.getEndAddress();
        priceMap.put("carTypeId", mConfirmBean.getCarBean().getId());
        priceMap.put("orderType", mConfirmBean.getOrderType());
        if (mConfirmBean.getOrderType() == 5) {
            priceMap.put("appointedDate", DateUtil.format(mConfirmBean.getSelectDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            priceMap.put("appointedDate", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        }
        priceMap.put("sLon", start.place.longitude);
        priceMap.put("sLat", start.place.latitude);
        priceMap.put("eLon", end.place.longitude);
        priceMap.put("eLat", end.place.latitude);
        // The coupon comes from the bean field set by the coupon result, not from the code in the
        // current price detail.
        priceMap.put("coupon", mConfirmBean.getCoupon());
        // The door service flag is sent here as a boolean, while createOrder sends it as 1 or 2.
        priceMap.put("upDoorService", end.upDoorService);
        priceMap.put("payType", mPayMode);
        priceMap.put("isGirlDriver", 2);//是否只派女司机：1是，2否
        mvpPresenter.getPrice(mActivity, priceMap);
    }

    /**
     * 获取计价回调
     */
    @Override
    public void getPriceSuccess(ParcelEstimatePriceBean estimatePriceBean) {
        // Replacing the whole price bean means later reads of the total, the coupon code and the
        // price parts all use this quote.
        mConfirmBean.setPriceBean(estimatePriceBean);
        ParcelPriceDetailBean parcelPriceDetail = mConfirmBean.getPriceBean().getParcelPriceDetail();
        tvAllPrice.setText(AppUtil.formatMoney(parcelPriceDetail.getOfferBackPrice()));
        setCouponUI();
    }

    /**
     * 显示优惠券张数或优惠金额
     */
    private void setCouponUI() {
        ParcelPriceDetailBean parcelPriceDetail = mConfirmBean.getPriceBean().getParcelPriceDetail();
        // With no applied code the row shows how many coupons are available; with a code it shows
        // the discount as "-RM" plus the offer price.
        if (TextUtils.isEmpty(parcelPriceDetail.getCode())) {
            String couponCount = String.valueOf(mConfirmBean.getPriceBean().getParcelPriceDetail().getCouponCount());
            String newCount = String.format(getString(R.string.coupon_count), couponCount);
            int mediumRedColor = Color.parseColor("#ec1d1d");
            tvCoupon.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGray2));
            SpanBuilder couponSpan = SpanBuilder.from(newCount);
            // The count and both unit words are colored, so the colored unit appears whichever of
            // the two the localized string contains.
            couponSpan.colorMatches(mediumRedColor, couponCount);
            couponSpan.colorMatches(mediumRedColor, "张");
            couponSpan.colorMatches(mediumRedColor, "Piece");
            tvCoupon.setText(couponSpan.getSpannable());
        } else {
            tvCoupon.setText(String.format("-RM %s", AppUtil.formatMoney(parcelPriceDetail.getOfferPrice())));
            tvCoupon.setTextColor(Color.parseColor("#ec1d1d"));
        }
    }
    public void showExtraFareDialog() {
        // When the extra-fare reminder setting is on, the order is created only from the dialog's
        // callback, which calls createOrder whatever flag it is passed; otherwise the order is
        // created at once.
        if (AppSettings.isExtraFareRemind()) {
            new CargoExtraFareDialog(mActivity, mConfirmBean.getOrderType(), isStart -> createOrder()).show();
        } else {
            createOrder();
        }
    }
    @Override
    public ConfirmOrderPresenter createPresenter() {
        // The presenter gets this fragment as its view, which is how getPriceSuccess and
        // createOrderSuccess are called back.
        return new ConfirmOrderPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id bound above and every id listed in the OnClick
        // annotation.
        return R.layout.fragment_confirm_order;
    }

}
