/*
 * Resets a password from a phone number, area code, verification code and new password.
 * ButterKnife binds the views and routes the three clickable ids to onClick. onClick requests a
 * code, submits the reset, or opens CountryCodeFragment, whose choice comes back through
 * onActivityResult into the area-code label. Requests go to ForgetPwdPresenter, which answers
 * through getVerifyCodeResult and forgetPasswordResult. The area code starts from AppSettings and
 * passes through TextUtil.formatAreaCode before every request.
 */
package com.telrobex.person.user.modules.comm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ClearableTextWatcher;
import com.telrobex.person.user.presenter.ForgetPwdPresenter;
import com.telrobex.person.user.presenter.view.ForgetPasswordView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.CountDownTextView;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdFragment extends BaseFragment<ForgetPwdPresenter> implements ForgetPasswordView {

    /**
     * Request code for the country picker; onActivityResult accepts a result only when it carries
     * this code.
     */
    private static final int REQUEST_CHOOSE = 1001;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.del_phone)
    ImageView delPhone;
    @BindView(R.id.get_verify_code_cdtv)
    CountDownTextView getVerifyCodeCdtv;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.del_code)
    ImageView delCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.del_pwd)
    ImageView delPwd;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    public ForgetPwdFragment() {
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_forget_pwd;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.forget_password));
        etPwd.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void initData() {
        tvAreaCode.setText(AppSettings.getAreaCode());
    }

    @Override
    protected void initEvent() {
        // Each field is paired with its own delete icon through ClearableTextWatcher.
        etPhone.addTextChangedListener(new ClearableTextWatcher(etPhone, delPhone));
        etCode.addTextChangedListener(new ClearableTextWatcher(etCode, delCode));
        etPwd.addTextChangedListener(new ClearableTextWatcher(etPwd, delPwd));
    }

    @OnClick({R.id.get_verify_code_cdtv, R.id.btn_submit, R.id.area_code_layout})
    public void onClick(View view) {
        // Clicks that FastClickUtil reports as too quick are dropped before any branch runs, in
        // addition to the binding's own debouncing.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.get_verify_code_cdtv) {
            // A code request needs only the phone number, which must be non-empty and pass
            // checkPhone against the area code shown.
            if (TextUtil.isAnyEmpty(mActivity, new EditText[]{etPhone})) {
                return;
            }
            if (!TextUtil.checkPhone(mActivity, etPhone.getText().toString(), tvAreaCode.getText().toString())) {
                return;
            }
            mvpPresenter.getVerifyCode(mActivity, etPhone.getText().toString(),
                    TextUtil.formatAreaCode(tvAreaCode.getText().toString()), 2);

        } else if (view.getId() == R.id.btn_submit) {
            forgetPasswordSubmit();

        } else if (view.getId() == R.id.area_code_layout) {
            FragmentJumper.jumpForResult(mActivity, CountryCodeFragment.class, null, REQUEST_CHOOSE);
        }
    }

    private void forgetPasswordSubmit() {
        String phoneNo = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPwd.getText().toString();
        String areaCode = tvAreaCode.getText().toString();
        // Checks run in the order empty fields, password, phone, and the first failure stops the
        // submit. The values are read before the checks but used only after all of them pass.
        if (TextUtil.isAnyEmpty(mActivity, new EditText[]{etPhone, etCode, etPwd})) {
            return;
        }
        if (!TextUtil.checkPassword(mActivity, password)) {
            return;
        }
        if (!TextUtil.checkPhone(mActivity, phoneNo, areaCode)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The map carries the formatted area code, while checkPhone above received the raw label
        // text.
        params.put("areaCode", TextUtil.formatAreaCode(areaCode));
        params.put("phone", phoneNo);
        params.put("code", code);
        params.put("password", password);
        mvpPresenter.forgetPassword(mActivity, params);
    }

    @Override
    public ForgetPwdPresenter createPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes or a cancelled picker leave the area code unchanged. On RESULT_OK
        // the extras are read without a null check; CountryCodeFragment sets them on its only
        // RESULT_OK path.
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {
            String countryNumber = data.getExtras().getString("countryNumber");
            tvAreaCode.setText(countryNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getVerifyCodeResult(Object result) {
        // The result object is not inspected; every call starts the countdown on the code button.
        getVerifyCodeCdtv.startCountDown();
    }

    @Override
    public void forgetPasswordResult(boolean result) {
        // Success shows a toast and closes the screen; failure shows a toast and keeps the form
        // open for another try.
        if (result) {
            ToastUtil.show(getString(R.string.reset_pwd_succeed));
            mActivity.finish();
        } else {
            ToastUtil.show(getString(R.string.reset_pwd_error));
        }
    }
}
