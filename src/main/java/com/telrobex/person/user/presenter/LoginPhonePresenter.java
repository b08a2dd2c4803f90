/*
 * Checks a phone number with the server and tells the view whether the account uses a password,
 * along with the phone and area code, so the next login step can be chosen.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.LoginCondition;
import com.telrobex.person.user.modules.comm.login.LoginVerifycodeFragment;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginPhonePresenter extends CommonPresenter<LoginPhonePresenter.LoginPhoneView> {

    public LoginPhonePresenter(LoginPhoneView view) {
        attachView(view);
    }

    public void verifyPhone(Context context, String phone, String areaCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        // The area code is passed through TextUtil.formatAreaCode, and isVerify is sent as the
        // string "0".
        param.put("areaCode", TextUtil.formatAreaCode(areaCode));
        param.put("isVerify", "0");
        addSubscription(apiStores.verifyPhone(param), context, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                // A type of 1 means no password: a send_success toast is shown and LAST_CODE_TIME
                // is set to now. Any other value means a password, and LAST_CODE_TIME is reset to
                // 0.
                int type = GsonUtil.getInt(result.getResult(), "type");
                boolean hasPassword = type != 1;
                if (hasPassword) {
                    LoginVerifycodeFragment.LAST_CODE_TIME = 0;
                } else {
                    ToastUtil.show(R.string.send_success);
                    LoginVerifycodeFragment.LAST_CODE_TIME = System.currentTimeMillis();
                }

                // The condition keeps the area code as the caller gave it, not the formatted one.
                LoginCondition condition = new LoginCondition();
                condition.setHasPassword(hasPassword);
                condition.setAreaCode(areaCode);
                condition.setPhone(phone);

                mvpView.verifyPhoneResult(condition);
            }
        });
    }

    public interface LoginPhoneView {
        void verifyPhoneResult(LoginCondition condition);
    }
}
