/*
 * Shows a fare estimate as a bottom sheet: the constructor stores one price entry and a billing
 * type, places the window, then fills the bound views once from that entry. The billing type
 * decides whether distance and minutes or a package duration is shown, and how a peak surcharge
 * appears. Rows for the night label, add-on fee and offer are shown or hidden by their amounts.
 * Tapping the total price closes the dialog.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.HomePriceBean;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.widget.BaseDialog;

public class ReckonPriceDialog extends BaseDialog {

    @BindView(R.id.ll_car_fare)
    LinearLayout llCarFare;
    @BindView(R.id.tv_car_fare)
    TextView tvCarFare;
    @BindView(R.id.tv_car_fare_text)
    TextView tvCarFareText;
    @BindView(R.id.tv_night_text)
    TextView tvNightText;
    @BindView(R.id.tv_peak_text)
    TextView tvPeakText;
    @BindView(R.id.ll_add_fee)
    LinearLayout llAddFee;
    @BindView(R.id.tv_add_fee)
    TextView tvAddFee;

    @BindView(R.id.ll_coupon_fare)
    LinearLayout llCouponFare;
    @BindView(R.id.tv_coupon_fare)
    TextView tvCouponFare;

    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.price_peak_fee_ll)
    LinearLayout pricePeakFeeLl;
    @BindView(R.id.price_peak_fee)
    TextView pricePeakFee;
    @BindView(R.id.tv_eak_fee_title)
    TextView tvEakFeeTitle;
    @BindView(R.id.tv_price_type)
    TextView tvPriceType;

    /**
     * Must be non-null, because every getter on it is called from the constructor through
     * refreshPrices.
     */
    private HomePriceBean.PriceListBean priceBean;
    /**
     * 1 and 2 show distance and minutes, and any other value shows the package duration. Peak
     * details are laid out differently for 1 and 2.
     */
    private int billingType=1;

    public ReckonPriceDialog(Context mContext,HomePriceBean.PriceListBean priceBean,int billingType) {
        super(mContext,R.layout.dialog_reckon_price);
        this.priceBean=priceBean;
        this.billingType=billingType;
        setCanceledOnTouchOutside(true);
        // When the dialog has no window, the default animation and placement are kept.
        if (getWindow() != null){
            getWindow().setWindowAnimations(R.style.popDlgAnim);
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // This runs inside the constructor, so the bound views must already be set when the
        // superclass constructor returns. A later change to priceBean is not shown unless this
        // runs again.
        refreshPrices();
    }

    private void refreshPrices() {
        tvCarFareText.setText(context.getString(R.string.car_fee));
        tvCarFare.setText(context.getString(R.string.common_money, AppUtil.formatMoney(priceBean.getBaseFee())));
        if(priceBean.getNightPrice()>0) {
            tvNightText.setVisibility(View.VISIBLE);
        }else{
            tvNightText.setVisibility(View.GONE);
        }
        // Amounts of zero or less hide the row. For example, an add-on fee of 0 leaves llAddFee
        // gone.
        if(priceBean.getAddFee()>0) {
            llAddFee.setVisibility(View.VISIBLE);
            tvAddFee.setText(context.getString(R.string.common_money, AppUtil.formatMoney(priceBean.getAddFee())));
        }else{
            llAddFee.setVisibility(View.GONE);
        }
        // The coupon row is only ever hidden here. When the offer is positive, the row keeps its
        // layout visibility and shows the amount with a leading minus.
        if(priceBean.getOfferPrice()>0){
            String money="-"+context.getString(R.string.common_money, AppUtil.formatMoney(priceBean.getOfferPrice()));
            tvCouponFare.setText(money);
        }else{
            llCouponFare.setVisibility(View.GONE);
        }
        // The total comes straight from getOfficeBackPrice, not from a sum of the rows above.
        tvTotalPrice.setText(context.getString(R.string.common_money, AppUtil.formatMoney(priceBean.getOfficeBackPrice())));

        if(billingType==1||billingType==2) {
            tvTime.setText(context.getString(R.string.total_distance, AppUtil.formatMoney(priceBean.getMileage()), String.valueOf(priceBean.getMin())));
            tvTips.setText(context.getString(R.string.common_estimated_price_tips));
        }else{
            tvTime.setText(context.getString(R.string.booking_count,String.valueOf(priceBean.getComboTime())));
            tvTips.setText(context.getString(R.string.common_price_show_tips));
        }

        // Both peak views start hidden, so only the branch below can show them. If isPeakFloat is
        // false, or the billing type is neither 1 nor 2, neither view appears.
        tvPeakText.setVisibility(View.GONE);
        pricePeakFeeLl.setVisibility(View.GONE);
        if(priceBean.isPeakFloat()){
            if(billingType==1){
                pricePeakFeeLl.setVisibility(View.VISIBLE);
                // Type 1 puts the proportion in the title and the amount in its own row. Type 2
                // only reveals the peak label.
                tvEakFeeTitle.setText(getContext().getString(R.string.common_peak_fee,AppUtil.formatDecimal(priceBean.getPeakFloatProportion())));
                pricePeakFee.setText("RM "+AppUtil.formatMoney(priceBean.getPeakFloatPrice()));
            }else if(billingType==2){
                tvPeakText.setVisibility(View.VISIBLE);
            }
        }
        tvPriceType.setText(priceBean.getBillingName());
    }

    /**
     * The generated binding routes tv_total_price clicks here. The switch ignores any other id.
     */
    @OnClick({R.id.tv_total_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_total_price:
                dismiss();
                break;
        }
    }
}
