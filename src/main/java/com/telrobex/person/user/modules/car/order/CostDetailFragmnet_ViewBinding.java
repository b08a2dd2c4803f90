/*
 * Looks up each view that CostDetailFragmnet uses by its resource id inside a given root view,
 * casts it and stores it in the matching fragment field, then clears all those fields again in
 * unbind. The constructor must run on a layout that holds every listed id, because each lookup is
 * required. unbind is its inverse and works once per binding. No listeners are attached, so the
 * binding only fills and empties fields.
 */
package com.telrobex.person.user.modules.car.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

/**
 * Implementing Unbinder gives the holder of this object one unbind method that releases every view
 * reference set by the constructor.
 */
public class CostDetailFragmnet_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null value to detect that the
     * bindings were already cleared.
     */
    private CostDetailFragmnet target;

    /**
     * Each of the 39 lookups searches source for the id and casts the result to the given class. A
     * missing id, or a view of another class, throws at once with the quoted field name in the
     * message. A layout change that drops or retypes any of these ids therefore fails here, not at
     * the field's first use.
     */
    public CostDetailFragmnet_ViewBinding(CostDetailFragmnet target, View source) {
        this.target = target;

        // The quoted third argument only feeds the error message; when the view is found it has no
        // effect on the result.
        target.tvUnitRm = Utils.findRequiredViewAsType(source, R.id.tv_unit_rm, "field 'tvUnitRm'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.billList5 = Utils.findRequiredViewAsType(source, R.id.bill_list_5, "field 'billList5'", TextView.class);
        target.payDetailBackgrouond = Utils.findRequiredViewAsType(source, R.id.pay_detail_backgrouond, "field 'payDetailBackgrouond'", LinearLayout.class);
        target.billCarstyle = Utils.findRequiredViewAsType(source, R.id.bill_carstyle, "field 'billCarstyle'", TextView.class);
        target.billCarstyleDetail = Utils.findRequiredViewAsType(source, R.id.bill_carstyle_detail, "field 'billCarstyleDetail'", TextView.class);
        target.billRm6 = Utils.findRequiredViewAsType(source, R.id.bill_rm_6, "field 'billRm6'", TextView.class);
        target.billRm5 = Utils.findRequiredViewAsType(source, R.id.bill_rm_5, "field 'billRm5'", TextView.class);
        target.billCarstylename = Utils.findRequiredViewAsType(source, R.id.bill_carstylename, "field 'billCarstylename'", TextView.class);
        target.paymentStyle = Utils.findRequiredViewAsType(source, R.id.payment_style, "field 'paymentStyle'", TextView.class);
        target.paymentStyle2 = Utils.findRequiredViewAsType(source, R.id.payment_style_2, "field 'paymentStyle2'", TextView.class);
        target.billPaymentmoney = Utils.findRequiredViewAsType(source, R.id.bill_paymentmoney, "field 'billPaymentmoney'", TextView.class);
        target.billPaymentmoney2 = Utils.findRequiredViewAsType(source, R.id.bill_paymentmoney_2, "field 'billPaymentmoney2'", TextView.class);
        target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.payment_layout, "field 'paymentLayout'", RelativeLayout.class);
        target.paymentLayout2 = Utils.findRequiredViewAsType(source, R.id.payment_layout_2, "field 'paymentLayout2'", RelativeLayout.class);
        target.whetherUserpayment = Utils.findRequiredViewAsType(source, R.id.whether_userpayment, "field 'whetherUserpayment'", TextView.class);
        target.comboFareText = Utils.findRequiredViewAsType(source, R.id.combo_fare_text, "field 'comboFareText'", TextView.class);
        target.comboFareTextDetail = Utils.findRequiredViewAsType(source, R.id.combo_fare_text_detail, "field 'comboFareTextDetail'", TextView.class);
        target.comboFareRm1 = Utils.findRequiredViewAsType(source, R.id.combo_fare_rm_1, "field 'comboFareRm1'", TextView.class);
        target.billComboFareLayout = Utils.findRequiredViewAsType(source, R.id.bill_combo_fare_layout, "field 'billComboFareLayout'", RelativeLayout.class);
        target.timeoutFareText = Utils.findRequiredViewAsType(source, R.id.timeout_fare_text, "field 'timeoutFareText'", TextView.class);
        target.timeoutFareTextDetail = Utils.findRequiredViewAsType(source, R.id.timeout_fare_text_detail, "field 'timeoutFareTextDetail'", TextView.class);
        target.timeoutFareRm = Utils.findRequiredViewAsType(source, R.id.timeout_fare_rm, "field 'timeoutFareRm'", TextView.class);
        target.billTimeoutFareLayout = Utils.findRequiredViewAsType(source, R.id.bill_timeout_fare_layout, "field 'billTimeoutFareLayout'", RelativeLayout.class);
        target.billList6 = Utils.findRequiredViewAsType(source, R.id.bill_list_6, "field 'billList6'", TextView.class);
        target.billList7 = Utils.findRequiredViewAsType(source, R.id.bill_list_7, "field 'billList7'", TextView.class);
        target.passbrigePriceText = Utils.findRequiredViewAsType(source, R.id.passbrige_price_text, "field 'passbrigePriceText'", TextView.class);
        target.detailRemark = Utils.findRequiredViewAsType(source, R.id.detail_remark, "field 'detailRemark'", TextView.class);
        // The titleBar id must hold a MulaTitleBar or a subclass; any other widget with that id
        // fails the cast and stops the constructor before the remaining fields are set.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MulaTitleBar.class);
        // notPayLayout is bound as an ImageView rather than a layout class, so the view at
        // not_pay_layout must be an ImageView or a subclass for this cast to succeed.
        target.notPayLayout = Utils.findRequiredViewAsType(source, R.id.not_pay_layout, "field 'notPayLayout'", ImageView.class);
        target.hasPayedLayout = Utils.findRequiredViewAsType(source, R.id.has_payed_layout, "field 'hasPayedLayout'", RelativeLayout.class);
        target.rlBaseFee = Utils.findRequiredViewAsType(source, R.id.rl_basefee, "field 'rlBaseFee'", RelativeLayout.class);
        target.tv_mid_night_fee = Utils.findRequiredViewAsType(source, R.id.tv_mid_night_fee, "field 'tv_mid_night_fee'", TextView.class);
        target.tv_mid_peak_fee = Utils.findRequiredViewAsType(source, R.id.tv_mid_peak_fee, "field 'tv_mid_peak_fee'", TextView.class);
        target.tv_basefee_info = Utils.findRequiredViewAsType(source, R.id.tv_basefee_info, "field 'tv_basefee_info'", TextView.class);
        target.tv_basefee_price = Utils.findRequiredViewAsType(source, R.id.tv_basefee_price, "field 'tv_basefee_price'", TextView.class);
        target.tvPeakFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_peak_fee_title, "field 'tvPeakFeeTitle'", TextView.class);
        target.tvPeakFee = Utils.findRequiredViewAsType(source, R.id.tv_peak_fee, "field 'tvPeakFee'", TextView.class);
        target.rlPeakPrice = Utils.findRequiredViewAsType(source, R.id.rl_peak_price, "field 'rlPeakPrice'", RelativeLayout.class);
    }

    /**
     * Nulls the same 39 fields the constructor set, so the fragment must not read any of them
     * after this call until a new binding fills them again.
     */
    @Override
    public void unbind() {
        // The local copy lets the lines below still reach the fragment after this.target is set to
        // null, which marks the binding as released.
        CostDetailFragmnet target = this.target;
        // A second call finds target null and throws, so each binding can be released exactly
        // once; the check runs before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the views of this layout;
        // afterwards these fields read as null in the fragment.
        target.tvUnitRm = null;
        target.tvTotalPrice = null;
        target.billList5 = null;
        target.payDetailBackgrouond = null;
        target.billCarstyle = null;
        target.billCarstyleDetail = null;
        target.billRm6 = null;
        target.billRm5 = null;
        target.billCarstylename = null;
        target.paymentStyle = null;
        target.paymentStyle2 = null;
        target.billPaymentmoney = null;
        target.billPaymentmoney2 = null;
        target.paymentLayout = null;
        target.paymentLayout2 = null;
        target.whetherUserpayment = null;
        target.comboFareText = null;
        target.comboFareTextDetail = null;
        target.comboFareRm1 = null;
        target.billComboFareLayout = null;
        target.timeoutFareText = null;
        target.timeoutFareTextDetail = null;
        target.timeoutFareRm = null;
        target.billTimeoutFareLayout = null;
        target.billList6 = null;
        target.billList7 = null;
        target.passbrigePriceText = null;
        target.detailRemark = null;
        target.titleBar = null;
        target.notPayLayout = null;
        target.hasPayedLayout = null;
        target.rlBaseFee = null;
        target.tv_mid_night_fee = null;
        target.tv_mid_peak_fee = null;
        target.tv_basefee_info = null;
        target.tv_basefee_price = null;
        target.tvPeakFeeTitle = null;
        target.tvPeakFee = null;
        target.rlPeakPrice = null;
    }
}
