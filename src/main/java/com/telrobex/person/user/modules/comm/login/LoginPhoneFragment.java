/*
 * First step of login. The user enters a phone number and area code and accepts the agreement,
 * then the presenter verifies the number and replies through verifyPhoneResult. That method opens
 * password login or verification-code login, depending on whether the account has a password.
 * initData restores the saved area code and phone, onActivityResult takes a new code from the
 * country list, and the language sheet can switch the language, which restarts at LoginFragment.
 * The last verification result is cached, so pressing next again with the same number skips the
 * presenter.
 */
package com.telrobex.person.user.modules.comm.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ClearableTextWatcher;
import com.telrobex.person.user.entity.LoginCondition;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.modules.comm.CountryCodeFragment;
import com.telrobex.person.user.presenter.LoginPhonePresenter;
import com.telrobex.person.user.widget.ActionSheetDialog;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.language.LanguageUtil;
import com.ixdatro.common.util.text.TextUtil;

public class LoginPhoneFragment extends BaseFragment<LoginPhonePresenter> implements LoginPhonePresenter.LoginPhoneView {

    /**
     * Sent with the jump to CountryCodeFragment and matched in onActivityResult to recognise its
     * result.
     */
    private static final int REQUEST_CHOOSE = 1001;

    @BindView(R.id.tv_code_emoji)
    TextView tvCodeEmoji;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.del_phone)
    ImageView delPhone;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;

    /**
     * Set by verifyPhoneResult and null until the first verification. It lets an unchanged phone
     * and area code skip the presenter.
     */
    private LoginCondition mLastLoginCondition;
    /**
     * The language in effect when data was loaded or last switched. updateLanguage compares
     * against it to detect a real change.
     */
    private LanguageType mLanguageType;

    public static LoginPhoneFragment newInstance() {
        return new LoginPhoneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_phone;
    }

    /**
     * Scans the countrycodes array for the entry whose code part equals areaCode and shows that
     * entry's emoji. If no entry matches, the emoji label keeps its previous text.
     */
    private void setCodeEmoji(String areaCode) {
        String[] temps = getResources().getStringArray(R.array.countrycodes);
        for (String temp : temps) {
            // each entry is "emoji*name*code"
            String[] area = temp.split("\\*");
            String emoji = area[0];
            String name = area[1];
            // Every entry must split into at least three parts. The comparison is an exact string
            // match, so areaCode "60" matches a code part of "60" but not "+60".
            if (area[2].equals(areaCode)) {
                tvCodeEmoji.setText(emoji);
                break;
            }
        }
    }

    /**
     * Fills the language label with the name of the current language. Any type other than the
     * three handled here leaves the label unchanged. onResume calls this, so the label refreshes
     * each time the screen returns.
     */
    private void setLanguage() {
        LanguageType type = LanguageUtil.getLanguage(mActivity);
        if (type == LanguageType.CHINESE) {
            tvLanguage.setText(String.format(getString(R.string.changeLangues), getString(R.string.chinese)));
        } else if (type == LanguageType.ENGLISH) {
            tvLanguage.setText(String.format(getString(R.string.changeLangues), getString(R.string.english)));
        } else if (type == LanguageType.MALAY) {
            tvLanguage.setText(String.format(getString(R.string.changeLangues), getString(R.string.malay)));
        }
    }

    private void showActionDialog() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(mActivity);
        // Each item saves the chosen language and then calls updateLanguage to decide whether the
        // screens must be rebuilt.
        sheetDialog.init();
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);

        sheetDialog.addSheetItem(getString(R.string.chinese), ActionSheetDialog.SheetItemColor.Blue, which -> {
            LanguageUtil.setLanguage(mActivity, LanguageType.CHINESE);
            updateLanguage();
        });

        sheetDialog.addSheetItem(getString(R.string.english), ActionSheetDialog.SheetItemColor.Blue, which -> {
            LanguageUtil.setLanguage(mActivity, LanguageType.ENGLISH);
            updateLanguage();
        });

        sheetDialog.show();
    }

    /**
     * Choosing the language already in use does nothing. Otherwise, mLanguageType is updated,
     * LoginFragment is opened and ActivityStack finishes all activities.
     */
    private void updateLanguage() {
        LanguageType current = LanguageUtil.getLanguage(mActivity);
        if (current != mLanguageType) {
            mLanguageType = current;
            FragmentJumper.jump(mActivity, LoginFragment.class, null);
            ActivityStack.getInstance().finishAll();
        }// else no need update
    }

    @Override
    protected void initData() {
        tvCode.setText(AppSettings.getAreaCode());
        etPhone.setText(AppSettings.getLoginPhone());
        tvCurrentVersion.setText(String.format(getString(R.string.current_version), AppUtil.getVersionName(mActivity)));
        mLanguageType = LanguageUtil.getLanguage(mActivity);
        // Puts the cursor after the restored phone number; any exception while setting the
        // selection is ignored.
        try {
            etPhone.setSelection(etPhone.getText().length());
        } catch (Exception ignored) {

        }
        // Runs after the area code is restored, so the emoji matches the saved code.
        setCodeEmoji(tvCode.getText().toString());
    }

    @Override
    protected void initEvent() {
        ClearableTextWatcher textWatcher = new ClearableTextWatcher(etPhone, delPhone);
        etPhone.addTextChangedListener(textWatcher);
        // On any focus change, the clear icon is shown when the field has text. This listener
        // never hides it.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPhone != null && !TextUtils.isEmpty(etPhone.getText().toString())) {
                delPhone.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the country picker request is handled. The code in the
        // "countryNumber" extra updates both the code label and the emoji.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHOOSE) {
            Bundle bundle = data.getExtras();
            String code = bundle.getString("countryNumber");
            tvCode.setText(code);
            setCodeEmoji(code);
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_code_emoji, R.id.tv_psw_login, R.id.tv_next, R.id.tv_language})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_back:
                mActivity.finish();
                break;
            case R.id.tv_code_emoji:
                FragmentJumper.jump(mActivity, CountryCodeFragment.class, null, REQUEST_CHOOSE);
                break;
            case R.id.tv_psw_login:
                // This button opens the web screen with a RequestType.RegistrationProtocol
                // request, not a login screen.
                FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams<>(new RequestParam(RequestType.RegistrationProtocol)));
                break;
            case R.id.tv_next:
                String areaCode = tvCode.getText().toString();
                String phone = etPhone.getText().toString();
                // The checks run in order: non-empty phone, phone and code format, then the
                // agreement box. The first failure returns before any request is made.
                if (TextUtil.checkEmpty(mActivity, etPhone)) return;
                if (!TextUtil.checkPhoneAndCode(mActivity, phone, areaCode)) return;
                if (!cbAgree.isChecked()) {
                    ToastUtil.show(getString(R.string.login1_12));
                    return;
                }
                // If the phone and area code match the last result, that result is reused without
                // calling the presenter. For example, after verifying "123" under "60", going back
                // and pressing next unchanged reopens the same screen; changing either value
                // verifies again.
                if (mLastLoginCondition != null && phone.equals(mLastLoginCondition.getPhone()) && areaCode.equals(mLastLoginCondition.getAreaCode())) {
                    verifyPhoneResult(mLastLoginCondition);
                    return;
                }
                mvpPresenter.verifyPhone(mActivity, phone, areaCode);
                break;
            case R.id.tv_language:
                showActionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the language label whenever the fragment resumes.
        setLanguage();
    }

    @Override
    public LoginPhonePresenter createPresenter() {
        return new LoginPhonePresenter(this);
    }

    @Override
    public void verifyPhoneResult(LoginCondition condition) {
        // An account with a password goes to LoginPasswordFragment, otherwise to
        // LoginVerifycodeFragment. Both receive the same condition.
        if (condition.isHasPassword()) {
            FragmentJumper.jump(mActivity, LoginPasswordFragment.class, new IFragmentParams<>(condition));
        } else {
            FragmentJumper.jump(mActivity, LoginVerifycodeFragment.class, new IFragmentParams<>(condition));
        }
        // Stored after the jump so the cache check in onClick can reuse it.
        mLastLoginCondition = condition;
    }

}
