/*
 * Connects the dialog's layout views to its fields and routes clicks on the close, help, detail
 * and confirm views to MulaPayDialog.onClick. The constructor finds each view in the source
 * hierarchy and assigns it to the dialog. The four clickable views are also kept here so that
 * unbind can remove their listeners. unbind clears every field and can succeed only once per
 * binding.
 */
package com.ixdatro.common.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.ixdatro.common.R;

public class MulaPayDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private MulaPayDialog target;

  /**
   * These four fields hold the views that got click listeners, so unbind can still reach them
   * after the dialog's own fields are nulled.
   */
  private View viewIvClose;

  private View viewPaySos;

  private View viewTvCheckDetail;

  private View viewTvCommitPj;

  @UiThread
  public MulaPayDialog_ViewBinding(final MulaPayDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method from the description string
    // if the id is missing from the source view. A layout without one of these views therefore
    // fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener ignores further clicks until the current one has been handled, then
    // forwards to onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_sos, "field 'paySos' and method 'onClick'");
    target.paySos = Utils.castView(view, R.id.pay_sos, "field 'paySos'", ImageView.class);
    viewPaySos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are found and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUnitRm = Utils.findRequiredViewAsType(source, R.id.tv_unit_rm, "field 'tvUnitRm'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_detail, "field 'tvCheckDetail' and method 'onClick'");
    target.tvCheckDetail = Utils.castView(view, R.id.tv_check_detail, "field 'tvCheckDetail'", TextView.class);
    viewTvCheckDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit_pj, "field 'tvCommitPj' and method 'onClick'");
    target.tvCommitPj = Utils.castView(view, R.id.tv_commit_pj, "field 'tvCommitPj'", TextView.class);
    viewTvCommitPj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbElectronicReceipt = Utils.findRequiredViewAsType(source, R.id.cb_electronic_receipt, "field 'cbElectronicReceipt'", CheckBox.class);
    target.etElectronicReceipt = Utils.findRequiredViewAsType(source, R.id.et_electronic_receipt, "field 'etElectronicReceipt'", EditText.class);
    target.tvCouponStatus = Utils.findRequiredViewAsType(source, R.id.tv_coupon_status, "field 'tvCouponStatus'", TextView.class);
    target.spSpace = Utils.findRequiredViewAsType(source, R.id.sp_space, "field 'spSpace'", Space.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.rl_amount = Utils.findRequiredViewAsType(source, R.id.rl_amount, "field 'rl_amount'", RelativeLayout.class);
    target.rl_electronic_receipts = Utils.findRequiredViewAsType(source, R.id.rl_electronic_receipts, "field 'rl_electronic_receipts'", FlexLayout.class);
    target.rl_discount = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'rl_discount'", LinearLayout.class);
    target.ll_default_pay_mode = Utils.findRequiredViewAsType(source, R.id.ll_default_pay_mode, "field 'll_default_pay_mode'", LinearLayout.class);
    target.s_space = Utils.findRequiredViewAsType(source, R.id.s_space, "field 's_space'", Space.class);
    target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tv_service_charge'", TextView.class);
    target.tvPayMode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'tvPayMode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MulaPayDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.paySos = null;
    target.tvTitle = null;
    target.tvUnitRm = null;
    target.tvTotalPrice = null;
    target.tvCheckDetail = null;
    target.tvCommitPj = null;
    target.cbElectronicReceipt = null;
    target.etElectronicReceipt = null;
    target.tvCouponStatus = null;
    target.spSpace = null;
    target.tvPayAmount = null;
    target.rl_amount = null;
    target.rl_electronic_receipts = null;
    target.rl_discount = null;
    target.ll_default_pay_mode = null;
    target.s_space = null;
    target.tv_service_charge = null;
    target.tvPayMode = null;

    // Removing the listeners stops these views from keeping a reference to the dialog through the
    // anonymous listener classes.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewPaySos.setOnClickListener(null);
    viewPaySos = null;
    viewTvCheckDetail.setOnClickListener(null);
    viewTvCheckDetail = null;
    viewTvCommitPj.setOnClickListener(null);
    viewTvCommitPj = null;
  }
}
