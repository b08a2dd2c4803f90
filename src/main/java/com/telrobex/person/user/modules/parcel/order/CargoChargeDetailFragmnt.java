/*
 * Shows the fee breakdown of a cargo order passed in through the arguments. Everything happens in
 * initView, which reads the order and fills every fee row. It uses the actual total in the five
 * paid or in-transit statuses and the estimated total otherwise. In those same statuses it also
 * shows the crossing, additional-fee and payment rows, and it hides the crossing and
 * additional-fee rows in any other status. The title bar's right text opens a web page with the
 * charge standard for the order's start coordinates.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mmin18.widget.FlexLayout;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;
import java.util.Map;

public class CargoChargeDetailFragmnt  extends BaseFragment {

    private CargoOrder cargoOrder;

    @BindView(R.id.mtb_title_bar) MulaTitleBar mtbTitleBar;
    /*总价*/
    @BindView(R.id.tv_total_price)TextView tvTotalPrice;
    @BindView(R.id.tv_car_style) TextView tvCarStyle;
    /*起步价*/
    @BindView(R.id.tv_starting_price)TextView tvStartingPrice;
    @BindView(R.id.tv_over_distance) TextView tvOverDistance;
    @BindView(R.id.tv_over_distance_price) TextView tvOverDistancePrice;
    @BindView(R.id.tv_night_service_charge) TextView tvNightServiceCharge;
    @BindView(R.id.tv_coupon_deduction_value)TextView tvCouponDeductionValue;
    @BindView(R.id.tv_remote_surcharge) TextView tvRemoteSurcharge;
    @BindView(R.id.tv_door_to_door_service_fee)TextView tvDoorToDoorServiceFee;
    @BindView(R.id.tv_unit_rm)TextView tvUnitRm;
    @BindView(R.id.tv_left_line) View tvLeftLine;
    @BindView(R.id.tv_right_line) View tvRightLine;
    /*高速通行费*/
    @BindView(R.id.tv_high_speed_charge_title) TextView tvHighSpeedChargeTitle;
    @BindView(R.id.rl_high_speed_charge_title) RelativeLayout rlHighSpeedChargeTitle;/*根据是否已支付进行显示和隐藏*/
    @BindView(R.id.tv_high_speed_charge_value) TextView tvHighSpeedChargeValue;
    /*其他费用*/
    @BindView(R.id.tv_additional_fee_title) TextView tvAdditionalFeeTitle;
    @BindView(R.id.rl_additional_fee_title) RelativeLayout rlAdditionalFeeTitle;
    @BindView(R.id.tv_additional_fee_value) TextView tvAdditionalFeeValue;
    /*支付方式/结算金额*/
    @BindView(R.id.flPaymentMode) FlexLayout flPaymentMode;
    @BindView(R.id.tv_payment_mode) TextView tvPaymentMode;
    @BindView(R.id.rl_payment_mode) RelativeLayout rlPaymentMode;
    @BindView(R.id.tv_payment_mode_title) TextView tvPaymentModeTitle;
    @BindView(R.id.tv_payment_mode_value) TextView tvPaymentModeValue;
    @BindView(R.id.tv_settlement_amount) TextView tvSettlementAmount;
    @BindView(R.id.rl_settlement_amount) RelativeLayout rlSettlementAmount;
    @BindView(R.id.tv_settlement_amount_value) TextView tvSettlementAmountValue;
    /*司机收益*/
    @BindView(R.id.tv_driver_income) TextView tvDriverIncome;
    @BindView(R.id.rl_driver_income) RelativeLayout rlDriverIncome;
    @BindView(R.id.tv_driver_income_value) TextView tvDriverIncomeValue;
    @BindView(R.id.rl_starting_price) RelativeLayout rlStartPrice;
    @BindView(R.id.rl_over_distance) RelativeLayout rlOverDistance;
    @BindView(R.id.rl_night_service_charge_title) RelativeLayout rlNightServiceChargeTitle;
    @BindView(R.id.tv_night_service_charge_title) TextView tvNightServiceChargeTitle;
    @BindView(R.id.rl_coupon_deduction_value_title) RelativeLayout rlCouponDeductionValueTitle;
    @BindView(R.id.tv_coupon_deduction_value_title) TextView tvCouponDeductionValueTitle;
    @BindView(R.id.rl_remote_surcharge_title) RelativeLayout rlRemoteSurchargeTitle;
    @BindView(R.id.tv_remote_surcharge_title) TextView tvRemoteSurchargeTitle;
    @BindView(R.id.rl_door_to_door_service_fee_title) RelativeLayout rlDoorToDoorServiceFeeTitle;
    @BindView(R.id.tv_door_to_door_service_fee_title) TextView tvDoorToDoorServiceFeeTitle;
    /*泵出费*/
    @BindView(R.id.rl_pumping_out) RelativeLayout rlPumpingOut;
    @BindView(R.id.tv_pumping_out) TextView tvPumpingOut;
    @BindView(R.id.tv_pumping_out_value) TextView tvPumpingOutValue;

    /**
     * Stores the order under "CargoOrder", the key initView reads.
     */
    public static CargoChargeDetailFragmnt newInstance(IFragmentParams<CargoOrder> orderIFragmentParams){
        CargoChargeDetailFragmnt cargoChargeDetailFragmnt = new CargoChargeDetailFragmnt();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CargoOrder", orderIFragmentParams.params);
        cargoChargeDetailFragmnt.setArguments(bundle);
        return cargoChargeDetailFragmnt;
    }

    @Override
    protected void initView() {
        mtbTitleBar.setTitle(getString(R.string.charge_detail));
        // The click lambda reads cargoOrder only when tapped, so it sees the value assigned a few
        // lines below. It passes the start lat/lon as a ParcelChargeStandard request to
        // CommonWebFragment.
        mtbTitleBar.setRightText(getString(R.string.standard)).setOnClickListener(view -> {
            HashMap map = new HashMap();
            map.put("lat", cargoOrder.getExSlat());
            map.put("lon", cargoOrder.getExSlon());
            FragmentJumper.startFragment(mActivity, CommonWebFragment.class, new IFragmentParams(new RequestParam(RequestType.ParcelChargeStandard, map)));
        });

        // No null check is made here, so this fragment expects to be built through newInstance
        // with arguments set.
        cargoOrder = (CargoOrder) getArguments().getSerializable("CargoOrder");

        /*各个价格控制*/
        if(cargoOrder.getOrderStatus() == OrderStatus.cargo_initiate_payment
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_passenger_paid
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_driver_picked_up
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_arrival_receipt_point
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_signed_goods ) {

            tvTotalPrice.setText(AppUtil.formatMoney(cargoOrder.getAcAllPrice()));

        }else{

            tvTotalPrice.setText(AppUtil.formatMoney(cargoOrder.getExAllPrice()));

        }
        tvCarStyle.setText(String.format(getString(R.string.car_type), cargoOrder.getCargoTypeName()));
        tvStartingPrice.setText(AppUtil.formatMoney(cargoOrder.getStartPrice()));
        // The over-mileage amount is formatted with formatMoney and placed into the over_distance
        // template, while the price for it goes into its own view.
        tvOverDistance.setText(String.format(getString(R.string.over_distance), AppUtil.formatMoney(cargoOrder.getOverMileage())));
        tvOverDistancePrice.setText(AppUtil.formatMoney(cargoOrder.getOverMileagePrice()));
        tvNightServiceCharge.setText(AppUtil.formatMoney(cargoOrder.getNightPrice()));
        // The discount is prefixed with a minus sign, so an offer of 5 shows as "-" followed by
        // formatMoney's text for 5.
        tvCouponDeductionValue.setText("-" + AppUtil.formatMoney(cargoOrder.getOfferPrice()));
        tvRemoteSurcharge.setText(AppUtil.formatMoney(cargoOrder.getDistantAddPrice()));
        // The cast to Object makes Java resolve this call to a formatMoney overload that takes
        // Object.
        tvDoorToDoorServiceFee.setText(AppUtil.formatMoney((Object) cargoOrder.getUpDoorServicePrice()));
        /*根据是否有高速路费的不同进行隐藏处理*/
        if(cargoOrder.getOrderStatus() == OrderStatus.cargo_initiate_payment
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_passenger_paid
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_driver_picked_up
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_arrival_receipt_point
                || cargoOrder.getOrderStatus() == OrderStatus.cargo_signed_goods){
            // A crossing price of exactly 0 hides the whole row. Any other value, such as 12, is
            // formatted and placed into the price_unit template.
            if (cargoOrder.getCrossingPrice() == 0) {
                rlHighSpeedChargeTitle.setVisibility(View.GONE);
            } else {
                tvHighSpeedChargeValue.setText(String.format(getString(R.string.price_unit), AppUtil.formatMoney(cargoOrder.getCrossingPrice())));
            }
            /*其他费用*/
            if (cargoOrder.getAddPrice() == 0) {
                rlAdditionalFeeTitle.setVisibility(View.GONE);
            } else {
                tvAdditionalFeeValue.setText(String.format(getString(R.string.price_unit), AppUtil.formatMoney(cargoOrder.getAddPrice())));
            }
            /*支付方式*/
            if (cargoOrder.getOrderStatus() != OrderStatus.cargo_initiate_payment) {
                flPaymentMode.setVisibility(View.VISIBLE);
                rlPaymentMode.setVisibility(View.VISIBLE);
                tvPaymentModeValue.setText(String.valueOf("RM " + AppUtil.formatMoney(cargoOrder.getPayPrice())));
            }
            // Codes 1 to 7 set the payment title text. Codes with no case, such as 9 or 0, leave
            // the texts as the layout defines them.
            switch (cargoOrder.getAcPaymentMode()) {
                case 1:
                    tvPaymentModeTitle.setText(getString(R.string.cash));
                    break;
                case 2:
                    tvPaymentModeTitle.setText(getString(R.string.balance));
                    break;
                case 3:
                    tvPaymentModeTitle.setText(getString(R.string.byyeepay));
                    break;
                case 4:
                    tvPaymentModeTitle.setText(getString(R.string.paytm));
                    break;
                case 5:
                    tvPaymentModeTitle.setText(getString(R.string.wechat_pay));
                    break;
                case 6:
                    tvPaymentModeTitle.setText(getString(R.string.ali_pay));
                    break;
                case 7:
                    tvPaymentModeTitle.setText(getString(R.string.tng));
                    break;
                case 8:
                    tvPaymentMode.setText(R.string.fullDeduction);
                    break;
                case 10:
                    tvPaymentMode.setText(R.string.va);
                    break;
                case 11:
                    tvPaymentMode.setText(R.string.zco);
                    break;
                case 12:
                    tvPaymentMode.setText(R.string.mula_pay);
                    break;
            }
        } else {
            /*各个费用控制的隐藏*/
            rlHighSpeedChargeTitle.setVisibility(View.GONE);
            rlAdditionalFeeTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cargo_chargedetail;
    }
}
