/*
 * Drives the ride-ordering panel. It shows the chosen car's price card, the pay mode, a coupon
 * badge and order-type controls, or a tip in place of the prices. The host passes in the route
 * through setRoute and quotes through setPriceData. The current price choice lives inside
 * PriceListDialog, and getSelectBean reads it back from there. Picking a price redraws the card
 * and publishes the car type to the map through a static field and EventBus. The order type (1, 2
 * or 3, set by switchToInstant, switchToPrebook and switchToLr) decides whether the ETA and peak
 * icon show, which driver and third-party values are returned, and which pay modes setPayMode
 * accepts.
 */
package com.telrobex.person.user.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CouponCondition;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.HomePriceBean;
import com.telrobex.person.user.entity.HomeSettingBean;
import com.telrobex.person.user.entity.PaymentMethodInfo;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.payment.PaymentMethodFragment;
import com.telrobex.person.user.presenter.HomeMapPresenter;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.SpanBuilder;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.image.ImageLoader;

import de.greenrobot.event.EventBus;

public class CallCarView extends FrameLayout {

    /**
     * Every handler checks the listener for null before calling it, so the view works before
     * setListener is called.
     */
    public interface CallCarListener {
        void onProtocolClick();
        void onScheduleClick();
        void onPrebookClick();
        void onOrderTypeClick();
        void onSettingChanged();
    }

    private LinearLayout priceContainer;

    private RelativeLayout priceSelectBar;
    private ImageView carIcon;
    private TextView carNameView;
    private TextView postingView;
    private TextView etaView;

    private FrameLayout payButton;
    private TextView payModeView;
    private FrameLayout couponButton;
    private ImageView couponIcon;
    private TextView couponCountView;
    private FrameLayout settingButton;
    private TextView priceView;
    private TextView allPriceView;
    private TextView offerPriceView;

    private FrameLayout lrButton;
    private TextView timeLengthView;
    private TextView prebookTimeView;
    private TextView orderTypeButton;

    private LinearLayout tipContainer;
    private ImageView tipIcon;
    private TextView tipText;
    private ImageView peakIcon;
    private TextView billingNameView;

    private Context context;
    private CallCarListener listener;
    private HomeSettingDialog settingDialog;
    private PriceListDialog priceDialog;

    /**
     * 1 after switchToInstant, 2 after switchToPrebook, 3 after switchToLr; the view starts in the
     * instant state.
     */
    private int orderType = 1;
    /**
     * Only 3, 7, 11 or 12 are ever stored; setPayMode stores 3 for any request it does not accept.
     */
    private int payMode = 3;
    /**
     * Working copy of the order options. The settings dialog callback replaces this object rather
     * than editing it, so a reference taken earlier from getSetting() stops tracking changes after
     * that dialog returns.
     */
    private HomeSettingBean setting = new HomeSettingBean();
    /**
     * Last quote from setPriceData; while it is null, the wallet balance is read as 0.
     */
    private HomePriceBean priceBean;
    private PlaceAutocomplete startPlace;
    private PlaceAutocomplete endPlace;

    /**
     * Height captured after the first layout; the view is translated down by this amount until
     * something moves it back.
     */
    public int collapsedOffset;

    public CallCarView(Context context) {
        super(context);
        initView(context);
    }

    public CallCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CallCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Puts the view into the instant-order state, builds the price dialog and applies the saved
     * pay mode; it relies on initView having found every child view first.
     */
    private void setupDefaults() {
        lrButton.setVisibility(GONE);
        prebookTimeView.setVisibility(GONE);
        // INVISIBLE rather than GONE, so the view is still laid out and has a real height for the
        // posted step to read.
        setVisibility(INVISIBLE);
        // Once measured, park the view below its own height and hide it
        post(() -> {
            collapsedOffset = getHeight();
            setTranslationY(collapsedOffset);
            setVisibility(GONE);
        });

        // On each pick from the dialog, the card and the coupon badge are redrawn from the chosen
        // entry.
        priceDialog = new PriceListDialog(context, selected -> {
            setCurrentPrice(selected);
            updateCouponBadge();
        });

        // Nothing is loaded yet, so a saved 7 falls back to 3 (no selection, balance 0) and a
        // saved 11 falls back because the order type is 1; only 12 or 3 keep their value here.
        setPayMode(AppSettings.getPayMode());
    }

