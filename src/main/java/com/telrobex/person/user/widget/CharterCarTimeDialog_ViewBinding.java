/*
 * Connects CharterCarTimeDialog to its inflated layout. It stores the wheel view in the dialog's
 * field and routes taps on the cancel and confirm views to the dialog's single onClick through
 * Butter Knife's debouncing listeners. unbind reverses all of this and may run only once.
 */
package com.telrobex.person.user.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.wheelview.widget.WheelView;

public class CharterCarTimeDialog_ViewBinding implements Unbinder {
  private CharterCarTimeDialog target;

  private View viewCancel;

  private View viewConfirm;

  public CharterCarTimeDialog_ViewBinding(final CharterCarTimeDialog target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup throws if the id is absent or the view is not a WheelView, so
    // a layout mismatch fails at bind time rather than later.
    target.wvSelectItem = Utils.findRequiredViewAsType(source, R.id.wv_select_item, "field 'wvSelectItem'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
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
    CharterCarTimeDialog target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvSelectItem = null;

    // Listeners are detached so the views no longer hold a reference to the dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
