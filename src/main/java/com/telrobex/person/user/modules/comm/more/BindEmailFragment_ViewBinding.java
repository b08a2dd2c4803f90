/*
 * Fills BindEmailFragment's four view fields from the root view and attaches debounced click
 * listeners to the code button and the submit button, both forwarding to the fragment's onClick.
 * It keeps its own references to those two clickable views so that unbind can detach their
 * listeners after clearing the fragment's fields. A second unbind throws.
 */
package com.telrobex.person.user.modules.comm.more;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.CountDownTextView;
import com.ixdatro.common.widget.MulaTitleBar;

public class BindEmailFragment_ViewBinding implements Unbinder {
  private BindEmailFragment target;

  private View getCodeView;

  private View submitView;

  public BindEmailFragment_ViewBinding(BindEmailFragment target, View source) {
    this.target = target;

    target.etEmailNumber = Utils.findRequiredViewAsType(source, R.id.et_email_number, "field 'etEmailNumber'", EditText.class);
    // The code button is both a field and a click target, so it is found once as a plain View and
    // then cast to CountDownTextView, which throws if the type differs.
    View emailCodeView = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(emailCodeView, R.id.tv_get_code, "field 'tvGetCode'", CountDownTextView.class);
    getCodeView = emailCodeView;
    emailCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etMessageNumber = Utils.findRequiredViewAsType(source, R.id.et_message_number, "field 'etMessageNumber'", EditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    // Submit has no fragment field, so only this binding's reference and its listener hold it.
    View sumBtnView = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    submitView = sumBtnView;
    sumBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmailNumber = null;
    target.tvGetCode = null;
    target.etMessageNumber = null;
    target.titleBar = null;

    // Removing the listeners drops the anonymous classes that capture the fragment.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
