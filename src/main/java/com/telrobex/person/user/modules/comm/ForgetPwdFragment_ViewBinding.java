/*
 * Connects ForgetPwdFragment to its layout. The constructor looks up each required view by id,
 * assigns it to the fragment's field, and gives the code button, submit button and area-code row
 * debouncing click listeners that all forward to the fragment's single onClick. unbind reverses
 * this by nulling the fields and detaching the listeners, and may be called only once per binding.
 */
package com.telrobex.person.user.modules.comm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.CountDownTextView;
import com.ixdatro.common.widget.MulaTitleBar;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
  private ForgetPwdFragment target;

  /**
   * The three clickable views are kept here because unbind needs them to remove the listeners; the
   * submit button and area-code row have no field in the fragment.
   */
  private View viewGetVerifyCode;

  private View viewSubmit;

  private View viewAreaCode;

  public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.delPhone = Utils.findRequiredViewAsType(source, R.id.del_phone, "field 'delPhone'", ImageView.class);
    // findRequiredView raises an error that names the quoted field and method if the id is missing
    // from source, so the layout and these bindings must agree.
    view = Utils.findRequiredView(source, R.id.get_verify_code_cdtv, "field 'getVerifyCodeCdtv' and method 'onClick'");
    // castView then requires the found view to be a CountDownTextView.
    target.getVerifyCodeCdtv = Utils.castView(view, R.id.get_verify_code_cdtv, "field 'getVerifyCodeCdtv'", CountDownTextView.class);
    viewGetVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.delCode = Utils.findRequiredViewAsType(source, R.id.del_code, "field 'delCode'", ImageView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.delPwd = Utils.findRequiredViewAsType(source, R.id.del_pwd, "field 'delPwd'", ImageView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_code_layout, "method 'onClick'");
    viewAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.delPhone = null;
    target.getVerifyCodeCdtv = null;
    target.etCode = null;
    target.delCode = null;
    target.etPwd = null;
    target.delPwd = null;
    target.tvAreaCode = null;
    target.titleBar = null;

    // Detaching the listeners stops late clicks from reaching a fragment whose fields are now
    // null.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewAreaCode.setOnClickListener(null);
    viewAreaCode = null;
  }
}
