/*
 * Binds the fragment's four step views by id and wires click listeners on three views. All three
 * listeners forward to the fragment's single onClick, which branches on the view id. Views that
 * carry listeners are kept in fields so unbind can detach them. unbind works once and throws
 * IllegalStateException on a second call, because it nulls target.
 */
package com.telrobex.person.user.modules.comm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class MySOSWarningSecondFragment_ViewBinding implements Unbinder {
  private MySOSWarningSecondFragment target;

  private View sosCallView;

  private View hotBackView;

  private View closeView;

  public MySOSWarningSecondFragment_ViewBinding(final MySOSWarningSecondFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has the wrong type. The quoted field name is
    // used in that error message.
    target.prSosProcess1 = Utils.findRequiredViewAsType(source, R.id.pr_sos_process1, "field 'prSosProcess1'", ProgressBar.class);
    target.ivSosDagou1 = Utils.findRequiredViewAsType(source, R.id.iv_sos_dagou1, "field 'ivSosDagou1'", ImageView.class);
    target.prSosProcess2 = Utils.findRequiredViewAsType(source, R.id.pr_sos_process2, "field 'prSosProcess2'", ProgressBar.class);
    target.ivSosDagou2 = Utils.findRequiredViewAsType(source, R.id.iv_sos_dagou2, "field 'ivSosDagou2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sos_call, "method 'onClick'");
    sosCallView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot dial twice or
    // finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_main_hot_back, "method 'onClick'");
    hotBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MySOSWarningSecondFragment target = this.target;
    // The null check on target is what makes a second unbind fail instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prSosProcess1 = null;
    target.ivSosDagou1 = null;
    target.prSosProcess2 = null;
    target.ivSosDagou2 = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it reachable.
    sosCallView.setOnClickListener(null);
    sosCallView = null;
    hotBackView.setOnClickListener(null);
    hotBackView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
