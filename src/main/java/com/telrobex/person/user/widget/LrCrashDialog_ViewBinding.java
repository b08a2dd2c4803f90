/*
 * Binds LrCrashDialog's tvNoRemind field and sends clicks on it and on the close view to the
 * dialog's onClick through debounced listeners. unbind detaches both listeners and clears the
 * field, and throws if called a second time.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.telrobex.person.user.R;

public class LrCrashDialog_ViewBinding implements Unbinder {
  private LrCrashDialog target;

  private View noRemindView;

  private View closeView;

  public LrCrashDialog_ViewBinding(final LrCrashDialog target, View source) {
    this.target = target;

    View view;
    // A single lookup gives both the field and the click source, so the view whose selected state
    // onClick toggles is the same view that was clicked.
    view = Utils.findRequiredView(source, R.id.tv_no_remind, "field 'tvNoRemind' and method 'onClick'");
    target.tvNoRemind = Utils.castView(view, R.id.tv_no_remind, "field 'tvNoRemind'", TextView.class);
    noRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lr_crash_close, "method 'onClick'");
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
    // Copying target to a local lets the field be nulled first while the old dialog is still
    // cleaned up below.
    LrCrashDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoRemind = null;

    // The listeners are removed because each one holds a reference to the dialog.
    noRemindView.setOnClickListener(null);
    noRemindView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
