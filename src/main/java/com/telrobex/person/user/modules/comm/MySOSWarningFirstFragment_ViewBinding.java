/*
 * Binds MySOSWarningFirstFragment's countdown image and description text by id. It gives the
 * countdown image and the close button debouncing listeners that forward to the fragment's
 * onClick. unbind nulls both fields, removes both listeners, and throws if called again.
 */
package com.telrobex.person.user.modules.comm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class MySOSWarningFirstFragment_ViewBinding implements Unbinder {
  private MySOSWarningFirstFragment target;

  /**
   * Kept so that unbind can detach the listeners; the close button has no field in the fragment.
   */
  private View viewCountDown;

  private View viewClose;

  public MySOSWarningFirstFragment_ViewBinding(final MySOSWarningFirstFragment target,
                                               View source) {
    this.target = target;

    View view;
    // The countdown image is both a field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_countDown, "field 'ivCountDown' and method 'onClick'");
    target.ivCountDown = Utils.castView(view, R.id.iv_countDown, "field 'ivCountDown'", ImageView.class);
    viewCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOpratorDesc = Utils.findRequiredViewAsType(source, R.id.tv_open_desc, "field 'tvOpratorDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MySOSWarningFirstFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCountDown = null;
    target.tvOpratorDesc = null;

    viewCountDown.setOnClickListener(null);
    viewCountDown = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
