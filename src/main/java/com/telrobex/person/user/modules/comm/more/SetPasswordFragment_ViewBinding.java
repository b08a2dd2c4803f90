/*
 * Binds SetPasswordFragment's three input views from the given root view. Clicks on iv_top_back
 * and btn_set_password both go to the same onClick(View), which tells them apart by id. Each
 * clickable view is kept in its own field so that unbind can detach exactly the listeners it set.
 * unbind also clears the fields and throws if it is called twice.
 */
package com.telrobex.person.user.modules.comm.more;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class SetPasswordFragment_ViewBinding implements Unbinder {
  private SetPasswordFragment target;

  private View viewTopBack;

  private View viewSetPassword;

  public SetPasswordFragment_ViewBinding(final SetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.delPwd = Utils.findRequiredViewAsType(source, R.id.del_pwd, "field 'delPwd'", ImageView.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cb_pwd, "field 'cbPwd'", CheckBox.class);
    // The back and submit views have no fields in the fragment, so they are only looked up here to
    // attach listeners.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onClick'");
    viewTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The local view variable is reused; viewTopBack already holds the first view, so reassigning
    // it does not lose that view.
    view = Utils.findRequiredView(source, R.id.btn_set_password, "method 'onClick'");
    viewSetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.delPwd = null;
    target.cbPwd = null;

    // Listeners are removed before the references are dropped.
    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
    viewSetPassword.setOnClickListener(null);
    viewSetPassword = null;
  }
}
