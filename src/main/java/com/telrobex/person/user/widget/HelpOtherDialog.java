/*
 * Centered, full-width dialog that collects a name and a phone number (area code plus number).
 * Confirm validates the input and passes trimmed values to HelpOtherListener. Tapping the area
 * code opens CountryCodeFragment for a result with request code 1006. The host must forward its
 * onActivityResult here for the chosen code to be shown.
 */
package com.telrobex.person.user.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.modules.comm.CountryCodeFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.BaseDialog;

public class HelpOtherDialog extends BaseDialog {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    private HelpOtherListener listener;

    public HelpOtherDialog(Context context, String name, String futureAreaCode, String futurePhoneNum, HelpOtherListener listener) {
        super(context, R.layout.dialog_help_other);
        // Only Cancel or a successful confirm close the dialog; touching outside does not.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.common_dialog_window_anim);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        this.listener = listener;
        tvName.setText(name);
        // With a saved number, the saved code and number are shown as given. Otherwise only the
        // area code is filled, from the current user's session with "+" prepended, and the number
        // keeps the layout's default.
        if (!TextUtils.isEmpty(futurePhoneNum)) {
            tvPhoneCode.setText(futureAreaCode);
            tvPhoneNum.setText(futurePhoneNum);
        } else {
            String areaCode = UserSession.getUser().getAreaCode();
            if (!TextUtils.isEmpty(areaCode)) {
                tvPhoneCode.setText("+" + areaCode);
            }
        }
    }

    /**
     * Reacts only to request 1006 with RESULT_OK, and then reads the extras from data without a
     * null check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006
                && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String countryNumber = bundle.getString("countryNumber");
            // countryNumber is shown as returned. Unlike the session prefill, no "+" is added
            // here.
            tvPhoneCode.setText(countryNumber);
        }
    }

    @OnClick({R.id.tv_phone_code, R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_phone_code) {
            // context must be an Activity or this cast throws. The result goes to that Activity,
            // not to this dialog.
            FragmentJumper.startForResult((Activity) context, CountryCodeFragment.class, null, 1006);
        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_ok) {
            String phoneCdoe = tvPhoneCode.getText().toString().trim();
            String phone = tvPhoneNum.getText().toString().trim();
            // Checks run in order: empty name or number, then the number validated against the
            // area code, then an illegal name. Any failure returns and leaves the dialog open.
            if(TextUtil.hasEmpty(context, tvName, tvPhoneNum)){
                return;
            }else if(! TextUtil.isPhoneValid(context, phone, phoneCdoe)){
                return;
            }
            if (TextUtil.isIllegalText(tvName.getText().toString())) {
                ToastUtil.show(context.getString(R.string.common_cannot_input_pure_blank_space));
                return;
            }
            // The keyboard is closed before the dialog goes away.
            AppUtil.closeKeyboard(context);
            // The name is trimmed here; the area code and number were trimmed when read above.
            listener.onInfoConfirmed(tvName.getText().toString().trim(), phoneCdoe, phone);
            dismiss();
        }
    }

    public interface HelpOtherListener {
        void onInfoConfirmed(String name, String areaCode, String phoneNum);
    }
}
