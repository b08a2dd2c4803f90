/*
 * Connects RechargeFragment to its layout. The constructor stores the four display views in the
 * fragment's fields and hooks the two clickable views so their clicks reach the fragment's
 * onClick; unbind undoes both. References to the clickable views are kept in this object because
 * the fragment has no fields for them, and unbind needs them to remove the listeners.
 */
package com.telrobex.person.user.modules.comm.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class RechargeFragment_ViewBinding implements Unbinder {

  private RechargeFragment target;
  private View restDetailView;
  private View myOrderView;

  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'",
        MulaTitleBar.class);
    target.tvBalance = Utils
        .findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvAvailableAmount = Utils
        .findRequiredViewAsType(source, R.id.tvAvailableAmount, "field 'tvAvailableAmount'",
            TextView.class);
    target.tvFreezeAmount = Utils
        .findRequiredViewAsType(source, R.id.tvFreezeAmount, "field 'tvFreezeAmount'",
            TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvRestDetail, "method 'onClick'");
    restDetailView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards the view to
    // target.onClick, which then applies its own FastClickUtil check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefreshOrder, "method 'onClick'");
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.tvBalance = null;
    target.tvAvailableAmount = null;
    target.tvFreezeAmount = null;

    // Clearing the listeners drops the anonymous listeners' captured reference to target, so the
    // views no longer keep the fragment reachable.
    restDetailView.setOnClickListener(null);
    restDetailView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
  }
}
