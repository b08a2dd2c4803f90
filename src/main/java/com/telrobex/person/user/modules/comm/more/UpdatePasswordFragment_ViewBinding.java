/*
 * Binds UpdatePasswordFragment's three password fields and title bar from the given root view and
 * routes clicks on btn_modify to onClick(View). unbind clears those fields and removes the one
 * click listener it set. It throws IllegalStateException if called again after the first time.
 */
package com.telrobex.person.user.modules.comm.more;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class UpdatePasswordFragment_ViewBinding implements Unbinder {
  private UpdatePasswordFragment target;

  private View viewModify;

  public UpdatePasswordFragment_ViewBinding(final UpdatePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.etOldPswd = Utils.findRequiredViewAsType(source, R.id.et_old_pswd, "field 'etOldPswd'", EditText.class);
    target.etNewPswd = Utils.findRequiredViewAsType(source, R.id.et_new_pswd, "field 'etNewPswd'", EditText.class);
    target.etNewPswd2 = Utils.findRequiredViewAsType(source, R.id.et_new_pswd2, "field 'etNewPswd2'", EditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    // btn_modify has no field in the fragment; viewModify holds it only so that unbind can reach
    // it.
    view = Utils.findRequiredView(source, R.id.btn_modify, "method 'onClick'");
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePasswordFragment target = this.target;
    // Setting target to null below marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPswd = null;
    target.etNewPswd = null;
    target.etNewPswd2 = null;
    target.titleBar = null;

    viewModify.setOnClickListener(null);
    viewModify = null;
  }
}
