/*
 * Connects a BespeakTimeDialog to its layout. It assigns the three wheel fields from the source
 * view and routes clicks on the cancel and confirm views to the dialog's onClick, which tells the
 * two apart by id. unbind clears the fields and detaches both listeners, and it can succeed only
 * once.
 */
package com.telrobex.person.user.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.wheelview.widget.WheelView;

public class BespeakTimeDialog_ViewBinding implements Unbinder {
  private BespeakTimeDialog target;

  private View cancelView;

  private View confirmView;

  public BespeakTimeDialog_ViewBinding(final BespeakTimeDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is not found in the source view, so the layout must contain all
    // five views.
    target.wvDay = Utils.findRequiredViewAsType(source, R.id.wv_day, "field 'wvDay'", WheelView.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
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
    BespeakTimeDialog target = this.target;
    // Clearing target first makes a second call throw instead of detaching listeners from views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvDay = null;
    target.wvHour = null;
    target.wvMinute = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
