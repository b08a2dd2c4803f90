/*
 * Connects BoundPhoneFragment's two fields to views under the given root view and sets a click
 * listener on tv_change_phone that calls onClick. unbind clears the fields, detaches that
 * listener, and throws if it is called a second time.
 */
package com.telrobex.person.user.modules.comm.more;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class BoundPhoneFragment_ViewBinding implements Unbinder {
  private BoundPhoneFragment target;

  private View viewChangePhone;

  public BoundPhoneFragment_ViewBinding(final BoundPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_email, "field 'tvBindPhone'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    // This view has no matching field in the fragment, so only the listener uses it, and
    // viewChangePhone keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.tv_change_phone, "method 'onClick'");
    viewChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BoundPhoneFragment target = this.target;
    // target is set to null below, which is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindPhone = null;
    target.titleBar = null;

    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
  }
}
