/*
 * Shows a form for ordering on someone else's behalf, taking that person's name, phone area code
 * and phone number. Values can be prefilled through arguments; with no prefilled phone, the code
 * field falls back to the session user's area code. Tapping the code opens CountryCodeFragment for
 * a result with request 1001, and the chosen code is written back into the field. Confirm
 * validates the inputs, hides the keyboard, sets name, code and phone as the host activity's
 * result and finishes it.
 */
package com.telrobex.person.user.modules.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.modules.comm.CountryCodeFragment;
import com.telrobex.person.user.presenter.HelpOtherPresenter;
import com.telrobex.person.user.presenter.view.QuietView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;

/**
 * 代他人下单
 * 返回页面 name,code,phone
 */
public class HelpOtherFragment extends BaseFragment<HelpOtherPresenter> implements QuietView {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    public static HelpOtherFragment newInstance() {
        return new HelpOtherFragment();
    }

    /**
     * Copies the name, code and phone entries of the map into the arguments; a missing key stores
     * null, which initView treats like an absent value.
     */
    public static HelpOtherFragment newInstance(IFragmentParams<HashMap<String, String>> params) {
        HelpOtherFragment fragment = new HelpOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("name", params.params.get("name"));
        bundle.putSerializable("code", params.params.get("code"));
        bundle.putSerializable("phone", params.params.get("phone"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HelpOtherPresenter createPresenter() {
        return new HelpOtherPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_other;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.help_other_title));
        // The no-argument newInstance sets no arguments, so an empty Bundle stands in and every
        // getString returns null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String name = args.getString("name");
        String code = args.getString("code");
        String phone = args.getString("phone");
        tvName.setText(name);
        // A prefilled code is shown only together with a non-empty phone; otherwise the session
        // area code is shown with a plus sign, so "86" appears as "+86", and the field is left as
        // is when that code is empty.
        if (!TextUtils.isEmpty(phone)) {
            tvPhoneCode.setText(code);
            tvPhoneNum.setText(phone);
        } else {
            String areaCode = UserSession.getUser().getAreaCode();
            if (!android.text.TextUtils.isEmpty(areaCode)) {
                areaCode = "+" + areaCode;
                tvPhoneCode.setText(areaCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 matches the request code used when opening CountryCodeFragment in onClick; other
        // results only go on to the superclass.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String qq = bundle.getString("countryNumber");
            tvPhoneCode.setText(qq);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_phone_code, R.id.tv_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_phone_code) {
            FragmentJumper.jumpForResult(mActivity, CountryCodeFragment.class, null, 1001);
        } else if (view.getId() == R.id.tv_confirm) {
            String code = tvPhoneCode.getText().toString().trim();
            String phone = tvPhoneNum.getText().toString().trim();
            // Checks run in order: required fields filled, phone valid for the chosen code, then
            // name not rejected by isInvalid; the first failure returns and the screen stays open
            // with no result set.
            if (TextUtil.anyEmpty(mActivity, tvName, tvPhoneNum)) return;
            if (!TextUtil.isValidPhone(mActivity, phone, code)) return;
            if (TextUtil.isInvalid(tvName.getText().toString())) {
                ToastUtil.show(getString(R.string.order_put_alert_text1));
                return;
            }
            AppUtil.hideKeyboard(mActivity);
            Intent intent = new Intent();
            intent.putExtra("name", tvName.getText().toString().trim());
            intent.putExtra("code", code);
            intent.putExtra("phone", phone);
            // The result is set on the host activity, which is then finished, so whoever started
            // it receives name, code and phone; the name is trimmed here, code and phone were
            // trimmed above.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }
}
