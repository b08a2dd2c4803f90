/*
 * Binds LoginPhoneFragment's views and clicks in the constructor and undoes this in unbind. Seven
 * views are assigned to fragment fields, and five clickable views get debounced listeners that all
 * forward to the fragment's onClick. Two of them, the code emoji and the language label, are both
 * a field and a click source. The button references are kept so unbind can remove their listeners.
 * unbind clears the target first, so a second call throws.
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

public class LoginPhoneFragment_ViewBinding implements Unbinder {
  private LoginPhoneFragment target;

  private View viewCodeEmoji;

  private View viewLanguage;

  private View viewBack;

  private View viewPswLogin;

  private View viewNext;

  public LoginPhoneFragment_ViewBinding(final LoginPhoneFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is looked up once and then cast with
    // castView. A missing view produces an error naming both the field and the method; a wrong
    // type names only the field.
    view = Utils.findRequiredView(source, R.id.tv_code_emoji, "field 'tvCodeEmoji' and method 'onClick'");
    target.tvCodeEmoji = Utils.castView(view, R.id.tv_code_emoji, "field 'tvCodeEmoji'", TextView.class);
    viewCodeEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views used only as fields are found and type-checked in one step; a missing or mistyped view
    // fails here.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.delPhone = Utils.findRequiredViewAsType(source, R.id.del_phone, "field 'delPhone'", ImageView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_language, "field 'tvLanguage' and method 'onClick'");
    target.tvLanguage = Utils.castView(view, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    // Back, the agreement link and next exist only as click sources; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_psw_login, "method 'onClick'");
    viewPswLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPhoneFragment target = this.target;
    // The first unbind cleared the target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's seven view fields are null, so fragment code that runs later must
    // not use them.
    target.tvCodeEmoji = null;
    target.tvCode = null;
    target.etPhone = null;
    target.delPhone = null;
    target.cbAgree = null;
    target.tvLanguage = null;
    target.tvCurrentVersion = null;

    // Removing all five listeners stops further onClick calls from reaching the fragment.
    viewCodeEmoji.setOnClickListener(null);
    viewCodeEmoji = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPswLogin.setOnClickListener(null);
    viewPswLogin = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
