/*
 * Binds CancelReasonFragment's listView, titleBar and tvOk, and routes tvOk clicks through a
 * debouncing listener to the fragment's onClick. unbind clears the three fields and the listener,
 * and throws IllegalStateException if it is called a second time.
 */
package com.telrobex.person.user.modules.car.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatro.common.widget.MulaTitleBar;
import com.telrobex.person.user.R;

public class CancelReasonFragment_ViewBinding implements Unbinder {
  private CancelReasonFragment target;

  private View view2131230843;

  public CancelReasonFragment_ViewBinding(final CancelReasonFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MulaTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    // tvOk is kept here so that unbind can remove its click listener.
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CancelReasonFragment target = this.target;
    // The target is set to null on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.titleBar = null;
    target.tvOk = null;

    view2131230843.setOnClickListener(null);
    view2131230843 = null;
  }
}
