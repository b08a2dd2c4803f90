/*
 * Completes password login for a phone number chosen on an earlier screen. The LoginCondition
 * passed in through newInstance's arguments supplies the area code and phone. initData reads it
 * and shows them, and initEvent wires the clear icon and the show-password checkbox. The login
 * button validates the password and hands a request map to the presenter. The presenter answers
 * through loginResult, which stores the user, starts chat and push, opens home or profile
 * completion, then closes this activity.
 */
package com.telrobex.person.user.modules.comm.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ClearableTextWatcher;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.LoginCondition;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.ForgetPwdFragment;
import com.telrobex.person.user.modules.comm.userinfo.CompleteInfoFragment;
import com.telrobex.person.user.presenter.LoginPasswordPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.text.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginPasswordFragment extends BaseFragment<LoginPasswordPresenter> implements LoginPasswordPresenter.LoginPasswordView {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.del_pwd)
    ImageView delPwd;
    @BindView(R.id.cb_pwd)
    CheckBox cbPwd;

    /**
     * Set only in initData from the fragment arguments, and stays null when no arguments were
     * passed.
     */
    private LoginCondition mCondition;

    public static LoginPasswordFragment newInstance(IFragmentParams<LoginCondition> params) {

        Bundle args = new Bundle();
        // The key is the class's simple name, the same key initData uses to read the condition
        // back.
        args.putSerializable(LoginCondition.class.getSimpleName(), params.params);
        LoginPasswordFragment fragment = new LoginPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_password;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mCondition = (LoginCondition) getArguments().getSerializable(LoginCondition.class.getSimpleName());
        }
        // Without a condition the phone label keeps its layout text. For area code "60" and phone
        // "123", the label shows "60 123".
        if (mCondition != null) {
            String phone = mCondition.getAreaCode() + " " + mCondition.getPhone();
            tvPhone.setText(phone);
        }
    }

    @Override
    protected void initEvent() {
        ClearableTextWatcher textWatcher = new ClearableTextWatcher(etPassword, delPwd);
        etPassword.addTextChangedListener(textWatcher);
        // When checked, the password shows as plain text; when unchecked, it is masked. In both
        // cases the cursor is then placed after the last character.
        cbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPassword.setSelection(etPassword.getText().toString().length());
            } else {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_forget_pwd, R.id.tv_vc_login, R.id.tv_login})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_back:
                mActivity.finish();
                break;
            case R.id.tv_forget_pwd:
                FragmentJumper.jump(mActivity, ForgetPwdFragment.class, null);
                break;
            case R.id.tv_vc_login:
                // Passes the same condition on, so the verification-code screen gets the same
                // phone and area code. This screen then closes, so back does not return to it.
                FragmentJumper.jump(mActivity, LoginVerifycodeFragment.class, new IFragmentParams<>(mCondition));
                mActivity.finish();
                break;
            case R.id.tv_login:
                String pwd = etPassword.getText().toString();
                // If either the empty check or the password format check fails, the method returns
                // and no request is sent.
                if (TextUtil.checkEmpty(mActivity, etPassword)) return;
                if (!TextUtil.checkPassword(mActivity, pwd)) return;

                Map<String, Object> map = new HashMap<>();
                // The area code goes through TextUtil.formatAreaCode, while the phone is sent as
                // stored. The type 2 and isVerify "0" are fixed in every request from this screen.
                map.put("areaCode", TextUtil.formatAreaCode(mCondition.getAreaCode()));
                map.put("phone", mCondition.getPhone());
                map.put("type", 2);
                map.put("password", pwd);
                // These are filled from DeviceUtil and AppUtil at the moment of the click, not
                // from the condition.
                map.put("onlyMark", DeviceUtil.getClientId());
                map.put("phoneInfo", AppUtil.getPhoneInfo());
                map.put("isVerify", "0");
                mvpPresenter.login(mActivity, map);
                break;
        }
    }

    @Override
    public LoginPasswordPresenter createPresenter() {
        return new LoginPasswordPresenter(this);
    }

    @Override
    public void loginResult(User user) {
        // The user is stored in the session before chat and push start.
        UserSession.setUser(user);
        UserHelper.startChatAndPush(mActivity);
        // Only an isPerfectData of exactly "1" goes to UserHelper.openHomeOrLogin. Any other
        // value, including null, opens CompleteInfoFragment.
        if ("1".equals(user.getIsPerfectData())) {
            UserHelper.openHomeOrLogin(mActivity);
        } else {
            FragmentJumper.jump(mActivity, CompleteInfoFragment.class, null);
        }
        // Runs after either branch, so this screen closes whichever screen was opened.
        mActivity.finish();
    }
}
