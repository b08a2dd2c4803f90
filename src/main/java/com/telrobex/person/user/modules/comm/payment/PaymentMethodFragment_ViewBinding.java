/*
 * Connects PaymentMethodFragment's view fields to the inflated layout and routes clicks on its
 * four radio buttons to the fragment's onClick. The constructor looks each view up by id under
 * source and writes it straight into the fragment's fields, so those fields must not be private.
 * unbind undoes all of it and clears the stored fragment reference, so a second unbind throws.
 */
package com.telrobex.person.user.modules.comm.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class PaymentMethodFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, which uses it to detect a repeated call.
   */
  private PaymentMethodFragment fragment;

  /**
   * The clickable views are kept here, apart from the fragment fields, so unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View cashPayView;
  private View tngPayView;
  private View walletPayView;
  private View lrCashPayView;

  public PaymentMethodFragment_ViewBinding(final PaymentMethodFragment target, View source) {
    fragment = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    View view;
    // findRequiredView throws IllegalStateException when the id is not in the layout; the
    // description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.rb_cash_pay, "field 'rbCashPay' and method 'onClick'");
    target.rbCashPay = Utils.castView(view, R.id.rb_cash_pay, "field 'rbCashPay'", RadioButton.class);
    cashPayView = view;
    // Clicks go through ButterKnife's DebouncingOnClickListener before the fragment's own
    // FastClickUtil check, so a repeated tap has to get past both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tng_pay, "field 'rbTngPay' and method 'onClick'");
    target.rbTngPay = Utils.castView(view, R.id.rb_tng_pay, "field 'rbTngPay'", RadioButton.class);
    tngPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_wallet_pay, "field 'rbWalletPay' and method 'onClick'");
    target.rbWalletPay = Utils.castView(view, R.id.rb_wallet_pay, "field 'rbWalletPay'", RadioButton.class);
    walletPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_lrcash_pay, "field 'rbLrCashPay' and method 'onClick'");
    target.rbLrCashPay = Utils.castView(view, R.id.rb_lrcash_pay, "field 'rbLrCashPay'", RadioButton.class);
    lrCashPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llWalletDisabled = Utils.findRequiredViewAsType(source, R.id.ll_wallet_disabled, "field 'llWalletDisabled'", LinearLayout.class);
    target.llLrcashDisabled = Utils.findRequiredViewAsType(source, R.id.ll_lrcash_disabled, "field 'llLrcashDisabled'", LinearLayout.class);
    // The three divider views are bound as plain View with no cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvWalletBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentMethodFragment target = fragment;
    // fragment is cleared right after this check, so any later unbind ends up here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    target.titleBar = null;
    target.rbCashPay = null;
    target.rbTngPay = null;
    target.rbWalletPay = null;
    target.rbLrCashPay = null;
    target.llWalletDisabled = null;
    target.llLrcashDisabled = null;
    target.viewLine = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.tvWalletBalance = null;

    // Removing the listeners from the saved views means the detached views no longer hold a
    // reference to the fragment through the anonymous classes.
    cashPayView.setOnClickListener(null);
    cashPayView = null;
    tngPayView.setOnClickListener(null);
    tngPayView = null;
    walletPayView.setOnClickListener(null);
    walletPayView = null;
    lrCashPayView.setOnClickListener(null);
    lrCashPayView = null;
  }
}
