/*
 * Lets the user change the password by entering the old one and the new one twice, then logs them
 * out. showConfirm checks the three fields and calls updateDriverPassword on the presenter. On
 * success the presenter calls back updatePasswordResult, which shows a toast and asks the
 * presenter to log out with the session user's id. loginOutSuccess then hands off to
 * UserHelper.logout, with the fragment serving as the presenter's PasswordView for both callbacks.
 */
package com.telrobex.person.user.modules.comm.more;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.presenter.UpdatePasswordPresenter;
import com.telrobex.person.user.presenter.view.PasswordView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MulaTitleBar;

public class UpdatePasswordFragment
        extends BaseFragment<UpdatePasswordPresenter>
        implements PasswordView {

    @BindView(R.id.et_old_pswd)
    EditText etOldPswd;
    @BindView(R.id.et_new_pswd)
    EditText etNewPswd;
    @BindView(R.id.et_new_pswd2)
    EditText etNewPswd2;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    public static UpdatePasswordFragment newInstance() {
        return new UpdatePasswordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.driver_update_pswd_mul_style;
    }


    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.driver_modify_password_title));
        etOldPswd.setTypeface(Typeface.SANS_SERIF);
        etNewPswd.setTypeface(Typeface.SANS_SERIF);
        etNewPswd2.setTypeface(Typeface.SANS_SERIF);
    }


    private void showConfirm() {
        String pswd = etOldPswd.getText().toString();
        String newPswd = etNewPswd.getText().toString();
        String pswd2 = etNewPswd2.getText().toString();
        // The checks stop at the first failure, so nothing reaches the presenter until every field
        // is filled and each passes checkPassword.
        if (TextUtil.hasEmptyField(mActivity, new EditText[]{etOldPswd, etNewPswd, etNewPswd2})) {
            return;
        }
        if (!TextUtil.checkPassword(mActivity, pswd)) {
            return;
        }
        if (!TextUtil.checkPassword(mActivity, newPswd)) {
            return;
        }
        if (!TextUtil.checkPassword(mActivity, pswd2)) {
            return;
        }
        // Equality is tested only after all three pass checkPassword; for example, a new password
        // and a confirmation that differ by one character show tips1 and send nothing.
        if (!newPswd.equals(pswd2)) {
            ToastUtil.show(getString(R.string.driver_modify_password_pswd_tips1));
            return;
        }
        // Only the old and new passwords are sent; the confirmation is used only by the check
        // above.
        mvpPresenter.updateDriverPassword(mActivity, pswd, newPswd);
    }


    @Override
    public UpdatePasswordPresenter createPresenter() {
        return new UpdatePasswordPresenter(this);
    }

    @OnClick({R.id.btn_modify})
    public void onClick(View view) {
        // Drops fast repeat taps before the view id is checked.
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.btn_modify) {
            showConfirm();
        }

    }

    @Override
    public void updatePasswordResult() {
        ToastUtil.show(getString(R.string.driver_modify_password_tips));
        mvpPresenter.loginOut(mActivity, UserSession.getUser().getId());
    }

    @Override
    public void loginOutSuccess() {
        UserHelper.logout(mActivity);
    }

}
