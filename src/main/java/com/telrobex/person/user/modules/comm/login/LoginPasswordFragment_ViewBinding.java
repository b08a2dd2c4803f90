/*
 * Binds the password login fragment. The constructor finds the phone label, password field, clear
 * icon and show-password checkbox and assigns them to the fragment. It then gives each of four
 * buttons a debounced listener that forwards to the fragment's single onClick, which switches on
 * the view id. The button references are kept only so unbind can detach their listeners. unbind
 * nulls the fragment fields and works only once.
 */
package com.telrobex.person.user.modules.comm.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class LoginPasswordFragment_ViewBinding implements Unbinder {
  private LoginPasswordFragment target;

  private View viewBack;

  private View viewForgetPwd;

  private View viewVcLogin;

  private View viewLogin;

  public LoginPasswordFragment_ViewBinding(final LoginPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if a view with the id is missing or has another type, so the
    // layout must contain all four. The quoted text names the field in that error.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.delPwd = Utils.findRequiredViewAsType(source, R.id.del_pwd, "field 'delPwd'", ImageView.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cb_pwd, "field 'cbPwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
    // Each button gets its own listener instance, but all of them call the same target method with
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vc_login, "method 'onClick'");
    viewVcLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPasswordFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that runs later must not
    // use them.
    target.tvPhone = null;
    target.etPassword = null;
    target.delPwd = null;
    target.cbPwd = null;

    // Removing the four listeners stops further clicks from reaching the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewVcLogin.setOnClickListener(null);
    viewVcLogin = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
