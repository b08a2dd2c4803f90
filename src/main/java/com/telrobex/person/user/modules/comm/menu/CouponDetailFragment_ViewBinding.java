/*
 * Binds CouponDetailFragment's image, name, time range, tips and use button, and routes clicks on
 * iv_back to target.onClick through a debouncing listener. Each lookup is required, so a missing
 * id or a view of the wrong type throws while binding. unbind throws if called twice; otherwise it
 * nulls the fields and removes the back listener.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class CouponDetailFragment_ViewBinding implements Unbinder {
  private CouponDetailFragment target;

  /**
   * Held so unbind can remove the listener, since iv_back has no field on the fragment.
   */
  private View viewIvBack;

  public CouponDetailFragment_ViewBinding(final CouponDetailFragment target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvName'", TextView.class);
    target.tvTimeRange = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'tvTimeRange'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.btUse = Utils.findRequiredViewAsType(source, R.id.bt_use, "field 'btUse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CouponDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvTimeRange = null;
    target.tvTips = null;
    target.btUse = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
