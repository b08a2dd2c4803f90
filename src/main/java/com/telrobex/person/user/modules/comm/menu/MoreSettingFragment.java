/*
 * Settings screen that shows the current language and routes taps to the password, phone,
 * language, legal-terms and logout flows. On every resume the presenter reports through
 * hasPassword whether the user has a password. That flag sets the password row's label and target
 * and decides which logout dialog appears. The language choice returns through onActivityResult,
 * and a changed saved language restarts the screens via a transition screen. A hidden tap sequence
 * on the log label toggles debug logging.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.modules.comm.LanguageSettingsFragment;
import com.telrobex.person.user.modules.comm.more.BindPhoneFragment;
import com.telrobex.person.user.modules.comm.more.BoundPhoneFragment;
import com.telrobex.person.user.modules.comm.more.SetPasswordFragment;
import com.telrobex.person.user.modules.comm.more.TransitionHomeFragment;
import com.telrobex.person.user.modules.comm.more.UpdatePasswordFragment;
import com.telrobex.person.user.presenter.MoreSettingPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.language.LanguageUtil;
import com.ixdatro.common.widget.AccountItemView;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;

public class MoreSettingFragment extends BaseFragment<MoreSettingPresenter> implements MoreSettingPresenter.MoreSettingView {
    @BindView(R.id.rl_modify_password)
    AccountItemView rlModifyPassword;
    @BindView(R.id.rl_version_update)
    AccountItemView rlVersionUpdate;
    @BindView(R.id.rl_language_settings)
    AccountItemView rlLanguageSettings;
    @BindView(R.id.rl_legal_provisions)
    AccountItemView rlLegalProvisions;
    @BindView(R.id.tv_phone_number)
    AccountItemView tvPhoneNumber;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.showLog)
    TextView showLogText;

    /**
     * Starts true, so until the presenter answers, the password row and logout behave as if a
     * password exists.
     */
    private boolean isHasPassword = true;
    /**
     * Language at load time; compared with the saved language after the language screen returns,
     * to detect a change.
     */
    private LanguageType mLanguageType;

    /**
     * Request code that links the jumpForResult call in onClick to the branch in onActivityResult.
     */
    public static final int REQUEST_LANGUAGE = 1001;
    /**
     * Time of the last counted tap on the log label; showLog compares each new tap against it.
     */
    private long lastClickTime;
    /**
     * Number of consecutive qualifying taps so far; reset to 0 on a slow tap or after a toggle.
     */
    private int clickNum;

    public static MoreSettingFragment newInstance() {
        return new MoreSettingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_setting;
    }

    @Override
    protected void initData() {
        mLanguageType = LanguageUtil.getLanguage(mActivity);
        // Languages other than Chinese and English leave the right-hand text as the layout set it.
        switch (mLanguageType) {
            case CHINESE:
                rlLanguageSettings.setRightTxt(getString(R.string.chinese));
                break;
            case ENGLISH:
                rlLanguageSettings.setRightTxt(getString(R.string.english));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.setting));
    }

    @Override
    public MoreSettingPresenter createPresenter() {
        return new MoreSettingPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume so the flag picks up a password just set or changed on another
        // screen.
        mvpPresenter.judgeUserPassword();
    }

    @Override
    public void hasPassword(boolean b) {
        isHasPassword = b;
        if (isHasPassword)
            rlModifyPassword.setLeftText(getString(R.string.pay_password_set));
        else
            rlModifyPassword.setLeftText(getString(R.string.setting_password_txt));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return early, so super.onActivityResult is not called for them either.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LANGUAGE:
                LanguageType newLanguageType = InputUtil.getSavedLanguage();
                // Nothing happens if the user picked the language already in use.
                if (newLanguageType != mLanguageType) {
                    mLanguageType = newLanguageType;
                    FragmentJumper.jump(mActivity, TransitionHomeFragment.class, null);
                    // Finishing everything on the ActivityStack after starting the transition
                    // screen drops screens that were built with the old language.
                    ActivityStack.getInstance().finishAll();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btn_logout, R.id.rl_modify_password, R.id.rl_language_settings, R.id.rl_legal_provisions, R.id.tv_phone_number, R.id.showLog})
    public void onClick(View v) {
        // Taps rejected here never reach showLog, so its count sees only taps that pass this
        // throttle.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_logout) {
            if (isHasPassword)
                logout();
            else
                logoutForSetPsw();
        } else if (v.getId() == R.id.rl_modify_password) {
            if (isHasPassword)
                FragmentJumper.jump(mActivity, UpdatePasswordFragment.class, null);
            else
                FragmentJumper.jump(mActivity, SetPasswordFragment.class, null);
        } else if (v.getId() == R.id.rl_language_settings) {
            FragmentJumper.jumpForResult(mActivity, LanguageSettingsFragment.class, REQUEST_LANGUAGE);
        } else if (v.getId() == R.id.rl_legal_provisions) {
            FragmentJumper.jump(mActivity, UseTermsFragment.class, null);
        } else if (v.getId() == R.id.tv_phone_number) {
            // A null phone leads to the bind screen; any non-null value, even an empty one, leads
            // to the already-bound screen.
            if ((UserSession.getUser().getPhone()) != null)
                FragmentJumper.jump(mActivity, BoundPhoneFragment.class, null);
            else
                FragmentJumper.jump(mActivity, BindPhoneFragment.class, null);
        } else if (v.getId() == R.id.showLog)
            showLog();
    }

    // Ten taps, each within a second of the previous one, toggle debug logging.
    private void showLog() {
        // Example: taps at 0, 400 and 900 ms count 1, 2 and 3. A tap at 2000 ms comes 1100 ms
        // after the last one, so the count drops to 0 without counting that tap, and the next tap
        // starts again at 1.
        long clickTime = System.currentTimeMillis();
        if (clickNum == 0) {
            lastClickTime = clickTime;
            clickNum++;
        } else {
            if ((clickTime - lastClickTime) < 1000) {
                lastClickTime = clickTime;
                clickNum++;
                // The tenth qualifying tap flips the flag and resets the count, so another ten
                // taps flip it back.
                if (clickNum >= 10) {
                    InputUtil.debugLogEnabled = !InputUtil.debugLogEnabled;
                    clickNum = 0;

                    if (InputUtil.debugLogEnabled)
                        ToastUtil.show(getString(R.string.logEnable));
                    else
                        ToastUtil.show(getString(R.string.logDisEnable));
                }
            } else
                clickNum = 0;
        }
    }

    /**
     * Used when the user has no password: confirming opens SetPasswordFragment with the parameter
     * true, and cancelling logs out at once.
     */
    private void logoutForSetPsw() {
        MessageDialog messageDialog = new MessageDialog(mActivity);
        messageDialog.setTitle(getString(R.string.setting_password_txt));
        messageDialog.setMessageRes(R.string.setting_password_again);
        messageDialog.setCancelText(getString(R.string.cancel));
        messageDialog.setConfirmText(getString(R.string.setting_password));
        messageDialog.setOnResultListener(isSettingPwd -> {
            if (isSettingPwd)
                FragmentJumper.jump(mActivity, SetPasswordFragment.class, new IFragmentParams<>(true));
            else
                mvpPresenter.loginOut(mActivity, UserSession.getUser().getId());
        });
        messageDialog.show();
    }

    /**
     * Only a confirm result logs out; cancelling just closes the dialog.
     */
    private void logout() {
        MessageDialog messageDialog = new MessageDialog(mActivity);
        messageDialog.hideTitle();
        messageDialog.setMessage(getString(R.string.logout_confirm));
        messageDialog.setOnResultListener(isLogout -> {
            if (isLogout)
                mvpPresenter.loginOut(mActivity, UserSession.getUser().getId());
        });
        messageDialog.show();
    }

    /**
     * Presenter callback after loginOut succeeds; the local logout runs only here, not when the
     * dialog is confirmed.
     */
    @Override
    public void loginOutSuccess() {
        UserHelper.logout(mActivity);
    }
}
