/*
 * Connects HelpOtherDialog to its layout. It fills the name, area-code and number fields. The
 * area-code view, cancel and ok are each wired to the dialog's onClick through debouncing
 * listeners. unbind clears the fields and listeners and may run only once.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class HelpOtherDialog_ViewBinding implements Unbinder {
  private HelpOtherDialog target;

  private View viewPhoneCode;

  private View viewCancel;

  private View viewConfirm;

  public HelpOtherDialog_ViewBinding(final HelpOtherDialog target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The area-code view is needed both as a field and as a click source, so it is found once as a
    // plain View and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onClick'");
    target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    viewPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The number view is only a field and gets no click listener.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpOtherDialog target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field references are cleared before the click listeners are detached.
    target.tvName = null;
    target.tvPhoneCode = null;
    target.tvPhoneNum = null;

    // Detaching the listeners stops these views from keeping the dialog reachable.
    viewPhoneCode.setOnClickListener(null);
    viewPhoneCode = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
