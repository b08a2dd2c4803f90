/*
 * Lets the logged-in user bind a new email in two steps. The code button checks the typed address
 * and asks the presenter to send a verification code. Submit rechecks the address and the code and
 * asks the presenter to update the email. The presenter answers through the EmailView callbacks. A
 * code reply starts the button's countdown. A true update result saves the address into the
 * session user, posts a close event and finishes the activity.
 */
package com.telrobex.person.user.modules.comm.more;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.presenter.BindEmailPresenter;
import com.telrobex.person.user.presenter.view.EmailView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.CountDownTextView;
import com.ixdatro.common.widget.MulaTitleBar;

import de.greenrobot.event.EventBus;

/**
 * 绑定邮箱
 */

public class BindEmailFragment extends BaseFragment<BindEmailPresenter> implements EmailView {
    @BindView(R.id.et_email_number)
    EditText etEmailNumber;
    @BindView(R.id.tv_get_code)
    CountDownTextView tvGetCode;
    @BindView(R.id.et_message_number)
    EditText etMessageNumber;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    public static BindEmailFragment newInstance() {
        return new BindEmailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_email;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.tv_bind_email));
    }


    @Override
    public void getVerifyCode(Object code) {
        tvGetCode.startCountDown();
    }

    @Override
    public BindEmailPresenter createPresenter() {
        return new BindEmailPresenter(this);
    }


    /**
     * Both buttons route here, and taps that FastClickUtil counts as too fast are dropped before
     * any check.
     */
    @OnClick({R.id.tv_get_code, R.id.btn_submit})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.tv_get_code) {
            String emailNumber = etEmailNumber.getText().toString();
            if ("".equals(emailNumber) || emailNumber.equalsIgnoreCase(UserSession.getUser().getEmail())) {
                ToastUtil.show(getString(R.string.tip_enter_email_check));
                return;
            }
            if (!AppUtil.isValidEmail(emailNumber)) {
                ToastUtil.show(getString(R.string.tip_email_format_error));
                return;
            }
            //发送邮箱到绑定邮箱
            mvpPresenter.sendEmil(mActivity, UserSession.getUser().getPhone(), emailNumber);
        } else if (view.getId() == R.id.btn_submit) {
            String emailNumber = etEmailNumber.getText().toString();
            String messageNumber = etMessageNumber.getText().toString();
            // Submit repeats the address checks because the field can be edited after a code was
            // requested.
            if (emailNumber.equals("") || emailNumber.equalsIgnoreCase(UserSession.getUser().getEmail())) {
                ToastUtil.show(getString(R.string.tip_enter_email_check));
                return;
            }
            if (!AppUtil.isValidEmail(emailNumber)) {
                ToastUtil.show(getString(R.string.tip_email_format_error));
                return;
            }

            if (messageNumber.equals("")) {
                ToastUtil.show(getString(R.string.tip_enter_check_code));
                return;
            }
            this.mvpPresenter.updateUserEmail(mActivity, emailNumber, messageNumber);
        }
    }

    @Override
    public void updateUserEmailResult(boolean result) {
        if (result) {
            ToastUtil.show(getString(R.string.tip_bind_success));
            User user = UserSession.getUser();
            // The saved address is read back from the field, not from the presenter's reply.
            user.setEmail(etEmailNumber.getText().toString());
            UserSession.setUser(user);
            // Every subscriber on the default bus gets CLOSE_BIND_EMAIL before this activity
            // finishes.
            EventBus.getDefault().post(new EventBusMsg(EventType.CLOSE_BIND_EMAIL));
            mActivity.finish();
        }
    }
}
