/*
 * Connects BillingRecordFragment to its inflated layout. The constructor looks up each view by id
 * in source and stores it in the matching field of target, and unbind nulls those fields so the
 * fragment stops holding the views.
 */
package com.telrobex.person.user.modules.comm.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class BillingRecordFragment_ViewBinding implements Unbinder {

  private BillingRecordFragment target;

  public BillingRecordFragment_ViewBinding(BillingRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into the error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'",
        MulaTitleBar.class);
    target.tvAmountMoney = Utils
        .findRequiredViewAsType(source, R.id.tvAmountMoney, "field 'tvAmountMoney'",
            TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'",
        TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'",
        TextView.class);
    target.tvTransactionAccount = Utils
        .findRequiredViewAsType(source, R.id.tvTransactionAccount, "field 'tvTransactionAccount'",
            TextView.class);
    target.tvRemark = Utils
        .findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    BillingRecordFragment target = this.target;
    // target doubles as the bound flag, so a second unbind call throws instead of clearing the
    // fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.tvAmountMoney = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvTransactionAccount = null;
    target.tvRemark = null;
  }
}
