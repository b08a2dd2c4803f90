/*
 * Shows the fare breakdown of an order passed in as a serialized MulaOrder. newInstance stores the
 * order under "mulaOrder". initView reads it back, fills the price rows and chooses which rows to
 * show from the order type, the peak-float flag and the paid state. initEvent makes the title
 * bar's right text open a CommonWebFragment with the charging standard for the order's
 * coordinates, order type and car type. That click handler reads mMulaOrder, which only initView
 * assigns.
 */
package com.telrobex.person.user.modules.car.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.presenter.PersonPayDetaiPresenter;
import com.telrobex.person.user.presenter.view.BlankView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;

/**
 * 说明：费用明细
 */

public class CostDetailFragmnet extends BaseFragment<PersonPayDetaiPresenter> implements BlankView{
    @BindView(R.id.titleBar)
    MulaTitleBar titleBar;
    @BindView(R.id.detail_remark)
    TextView detailRemark;
    @BindView(R.id.bill_carstyle_detail)
    TextView billCarstyleDetail;
    @BindView(R.id.combo_fare_text_detail)
    TextView comboFareTextDetail;
    @BindView(R.id.timeout_fare_text_detail)
    TextView timeoutFareTextDetail;
    @BindView(R.id.bill_comboFare_layout)
    RelativeLayout billComboFareLayout;
    @BindView(R.id.bill_timeoutFare_layout)
    RelativeLayout billTimeoutFareLayout;
    @BindView(R.id.payment_style)
    TextView paymentStyle;
    @BindView(R.id.payment_style_2)
    TextView paymentStyle2;
    @BindView(R.id.payment_layout)
    RelativeLayout paymentLayout;
    @BindView(R.id.payment_layout_2)
    RelativeLayout paymentLayout2;
    @BindView(R.id.combo_fare_text)
    TextView comboFareText;
    @BindView(R.id.timeout_fare_text)
    TextView timeoutFareText;
    @BindView(R.id.has_payed_layout)
    RelativeLayout hasPayedLayout;
    @BindView(R.id.whether_userpayment)
    TextView whetherUserpayment;
    @BindView(R.id.not_pay_layout)
    ImageView notPayLayout;
    @BindView(R.id.payment_background)
    LinearLayout payDetailBackgrouond;
    @BindView(R.id.bill_carstylename)
    TextView billCarstylename;
    @BindView(R.id.bill_carstyle)
    TextView billCarstyle;
    @BindView(R.id.bill_list_5)
    TextView billList5;
    @BindView(R.id.bill_rm_5)
    TextView billRm5;
    @BindView(R.id.bill_list_6)
    TextView billList6;
    @BindView(R.id.bill_rm_6)
    TextView billRm6;
    @BindView(R.id.combo_fare_rm_1)
    TextView comboFareRm1;
    @BindView(R.id.timeout_fare_rm)
    TextView timeoutFareRm;
    @BindView(R.id.bill_list_7)
    TextView billList7;
    @BindView(R.id.bill_paymentmoney_2)
    TextView billPaymentmoney2;
    @BindView(R.id.bill_paymentmoney)
    TextView billPaymentmoney;
    @BindView(R.id.passbrige_price_text)
    TextView passbrigePriceText;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_unit_rm)
    TextView tvUnitRm;
    //基本费
    @BindView(R.id.tv_basefee_info)
    TextView tv_basefee_info;
    @BindView(R.id.tv_basefee_price)
    TextView tv_basefee_price;
    @BindView(R.id.rl_baseFee)
    RelativeLayout rlBaseFee;
    @BindView(R.id.tv_mid_night_fee)
    TextView tv_mid_night_fee;
    @BindView(R.id.rl_peakPrice)
    RelativeLayout rlPeakPrice;
    @BindView(R.id.tv_peakFeeTitle)
    TextView tvPeakFeeTitle;
    @BindView(R.id.tv_peakFee)
    TextView tvPeakFee;
    @BindView(R.id.tv_mid_peak_fee)
    TextView tv_mid_peak_fee;

    /**
     * Assigned in initView from the arguments, then read by the click handler, isExsitNightFee,
     * isLrPartPay and showPaidAmount.
     */
    private MulaOrder mMulaOrder;

    public static CostDetailFragmnet newInstance(IFragmentParams<MulaOrder> params){
        CostDetailFragmnet fragment=new CostDetailFragmnet();
        MulaOrder mulaOrder = params.params;
        Bundle args=new Bundle();
        // putSerializable needs MulaOrder to be Serializable; initView reads it back with the same
        // key.
        args.putSerializable("mulaOrder",mulaOrder);
        fragment.setArguments(args);
        return fragment;
    }


    @Override protected void initEvent() {
      titleBar.getRightText().setOnClickListener(v -> {
        //点击查看计费标准
        HashMap<String, Object> param = new HashMap<>();
        param.put("lon", mMulaOrder.getStartLongitude());
        param.put("lat", mMulaOrder.getStartLatitude());
        // The end coordinates are sent only when both are nonzero, so an order whose end latitude
        // or longitude is 0 sends only its start point.
        if (mMulaOrder.getEndLatitude() != 0 && mMulaOrder.getEndLongitude() != 0) {
          param.put("eLon", mMulaOrder.getEndLongitude());
          param.put("eLat", mMulaOrder.getEndLatitude());
        }
        param.put("orderType", mMulaOrder.getOrderType());
        param.put("carTypeId", mMulaOrder.getCarTypeId());
        // The parameter map travels inside a RequestParam tagged ChargingStandard, which
        // FragmentJumper passes to CommonWebFragment.
        IFragmentParams<RequestParam> fragmentParamsIFragmentParams =
            new IFragmentParams<>(new RequestParam(RequestType.ChargingStandard, param));
        FragmentJumper.jump(mActivity, CommonWebFragment.class, fragmentParamsIFragmentParams);
      });
    }

    @SuppressLint("SetTextI18n") @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.innersite_payment_detail));
        titleBar.setRightText(getString(R.string.innersite_get_fare_rule));
        mMulaOrder = (MulaOrder) getArguments().getSerializable("mulaOrder");
        // The headline total is officeBackPrice, the same amount that a fully paid order shows in
        // its single payment row.
        tvTotalPrice.setText(AppUtil.formatMoney(mMulaOrder.getOrderPrice().getOfficeBackPrice()));
        billCarstylename.setText(mMulaOrder.getOrderPrice().getCarTypeName());
        String text6 = "RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getCrossingPrice());
        billRm6.setText(text6);
        // The offer price is a discount, so it is shown with a leading minus.
        String text5 = "-RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getOfferPrice());
        billRm5.setText(text5);
        String bridgePrice = "RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getBridgePrice());
        passbrigePriceText.setText(bridgePrice);

        // For order type 3, the combo and overtime rows are shown and the base fee row is hidden;
        // every other type shows the base fee and hides the combo and timeout layouts.
        if (mMulaOrder.getOrderType() != 3) {//时租车不显示基本公里信息
          // bill_per_milemin is filled with the included mileage and minutes, in that order.
          tv_basefee_info.setText(String.format(getString(R.string.bill_per_milemin),
              mMulaOrder.getOrderPrice().getMileage(), mMulaOrder.getOrderPrice().getMin()));
          tv_basefee_price.setText("RM " + mMulaOrder.getOrderPrice().getBaseFee());
          billComboFareLayout.setVisibility(View.GONE);
          billTimeoutFareLayout.setVisibility(View.GONE);
          // The night fee row stays visible only when isExsitNightFee finds a nonzero night price.
          if (!isExsitNightFee()) {
            tv_mid_night_fee.setVisibility(View.GONE);
          }//时租车不需要显示夜间费
        } else {
          String  comboFare = "RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getComboFee());
          comboFareRm1.setText(comboFare);
          String  timeoutFare = "RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getOvertimeFee());
          timeoutFareRm.setText(timeoutFare);
          // The combo and overtime durations are shown in parentheses, followed by the hour unit
          // string.
          String  packageTime = "(" + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getComboTime(), "0") +
                  getString(R.string.bill_hour) + ")";
          comboFareTextDetail.setText(packageTime);
          String timeoutTime = "(" + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getOvertime(), "0") + getString(R.string.bill_hour) + ")";
          timeoutFareTextDetail.setText(timeoutTime);
          detailRemark.setVisibility(View.GONE);
          rlBaseFee.setVisibility(View.GONE);
          tv_mid_night_fee.setVisibility(View.GONE);
        }

        // Both peak rows are hidden first and at most one is shown again: type 1 shows the
        // proportion and price row, type 2 shows tv_mid_peak_fee, and any other type shows
        // neither, even when the flag is 1.
        tv_mid_peak_fee.setVisibility(View.GONE);
        rlPeakPrice.setVisibility(View.GONE);
        if (mMulaOrder.getOrderPrice().getIsPeakFloat() == 1) {
        //显示浮动费用
          if (mMulaOrder.getOrderType() == 1) {
            rlPeakPrice.setVisibility(View.VISIBLE);
            tvPeakFeeTitle.setText(
                mActivity.getString(R.string.peak_price, AppUtil.formatMoney(Double.valueOf(mMulaOrder.getOrderPrice().getPeakFloatProportion()))));

            tvPeakFee.setText("RM " + AppUtil.formatMoneyPlain(Double.valueOf(mMulaOrder.getOrderPrice().getPeakFloatPrice())));
          } else if(mMulaOrder.getOrderType() == 2){
            tv_mid_peak_fee.setVisibility(View.VISIBLE);
          }
        }

        // A paid order hides the not-paid image; an unpaid order hides the whole paid section
        // instead.
        if (mMulaOrder.isPaid()) {
            notPayLayout.setVisibility(View.GONE);
            // For a part-offline payment, the pay mode is overwritten with "1" and then "3" so
            // that showPaidAmount labels the online amount and the offline amount. The order's pay
            // mode is left at "3" afterwards.
            if (isLrPartPay()) {
              mMulaOrder.getOrderPrice().setPayMode("1");
              String userPayAmountOnline = "RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getUserPayAmountOnline());
              showPaidAmount(paymentLayout, paymentStyle, billPaymentmoney, userPayAmountOnline);
              mMulaOrder.getOrderPrice().setPayMode("3");
              String amountOffline = "RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getAmountOffline());
              showPaidAmount(paymentLayout2, paymentStyle2, billPaymentmoney2, amountOffline);
            } else {
              String officeBackPrice = "RM " + AppUtil.formatMoney(mMulaOrder.getOrderPrice().getOfficeBackPrice());
              showPaidAmount(paymentLayout, paymentStyle, billPaymentmoney, officeBackPrice);
            }
        } else {
          hasPayedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cost_detail;
    }

    @Override
    public PersonPayDetaiPresenter createPresenter() {
        return new PersonPayDetaiPresenter(this);
    }

  private boolean isExsitNightFee() {
        // A null night price, or one that parses to zero such as "0.00", counts as no night fee,
        // while "5" counts as one; a non-numeric string makes parseDouble throw
        // NumberFormatException.
        return mMulaOrder.getOrderPrice().getNightPrice() != null
            && Double.parseDouble(mMulaOrder.getOrderPrice().getNightPrice()) != 0;
    }

    /**
     * 是否部分线下付款
     */
    private boolean isLrPartPay(){
        // The constant comes first, so a null pay mode gives false instead of throwing.
        return "11".equals(mMulaOrder.getOrderPrice().getPayMode());
    }

    /**
     * 显示已付款中的一种
     */
    private void showPaidAmount(RelativeLayout payLayout, TextView paymentText, TextView amountText, String amountStr){
        payLayout.setVisibility(View.VISIBLE);
        // The pay mode code is turned into a readable label; codes 1 to 8 and 10 to 12 have
        // labels, and any other code, such as "9", is shown as it is.
        String payMode = mMulaOrder.getOrderPrice().getPayMode();

        if("1".equals(payMode)){
          payMode = getString(R.string.bill_online);
        } else if("2".equals(payMode)) {
          payMode = getString(R.string.bill_cash);
        } else if("3".equals(payMode)) {
          payMode = getString(R.string.bill_unionpay);
        } else if("4".equals(payMode)){
          payMode = getString(R.string.bill_alipay);
        } else if("5".equals(payMode)){
          payMode = getString(R.string.bill_company_credit);
        } else if("6".equals(payMode)){
          payMode = getString(R.string.bill_mastercard);
        } else if("7".equals(payMode)){
          payMode = getString(R.string.bill_wxpay);
        } else if("8".equals(payMode)){
          payMode = getString(R.string.my_company_account);
        } else if("10".equals(payMode)){
          payMode = getString(R.string.payod_offline_pay);
        } else if("11".equals(payMode)){
          payMode = getString(R.string.payod_partoffline_pay);
        } else if("12".equals(payMode)){
          payMode = getString(R.string.applePay);
        }
        paymentText.setText(payMode);
        // The amount comes ready-formatted from the caller, so one method serves both the online
        // row and the offline row.
        amountText.setText(amountStr);
    }
}
