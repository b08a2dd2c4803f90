/*
 * Binds KliaAddressDialog's three view fields and routes clicks from three views to the dialog's
 * onClick. The constructor looks the views up and attaches debounced listeners; unbind clears the
 * fields and listeners, and may run only once.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatro.common.widget.wheelview.widget.WheelView;
import com.telrobex.person.user.R;

public class KliaAddressDialog_ViewBinding implements Unbinder {
  private KliaAddressDialog target;

  private View closeView;

  private View cancelView;

  private View confirmView;

  public KliaAddressDialog_ViewBinding(final KliaAddressDialog target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // WheelView is looked up by its raw class, so the String type argument on the dialog's fields
    // is not checked here.
    target.wvAddress = Utils.findRequiredViewAsType(source, R.id.wv_address, "field 'wvAddress'", WheelView.class);
    target.wvDoor = Utils.findRequiredViewAsType(source, R.id.wv_door, "field 'wvDoor'", WheelView.class);
    // closeView holds tv_klia_cancel and cancelView holds iv_close; onClick dismisses for either
    // id.
    view = Utils.findRequiredView(source, R.id.tv_klia_cancel, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KliaAddressDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.wvAddress = null;
    target.wvDoor = null;

    // The listeners are detached because each one holds a reference to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
