/*
 * Fills BindPhoneFragment's six view fields from the root view and attaches debounced listeners to
 * three clickable views: the code button, submit and the country-code row. Each listener calls the
 * fragment's onClick. References to those three views are kept here so that unbind can detach
 * their listeners after clearing the fragment's fields. A repeated unbind throws.
 */
package com.telrobex.person.user.modules.comm.more;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.CountDownTextView;
import com.ixdatro.common.widget.MulaTitleBar;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  private View getCodeView;

  private View submitView;

  private View countryCodeView;

  public BindPhoneFragment_ViewBinding(BindPhoneFragment target, View source) {
    this.target = target;

    target.tvOldPhone = Utils.findRequiredViewAsType(source, R.id.tv_old_phone_number, "field 'tvOldPhone'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhone'", EditText.class);
    // The code button serves as both a field and a click target, so it is found once as a plain
    // View and then cast to CountDownTextView, which throws if the type differs.
    View phoneNumView = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(phoneNumView, R.id.tv_get_code, "field 'tvGetCode'", CountDownTextView.class);
    getCodeView = phoneNumView;
    phoneNumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    View submitBtnView = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    submitView = submitBtnView;
    submitBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The country-code row is bound only for clicks, and the fragment has no field for it.
    View contryCodeView = Utils.findRequiredView(source, R.id.arl_country_code, "method 'onClick'");
    countryCodeView = contryCodeView;
    contryCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneFragment target = this.target;
    // Checked before anything is cleared, so a repeat call fails instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldPhone = null;
    target.tvAreaCode = null;
    target.etPhone = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.titleBar = null;

    // Detaching the listeners releases the anonymous classes that capture the fragment.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
  }
}
