/*
 * Wires BoundEmailFragment's annotated fields to views found under the given root view and routes
 * clicks on tv_change_phone to onClick. The constructor does all lookups at once and fails with
 * ButterKnife's required-view error if an id is missing or has the wrong type. unbind reverses
 * this and may be called only once.
 */
package com.telrobex.person.user.modules.comm.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class BoundEmailFragment_ViewBinding implements Unbinder {
  private BoundEmailFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewChangePhone;

  public BoundEmailFragment_ViewBinding(final BoundEmailFragment target, View source) {
    this.target = target;

    View view;
    target.tvBindEmain = Utils.findRequiredViewAsType(source, R.id.tv_bind_email, "field 'tvBindEmain'", TextView.class);
    target.ivModuleIcon = Utils.findRequiredViewAsType(source, R.id.iv_module_icon, "field 'ivModuleIcon'", ImageView.class);
    // Looked up as a plain View first because it is both a field and the click source; castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_change_phone, "field 'tvChangePhone' and method 'onClick'");
    target.tvChangePhone = Utils.castView(view, R.id.tv_change_phone, "field 'tvChangePhone'", TextView.class);
    viewChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
  }

  @Override
  public void unbind() {
    BoundEmailFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindEmain = null;
    target.ivModuleIcon = null;
    target.tvChangePhone = null;
    target.titleBar = null;

    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
  }
}
