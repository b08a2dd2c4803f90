/*
 * Wires the fragment's two annotated views and its onClick handler to views in the inflated
 * layout, and clears them again on unbind. Each binding uses a required lookup, so a layout that
 * lacks one of the ids fails when the binding is built, not when the view is later used.
 */
package com.telrobex.person.user.modules.car.order;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.telrobex.person.user.widget.RotateRingView;

public class TripRunningWaitReceivingFragment_ViewBinding implements Unbinder {
  private TripRunningWaitReceivingFragment target;

  private View viewCancelOrder;

  private View viewLocation;

  public TripRunningWaitReceivingFragment_ViewBinding(
      final TripRunningWaitReceivingFragment target, View source) {
    this.target = target;

    View view;
    target.cdvCountDown = Utils.findRequiredViewAsType(source, R.id.cdvCountDown, "field 'cdvCountDown'", RotateRingView.class);
    target.rl_wait_receiving_order = Utils.findRequiredViewAsType(source, R.id.rl_wait_receiving_order, "field 'rl_wait_receiving_order'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "method 'onClick'");
    viewCancelOrder = view;
    // ButterKnife's debouncing listener drops a second click posted before the first is handled,
    // so a quick double tap opens one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "method 'onClick'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TripRunningWaitReceivingFragment target = this.target;
    // A second unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cdvCountDown = null;
    target.rl_wait_receiving_order = null;

    // Listeners are removed from the buttons as well as the fragment fields nulled, so the views
    // no longer hold a reference to the fragment.
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
  }
}
