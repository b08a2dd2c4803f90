/*
 * Binds each child view of the fee-detail layout to a field on CargoChargeDetailFragmnt, and later
 * clears those fields again. The constructor looks up every id under the given root view, casts it
 * to the declared widget type and assigns it. A missing id or a wrong widget type fails at that
 * point, before the fragment can use a half-filled set of fields. unbind() reverses the
 * assignments and may run only once per binding instance. The fields must stay non-private on the
 * fragment, because this class writes them directly.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

/**
 * Implements Unbinder, so the fragment can keep this object and call unbind() on it when its views
 * should be released.
 */
public class CargoChargeDetailFragmnt_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() uses null here as its marker that the
     * bindings are already cleared.
     */
    private CargoChargeDetailFragmnt target;

    /**
     * source is the root view the ids are searched under, typically the fragment's inflated
     * layout. The lookups run in declaration order, and the first failing one throws, so later
     * fields stay unassigned.
     */
    public CargoChargeDetailFragmnt_ViewBinding(CargoChargeDetailFragmnt target, View source) {
        this.target = target;

        // The quoted string is used only in the error message when the id is absent or the view
        // has another type. It has no effect on lookup.
        target.mtbTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mtbTitleBar'", MulaTitleBar.class);
        target.tvUnitRm = Utils.findRequiredViewAsType(source, R.id.tv_unit_rm, "field 'tvUnitRm'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvCarStyle = Utils.findRequiredViewAsType(source, R.id.tv_car_style, "field 'tvCarStyle'", TextView.class);
        target.tvStartingPrice = Utils.findRequiredViewAsType(source, R.id.tv_starting_price, "field 'tvStartingPrice'", TextView.class);
        target.rlStartPrice = Utils.findRequiredViewAsType(source, R.id.rl_start_price, "field 'rlStartPrice'", RelativeLayout.class);
        target.tvOverDistance = Utils.findRequiredViewAsType(source, R.id.tv_over_distance, "field 'tvOverDistance'", TextView.class);
        target.tvOverDistancePrice = Utils.findRequiredViewAsType(source, R.id.tv_over_distance_price, "field 'tvOverDistancePrice'", TextView.class);
        target.rlOverDistance = Utils.findRequiredViewAsType(source, R.id.rl_over_distance, "field 'rlOverDistance'", RelativeLayout.class);
        target.tvNightServiceChargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_night_service_charge_title, "field 'tvNightServiceChargeTitle'", TextView.class);
        target.tvNightServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_night_service_charge, "field 'tvNightServiceCharge'", TextView.class);
        target.rlNightServiceChargeTitle = Utils.findRequiredViewAsType(source, R.id.rl_night_service_charge_title, "field 'rlNightServiceChargeTitle'", RelativeLayout.class);
        target.tvRemoteSurchargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_remote_surcharge_title, "field 'tvRemoteSurchargeTitle'", TextView.class);
        target.tvRemoteSurcharge = Utils.findRequiredViewAsType(source, R.id.tv_remote_surcharge, "field 'tvRemoteSurcharge'", TextView.class);
        target.rlRemoteSurchargeTitle = Utils.findRequiredViewAsType(source, R.id.rl_remote_surcharge_title, "field 'rlRemoteSurchargeTitle'", RelativeLayout.class);
        target.tvDoorToDoorServiceFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_service_fee_title, "field 'tvDoorToDoorServiceFeeTitle'", TextView.class);
        target.tvDoorToDoorServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_service_fee, "field 'tvDoorToDoorServiceFee'", TextView.class);
        target.rlDoorToDoorServiceFeeTitle = Utils.findRequiredViewAsType(source, R.id.rl_door_to_door_service_fee_title, "field 'rlDoorToDoorServiceFeeTitle'", RelativeLayout.class);
        target.tvCouponDeductionValueTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_deduction_value_title, "field 'tvCouponDeductionValueTitle'", TextView.class);
        target.tvCouponDeductionValue = Utils.findRequiredViewAsType(source, R.id.tv_coupon_deduction_value, "field 'tvCouponDeductionValue'", TextView.class);
        target.rlCouponDeductionValueTitle = Utils.findRequiredViewAsType(source, R.id.rl_coupon_deduction_value_title, "field 'rlCouponDeductionValueTitle'", RelativeLayout.class);
        target.tvHighSpeedChargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_high_speed_charge_title, "field 'tvHighSpeedChargeTitle'", TextView.class);
        target.tvHighSpeedChargeValue = Utils.findRequiredViewAsType(source, R.id.tv_high_speed_charge_value, "field 'tvHighSpeedChargeValue'", TextView.class);
        target.rlHighSpeedChargeTitle = Utils.findRequiredViewAsType(source, R.id.rl_high_speed_charge_title, "field 'rlHighSpeedChargeTitle'", RelativeLayout.class);
        target.tvAdditionalFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_additional_fee_title, "field 'tvAdditionalFeeTitle'", TextView.class);
        target.tvAdditionalFeeValue = Utils.findRequiredViewAsType(source, R.id.tv_additional_fee_value, "field 'tvAdditionalFeeValue'", TextView.class);
        target.rlAdditionalFeeTitle = Utils.findRequiredViewAsType(source, R.id.rl_additional_fee_title, "field 'rlAdditionalFeeTitle'", RelativeLayout.class);
        target.tvPaymentMode = Utils.findRequiredViewAsType(source, R.id.tv_payment_mode, "field 'tvPaymentMode'", TextView.class);
        // findRequiredView returns a plain View with no cast, so these two separator fields accept
        // any widget type the layout uses for these ids.
        target.tvLeftLine = Utils.findRequiredView(source, R.id.tv_left_line, "field 'tvLeftLine'");
        target.tvRightLine = Utils.findRequiredView(source, R.id.tv_right_line, "field 'tvRightLine'");
        // FlexLayout comes from an external widget library. If the layout switches this id to
        // another container class, the cast here fails at bind time.
        target.flPaymentMode = Utils.findRequiredViewAsType(source, R.id.fl_payment_mode, "field 'flPaymentMode'", FlexLayout.class);
        target.tvPaymentModeTitle = Utils.findRequiredViewAsType(source, R.id.tv_payment_mode_title, "field 'tvPaymentModeTitle'", TextView.class);
        target.tvPaymentModeValue = Utils.findRequiredViewAsType(source, R.id.tv_payment_mode_value, "field 'tvPaymentModeValue'", TextView.class);
        // The field rlPaymentMode is bound to the id rl_paymen_mode. The R.id name must match the
        // layout resource exactly, or the lookup throws.
        target.rlPaymentMode = Utils.findRequiredViewAsType(source, R.id.rl_paymen_mode, "field 'rlPaymentMode'", RelativeLayout.class);
        target.tvPumpingOut = Utils.findRequiredViewAsType(source, R.id.tv_pumping_out, "field 'tvPumpingOut'", TextView.class);
        target.tvPumpingOutValue = Utils.findRequiredViewAsType(source, R.id.tv_pumping_out_value, "field 'tvPumpingOutValue'", TextView.class);
        target.rlPumpingOut = Utils.findRequiredViewAsType(source, R.id.rl_pumping_out, "field 'rlPumpingOut'", RelativeLayout.class);
        target.tvDriverIncome = Utils.findRequiredViewAsType(source, R.id.tv_driver_income, "field 'tvDriverIncome'", TextView.class);
        target.tvDriverIncomeValue = Utils.findRequiredViewAsType(source, R.id.tv_driver_income_value, "field 'tvDriverIncomeValue'", TextView.class);
        target.rlDriverIncome = Utils.findRequiredViewAsType(source, R.id.rl_driver_income, "field 'rlDriverIncome'", RelativeLayout.class);
        target.tvSettlementAmount = Utils.findRequiredViewAsType(source, R.id.tv_settlement_amount, "field 'tvSettlementAmount'", TextView.class);
        target.tvSettlementAmountValue = Utils.findRequiredViewAsType(source, R.id.tv_settlement_amount_value, "field 'tvSettlementAmountValue'", TextView.class);
        target.rlSettlementAmount = Utils.findRequiredViewAsType(source, R.id.rl_settlement_amount, "field 'rlSettlementAmount'", RelativeLayout.class);
    }

    /**
     * Not idempotent. A second call throws instead of doing nothing, so callers must pair each
     * binding with exactly one unbind().
     */
    @Override
    public void unbind() {
        CargoChargeDetailFragmnt target = this.target;
        // Catches a repeated unbind() on the same instance. The message makes such a double call
        // visible instead of it silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that, after this point, the binding holds no reference to
        // the fragment even if a later line were to throw.
        this.target = null;

        // Nulls every field set in the constructor. After this, any access to these fields from
        // the fragment sees null rather than a view from the old layout.
        target.mtbTitleBar = null;
        target.tvUnitRm = null;
        target.tvTotalPrice = null;
        target.tvCarStyle = null;
        target.tvStartingPrice = null;
        target.rlStartPrice = null;
        target.tvOverDistance = null;
        target.tvOverDistancePrice = null;
        target.rlOverDistance = null;
        target.tvNightServiceChargeTitle = null;
        target.tvNightServiceCharge = null;
        target.rlNightServiceChargeTitle = null;
        target.tvRemoteSurchargeTitle = null;
        target.tvRemoteSurcharge = null;
        target.rlRemoteSurchargeTitle = null;
        target.tvDoorToDoorServiceFeeTitle = null;
        target.tvDoorToDoorServiceFee = null;
        target.rlDoorToDoorServiceFeeTitle = null;
        target.tvCouponDeductionValueTitle = null;
        target.tvCouponDeductionValue = null;
        target.rlCouponDeductionValueTitle = null;
        target.tvHighSpeedChargeTitle = null;
        target.tvHighSpeedChargeValue = null;
        target.rlHighSpeedChargeTitle = null;
        target.tvAdditionalFeeTitle = null;
        target.tvAdditionalFeeValue = null;
        target.rlAdditionalFeeTitle = null;
        target.tvPaymentMode = null;
        target.tvLeftLine = null;
        target.tvRightLine = null;
        target.flPaymentMode = null;
        target.tvPaymentModeTitle = null;
        target.tvPaymentModeValue = null;
        target.rlPaymentMode = null;
        target.tvPumpingOut = null;
        target.tvPumpingOutValue = null;
        target.rlPumpingOut = null;
        target.tvDriverIncome = null;
        target.tvDriverIncomeValue = null;
        target.rlDriverIncome = null;
        target.tvSettlementAmount = null;
        target.tvSettlementAmountValue = null;
        target.rlSettlementAmount = null;
    }
}
