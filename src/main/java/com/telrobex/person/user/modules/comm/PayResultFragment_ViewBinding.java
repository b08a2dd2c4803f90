/*
 * Looks up seven views of PayResultFragment by id and assigns them to its fields. It sets no
 * listeners. unbind clears the fields once and throws IllegalStateException if called again.
 */
package com.telrobex.person.user.modules.comm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class PayResultFragment_ViewBinding implements Unbinder {
  private PayResultFragment target;

  public PayResultFragment_ViewBinding(PayResultFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must contain all seven views.
    target.tvLrAmount = Utils.findRequiredViewAsType(source, R.id.tv_lr_amount, "field 'tvLrAmount'", TextView.class);
    target.tvCashAmount = Utils.findRequiredViewAsType(source, R.id.tv_cash_amount, "field 'tvCashAmount'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.llOnlinePay = Utils.findRequiredViewAsType(source, R.id.ll_online_pay, "field 'llOnlinePay'", LinearLayout.class);
    target.llCashPay = Utils.findRequiredViewAsType(source, R.id.ll_cash_pay, "field 'llCashPay'", LinearLayout.class);
    target.mtbTitleBar = Utils.findRequiredViewAsType(source, R.id.mtb_title_bar, "field 'mtbTitleBar'", MulaTitleBar.class);
    target.tvPaySuccess = Utils.findRequiredViewAsType(source, R.id.tv_pay_success, "field 'tvPaySuccess'", TextView.class);
  }

  @Override
  public void unbind() {
    PayResultFragment target = this.target;
    // target is nulled first, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLrAmount = null;
    target.tvCashAmount = null;
    target.tvServiceCharge = null;
    target.llOnlinePay = null;
    target.llCashPay = null;
    target.mtbTitleBar = null;
    target.tvPaySuccess = null;
  }
}