    private void bindClickListeners() {
        priceSelectBar.setOnClickListener(view -> priceDialog.show());

        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePriceBean.PriceListBean selected = getSelectBean();
                if (selected == null) {
                    return;
                }
                // The balance drives both the wallet flag and the displayed amount; with no quote
                // it is 0.
                double balance = priceBean != null ? priceBean.getUser().getModian() : 0;
                PaymentMethodInfo payInfo = new PaymentMethodInfo();
                payInfo.setPaymentMode(String.valueOf(payMode));
                payInfo.setOrderPrice(AppUtil.formatPrice(selected.getOfficeBackPrice()));
                // The wallet is offered only when the price fits the balance: a price of 12.5
                // against a balance of 10 gives false.
                payInfo.setSupportWalletPay(selected.getOfficeBackPrice() <= balance);
                // LR payment is offered only in order type 3.
                payInfo.setSupportLRPay(orderType == 3);
                payInfo.setWalletBalance(AppUtil.formatPrice(balance));
                // This view does not handle the result of request 1003; its own onActivityResult
                // only forwards to the settings dialog.
                FragmentJumper.startForResult((Activity) context, PaymentMethodFragment.class, new IFragmentParams(payInfo), 1003);
            }
        });

        couponButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSelectBean() == null || priceBean == null) {
                    return;
                }
                CouponCondition condition = new CouponCondition();
                // A code on the selection means a coupon is already applied, so the coupon screen
                // opens in remove mode.
                condition.setRemove(!TextUtils.isEmpty(getSelectBean().getCode()));
                condition.setOrderType(orderType);
                condition.setCarTypeId(getSelectId());
                condition.setStartLat(startPlace.getLatLng().getLatitude());
                condition.setStartLng(startPlace.getLatLng().getLongitude());
                // Order type 3 sends no destination, so endPlace is read only for types 1 and 2.
                if (orderType != 3) {
                    condition.setEndLat(endPlace.getLatLng().getLatitude());
                    condition.setEndLng(endPlace.getLatLng().getLongitude());
                }
                condition.setAllPrice(String.valueOf(getSelectBean().getAllPrice()));
                condition.setAreaId(priceBean.getAreaId());
                condition.setPayType(String.valueOf(getPayMode()));
                condition.setUseDate(priceBean.getUseDate());
                condition.setDriverSex(getDriverSex());
                FragmentJumper.startForResult((Activity) context, CouponNewFragment.class, new IFragmentParams(condition), 1004);
            }
        });

        settingButton.setOnClickListener(view -> {
            // The dialog works on a clone, so its edits reach this view only through the callback.
            // The callback clones again, and a null result resets to a fresh default bean.
            settingDialog = new HomeSettingDialog(context, setting.clone(), setting -> {
                CallCarView.this.setting = setting != null ? setting.clone() : new HomeSettingBean();
                if (listener != null) {
                    listener.onSettingChanged();
                }
            });
            settingDialog.show();
        });

        priceView.setOnClickListener(view -> {
            HomePriceBean.PriceListBean selected = getSelectBean();
            // Copies the quote-wide add-on fee into the selected entry before the breakdown dialog
            // reads it; this changes the entry held by the price dialog.
            if (priceBean.getAddFee() != null) {
                selected.setAddFee(priceBean.getAddFee().getPrice());
            }
            new ReckonPriceDialog(context, selected, orderType).show();
        });

        lrButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onScheduleClick();
                }
            }
        });

        prebookTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrebookClick();
                }
            }
        });

        orderTypeButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOrderTypeClick();
            }
        });
    }

    /**
     * Redraws the card from one price entry, records its id as the car type in setting, and tells
     * the map about the new type.
     */
    private void setCurrentPrice(HomePriceBean.PriceListBean price) {
        setting.setCarTypeId(price.getId());

        ImageLoader.loadImage(carIcon, price.getImage());
        carNameView.setText(price.getName());
        // The passenger count is shown as a range starting at 1: a posting of 4 passes "1-4" into
        // the format string.
        postingView.setText(context.getString(R.string.car_posting_format, "1-" + price.getPosting()));

        // The ETA shows only for instant orders; a negative arrival time hides it.
        if (orderType == 1 && price.getShortestTimeOfArrival() >= 0) {
            etaView.setVisibility(VISIBLE);
            etaView.setText(price.getShortestTimeOfArrival() + " min");
        } else {
            etaView.setVisibility(GONE);
        }

        priceView.setText(String.format("RM %s", AppUtil.formatPrice(price.getOfficeBackPrice())));
        // With a discount, the struck-through full price and the discount are shown: allPrice 30
        // and offerPrice 5 show 30 crossed out beside the discount. With only a billing name, both
        // are INVISIBLE so the row keeps its height. Otherwise they are GONE and the row
        // collapses.
        if (price.getOfferPrice() > 0) {
            allPriceView.setVisibility(VISIBLE);
            offerPriceView.setVisibility(VISIBLE);
            allPriceView.setText(String.format("RM %s", AppUtil.formatPrice(price.getAllPrice())));
            offerPriceView.setText(String.format("-RM %s", AppUtil.formatPrice(price.getOfferPrice())));
        } else if (!TextUtils.isEmpty(price.getBillingName())) {
            allPriceView.setVisibility(INVISIBLE);
            offerPriceView.setVisibility(INVISIBLE);
        } else {
            allPriceView.setVisibility(GONE);
            offerPriceView.setVisibility(GONE);
        }

        if (price.isPeakFloat() && orderType == 1) {
            peakIcon.setVisibility(VISIBLE);
        } else {
            peakIcon.setVisibility(GONE);
        }

        billingNameView.setText(price.getBillingName());

        // Static field read by the map presenter; the event asks subscribers to refresh for the
        // new car type.
        HomeMapPresenter.mCarTypeId = price.getId();
        EventBus.getDefault().post(new EventBusMsg(EventType.UPDATE_MAP_CAR));
    }

    /**
     * For instant orders the chosen driver is ignored and an empty string is returned.
     */
    public String getDriverId() {
        return orderType == 1 ? "" : setting.getDriverId();
    }

    /**
     * The stored driver-sex choice is used only when setting.getSex() is 2; otherwise the result
     * is 1.
     */
    public int getDriverSex() {
        return setting.getSex() == 2 ? setting.getDriverSex() : 1;
    }

    public int getPayMode() {
        return payMode;
    }

    /**
     * Delegates to the dialog, so the result is null before any quote or after resetOrder clears
     * the selection.
     */
    public HomePriceBean.PriceListBean getSelectBean() {
        return priceDialog.getSelectedPrice();
    }

    public String getSelectId() {
        HomePriceBean.PriceListBean selected = getSelectBean();
        return selected != null ? selected.getId() : "";
    }

    public HomeSettingBean getSetting() {
        return setting;
    }

    /**
     * Pay mode 11 is accepted only in order type 3, so leaving that type while 11 is set resets
     * the mode to 3. switchToInstant does the same.
     */
    public void switchToPrebook() {
        orderType = 2;
        setting.setOrderType(orderType);
        lrButton.setVisibility(GONE);
        prebookTimeView.setVisibility(VISIBLE);
        orderTypeButton.setText(context.getString(R.string.order_type_prebook));
        if (payMode == 11) {
            setPayMode(3);
        }
    }

    /**
     * The current pay mode is kept; 11 becomes acceptable only through a later setPayMode call
     * made in this order type.
     */
    public void switchToLr() {
        orderType = 3;
        setting.setOrderType(orderType);
        lrButton.setVisibility(VISIBLE);
        prebookTimeView.setVisibility(VISIBLE);
        orderTypeButton.setText(context.getString(R.string.order_type_charter));
    }

    public void switchToInstant() {
        orderType = 1;
        setting.setOrderType(orderType);
        lrButton.setVisibility(GONE);
        prebookTimeView.setVisibility(GONE);
        orderTypeButton.setText(context.getString(R.string.order_type_now));
        if (payMode == 11) {
            setPayMode(3);
        }
    }

    public void setListener(CallCarListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the requested mode only if its condition holds, otherwise 3. Mode 11 needs order type
     * 3. Mode 7 needs a selected price no higher than the balance: requesting 7 with price 20 and
     * balance 15 stores 3. Mode 12 is always accepted.
     */
    public void setPayMode(int mode) {
        HomePriceBean.PriceListBean selected = getSelectBean();
        double balance = priceBean != null ? priceBean.getUser().getModian() : 0;
        if (mode == 11 && orderType == 3) {
            payMode = 11;
            payModeView.setText(context.getString(R.string.pay_mode_company));
            payModeView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.ic_pay_company), null, null);
            // The reminder dialog opens every time 11 is applied while the saved flag is set.
            if (AppSettings.isLrCrashRemind()) {
                new LrCrashDialog(context).show();
            }
        } else if (mode == 7 && selected != null && selected.getOfficeBackPrice() <= balance) {
            payMode = 7;
            payModeView.setText(context.getString(R.string.pay_mode_wallet));
            payModeView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.ic_pay_wallet), null, null);
        } else if (mode == 12) {
            payMode = 12;
            payModeView.setText(context.getString(R.string.pay_mode_ewallet));
            payModeView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.ic_pay_ewallet), null, null);
        } else {
            payMode = 3;
            payModeView.setText(context.getString(R.string.pay_mode_cash));
            payModeView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.ic_pay_cash), null, null);
        }
    }

    public void setTimeLength(String time) {
        timeLengthView.setText(time);
    }

    public void setTimePrebook(String time) {
        // Each space becomes a newline, so a two-part time string shows on two lines.
        prebookTimeView.setText(time.replace(" ", "\n"));
    }

    /**
     * The layout must be inflated before any findViewById call. setupDefaults runs before the
     * listeners are bound because the price bar's click uses the dialog it creates.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_call_car, this, true);

        priceContainer = findViewById(R.id.price_container);

        priceSelectBar = findViewById(R.id.rl_select_price);
        carIcon = findViewById(R.id.iv_car_type);
        carNameView = findViewById(R.id.tv_car_name);
        postingView = findViewById(R.id.tv_posting);
        etaView = findViewById(R.id.eta_time);

        payButton = findViewById(R.id.wallet_pay);
        payModeView = findViewById(R.id.wallet_pay_text2);
        couponButton = findViewById(R.id.coupon);
        couponIcon = findViewById(R.id.coupon_icon);
        couponCountView = findViewById(R.id.coupon_text2);
        settingButton = findViewById(R.id.customer_or_remark);
        priceView = findViewById(R.id.price_text);
        allPriceView = findViewById(R.id.original_price_text);
        offerPriceView = findViewById(R.id.offer_price_text);

        lrButton = findViewById(R.id.rl_lr_mode_time);
        timeLengthView = findViewById(R.id.value_tip_text);
        prebookTimeView = findViewById(R.id.book_time_text);
        orderTypeButton = findViewById(R.id.instant_order);

        tipContainer = findViewById(R.id.tip_container);
        tipIcon = findViewById(R.id.tip_icon);
        tipText = findViewById(R.id.tip_text);

        peakIcon = findViewById(R.id.iv_peak_float);
        billingNameView = findViewById(R.id.tv_order_billing_name);

        // setFlags replaces every existing paint flag with just strike-through and anti-aliasing.
        allPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        setupDefaults();
        bindClickListeners();
    }

    /**
     * Both badge views are hidden first, then at most one is shown: the applied-coupon icon takes
     * priority over the count, and a count of 0 shows nothing.
     */
    public void updateCouponBadge() {
        couponIcon.setVisibility(GONE);
        couponCountView.setVisibility(GONE);

        HomePriceBean.PriceListBean bean = getSelectBean();
        if (bean == null) {
            return;
        }

        if (!TextUtils.isEmpty(bean.getCode())) {
            couponIcon.setVisibility(VISIBLE);
        } else if (bean.getCouponCount() > 0) {
            couponCountView.setVisibility(VISIBLE);
            couponCountView.setText(String.valueOf(bean.getCouponCount()));
        }
    }

    /**
     * Each tip method swaps the price area for the tip area; setPriceData swaps them back.
     */
    public void showEmptyTip() {
        priceContainer.setVisibility(GONE);
        tipContainer.setVisibility(VISIBLE);
        tipIcon.setImageResource(R.mipmap.ic_tip_empty);
        tipText.setText(R.string.tip_city_not_open);
    }

    public void showLinkTip() {
        priceContainer.setVisibility(GONE);
        tipContainer.setVisibility(VISIBLE);
        tipIcon.setImageResource(R.mipmap.ic_tip_info);
        // LinkMovementMethod lets clickable spans receive taps; it stays set on tipText for any
        // text shown later.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        SpanBuilder builder = SpanBuilder.from(context.getString(R.string.tip_empty_car_list));
        builder.styleLast(new BackgroundColorSpan(Color.WHITE));
        tipText.setText(builder.getSpannable());
    }

    public void showAgreementTip() {
        priceContainer.setVisibility(GONE);
        tipContainer.setVisibility(VISIBLE);
        tipIcon.setImageResource(R.mipmap.ic_tip_info);
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        SpanBuilder builder = SpanBuilder.from(context.getString(R.string.tip_agreement_prefix));
        builder.append("，");
        builder.append(context.getString(R.string.tip_agreement_link));
        builder.colorLast(ContextCompat.getColor(context, R.color.text_highlight));
        // Tapping the link text calls onProtocolClick if a listener is set.
        builder.clickLast(view -> {
            if (listener != null) {
                listener.onProtocolClick();
            }
        });
        builder.styleLast(new BackgroundColorSpan(Color.WHITE));
        tipText.setText(builder.getSpannable());
    }

    public void showWaitingTip() {
        priceContainer.setVisibility(GONE);
        tipContainer.setVisibility(VISIBLE);
        tipIcon.setImageResource(R.mipmap.ic_tip_info);
        tipText.setText(R.string.tip_waiting_price);
    }

    /**
     * Only instant orders report the third-party choice; the other types always return false.
     */
    public boolean isThirdPartyAccepted() {
        return orderType == 1 ? setting.isAcceptThird() : false;
    }

    /**
     * Clears the map's car type and the per-order fields. Sex, sexAuth, the order type and the
     * stored car type id are kept. With the selection cleared, re-applying the saved pay mode
     * cannot keep 7.
     */
    public void resetOrder() {
        HomeMapPresenter.mCarTypeId = "";
        EventBus.getDefault().post(new EventBusMsg(EventType.UPDATE_MAP_CAR));

        setting.setOtherName("");
        setting.setOtherCode("");
        setting.setOtherPhone("");
        setting.setAcceptThird(true);
        setting.setDriverId("");
        setting.setDriverName("");
        setting.setDriverSex(1);
        setting.setRemark("");

        priceDialog.clearSelection();
        setPayMode(AppSettings.getPayMode());
    }

    /**
     * Expects data.getUser() to be non-null. Later calls re-check the stored pay mode against the
     * new quote: 7 chosen earlier turns into 3 if the new price exceeds the balance.
     */
    public void setPriceData(HomePriceBean data) {
        priceBean = data;
        priceContainer.setVisibility(VISIBLE);
        tipContainer.setVisibility(GONE);
        setting.setSex(data.getUser().getSex());
        setting.setSexAuth(data.getUser().getSexAuth());

        // Read before the dialog gets the new data, so the dialog opens on its own only when
        // nothing was selected before; refreshes keep the user's pick without prompting.
        boolean showDialog = priceDialog.getSelectedPrice() == null;
        priceDialog.setPriceData(priceBean, orderType);
        if (showDialog) {
            priceDialog.show();
        }

        setCurrentPrice(getSelectBean());
        setPayMode(payMode);
        updateCouponBadge();
    }

    /**
     * The coupon button reads startPlace, and endPlace outside type 3, so this must be called
     * before coupons are opened.
     */
    public void setRoute(PlaceAutocomplete startPlace, PlaceAutocomplete endPlace) {
        this.startPlace = startPlace;
        this.endPlace = endPlace;
        priceDialog.setPlaces(startPlace, endPlace);
    }

    /**
     * Results are forwarded only once the settings dialog has been opened at least once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (settingDialog != null) {
            settingDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
