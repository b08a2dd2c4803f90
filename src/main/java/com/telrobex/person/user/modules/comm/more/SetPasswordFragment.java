/*
 * Collects a new password, checks it locally and passes it to SetPasswordPresenter, acting as that
 * presenter's view. The isLogout flag comes from the fragment arguments and decides what
 * setPasswordSuccess does: log out through UserHelper, or show a success toast and close the
 * activity. initEvent attaches a watcher that links the clear icon to the input. It also sets up a
 * checkbox that switches the input between masked and plain text.
 */
package com.telrobex.person.user.modules.comm.more;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ClearableTextWatcher;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.presenter.SetPasswordPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.text.TextUtil;

public class SetPasswordFragment
  extends BaseFragment<SetPasswordPresenter>
  implements SetPasswordPresenter.SetPasswordView {

  @BindView(R.id.et_password)
  EditText etPassword;
  @BindView(R.id.del_pwd)
  ImageView delPwd;
  @BindView(R.id.cb_pwd)
  CheckBox cbPwd;

  /**
   * Stays false when the fragment is made by the no-argument newInstance or has no arguments.
   */
  private boolean isLogout = false;
  public static SetPasswordFragment newInstance() {
    return new SetPasswordFragment();
  }

  @Override
  protected void initData() {
    if (getArguments() != null) {
      // The key must match the one written by newInstance(IFragmentParams).
      isLogout =  getArguments().getBoolean("isLogout", false);
    }
  }

  @Override
  protected void initEvent() {
    etPassword.addTextChangedListener(new ClearableTextWatcher(etPassword, delPwd));
    //控制密码可见性
    cbPwd.setOnCheckedChangeListener((compoundButton, check) -> {
      if (!check) {
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Changing the transformation method moves the cursor, so it is put back at the end; with
        // 8 characters entered, the selection becomes 8.
        etPassword.setSelection(etPassword.getText().toString().length());
      } else {
        etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etPassword.setSelection(etPassword.getText().toString().length());
      }
    });
  }


  @OnClick({R.id.iv_top_back, R.id.btn_set_password})
  public void onClick(View v) {
    if (FastClickUtil.isFastClick()) return;
    switch (v.getId()) {
      case R.id.iv_top_back:
        mActivity.finish();
        break;
      case R.id.btn_set_password:
        String pswd = etPassword.getText().toString();
        // The checks run in order and stop at the first failure, empty field first and then
        // checkPassword; only input that passes both reaches the presenter.
        if (TextUtil.hasEmptyField(mActivity, new EditText[]{etPassword})) {
          return;
        }
        if (!TextUtil.checkPassword(mActivity, pswd)) {
          return;
        }
        mvpPresenter.setPassword(mActivity, pswd);
        break;
    }
  }

    @Override
    public void setPasswordSuccess() {
        // In the logout case no toast is shown and the activity is not finished here;
        // UserHelper.logout handles what follows.
        if(isLogout){
            UserHelper.logout(mActivity);
        }else{
            ToastUtil.show(R.string.driver_set_success);
            mActivity.finish();
        }
    }

    /**
     * Stores params.params under "isLogout" so that initData can read it back.
     */
    public static SetPasswordFragment newInstance(IFragmentParams<Boolean> params) {
    SetPasswordFragment fragment = new SetPasswordFragment();
    Bundle args = new Bundle();
    args.putBoolean("isLogout", params.params);
    fragment.setArguments(args);
    return fragment;
  }
  @Override
  public int getLayoutId() {
    return R.layout.driver_set_password;
  }

  @Override
  public SetPasswordPresenter createPresenter() {
    return new SetPasswordPresenter(this);
  }
}
