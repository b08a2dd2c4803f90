/*
 * Moves the logged-in user to a new phone number. It shows the current number and area code and
 * lets the user pick a country code, which comes back through onActivityResult. It requests an SMS
 * code for the new number, then submits the old and new numbers, the code and the area code to the
 * presenter. A true result stores the new number in the session user and asks the presenter to log
 * out. loginOutSuccess then ends the session through UserHelper.
 */
package com.telrobex.person.user.modules.comm.more;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.CountryCodeFragment;
import com.telrobex.person.user.presenter.BindPhonePresenter;
import com.telrobex.person.user.presenter.view.PhoneNumberView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.CountDownTextView;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */

public class BindPhoneFragment extends BaseFragment<BindPhonePresenter> implements PhoneNumberView {

    @BindView(R.id.tv_old_phone_number)
    TextView tvOldPhone;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_phone_number)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    CountDownTextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.tv_bind_phone));

        User user = UserSession.getUser();

        tvOldPhone.setText(user.getPhone());
        // With no stored area code the label keeps its existing text, and that text still feeds
        // validation and trimAreaCode below.
        if (!TextUtils.isEmpty(user.getAreaCode())) {
            tvAreaCode.setText("+" + user.getAreaCode());
        }
    }


    @Override
    public void getVerifyCode(Object code) {
        tvGetCode.startCountDown();
    }

    @Override
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @OnClick({R.id.tv_get_code, R.id.btn_submit, R.id.arl_country_code})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.tv_get_code) {
            // Checks stop at the first failure, in this order: not empty, valid for the shown area
            // code, different from the current number. Only the last one shows its toast here.
            if (TextUtil.isEmpty(mActivity, etPhone)) {
                return;
            } else if (!TextUtil.isValidPhone(mActivity, etPhone.getText().toString(), tvAreaCode.getText().toString())) {
                return;
            } else if (etPhone.getText().toString().equals(tvOldPhone.getText().toString())) {
                ToastUtil.show(getString(R.string.tv_phone_equal));
                return;
            }

            //获取短信验证码
            this.mvpPresenter.getVerifyCode(mActivity, etPhone.getText().toString(), TextUtil.trimAreaCode(tvAreaCode.getText().toString()));
            return;
        }
        if (view.getId() == R.id.btn_submit) {
            // The old number comes from the label set in initView, so it is what the user saw on
            // screen.
            String oldPhone = tvOldPhone.getText().toString();
            String newPhone = etPhone.getText().toString();
            String code = etCode.getText().toString();
            if (TextUtil.isEmpty(mActivity, etPhone, etCode)) {
                return;
            } else if (!TextUtil.isValidPhone(mActivity, etPhone.getText().toString(), tvAreaCode.getText().toString())) {
                return;
            } else if (newPhone.equals(oldPhone)) {
                ToastUtil.show(getString(R.string.tv_phone_equal));
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("oldPhone", oldPhone);
            params.put("newPhone", newPhone);
            params.put("code", code);
            // The label can carry the "+" added in initView, so it goes through trimAreaCode here
            // just as in the code request.
            params.put("areaCode", TextUtil.trimAreaCode(tvAreaCode.getText().toString()));
            mvpPresenter.updatePhoneNumber(mActivity, params);
        } else if (view.getId() == R.id.arl_country_code) {
            // The picker's answer returns under REQUEST_CHOOSE to onActivityResult.
            FragmentJumper.jump(mActivity, CountryCodeFragment.class, null, REQUEST_CHOOSE);
        }
    }

    private static final int REQUEST_CHOOSE = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the picker request changes the label. The countryNumber extra is
        // set as is, without the "+" that initView adds.
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {
            String countryNumber = data.getExtras().getString("countryNumber");
            tvAreaCode.setText(countryNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updatePhoneNumberResult(boolean result) {
        // The new number is saved locally first, and then the presenter is asked to log out this
        // user id. A false result leaves the form unchanged.
        if (result) {
            ToastUtil.show(getString(R.string.tip_bind_success));
            User user = UserSession.getUser();
            user.setPhone(etPhone.getText().toString());
            UserSession.setUser(user);
            //退出登录
            mvpPresenter.loginOut(mActivity, UserSession.getUser().getId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, for example when the country picker
        // opens.
        InputUtil.hideKeyboard(mActivity);
    }

    @Override
    public void loginOutSuccess() {
        UserHelper.logout(mActivity);
    }
}
