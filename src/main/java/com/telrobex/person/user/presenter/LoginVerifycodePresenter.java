/*
 * Handles the verification-code login step: it submits login parameters and requests SMS codes,
 * and reports both to LoginVerifycodeView.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.entity.User;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginVerifycodePresenter extends CommonPresenter<LoginVerifycodePresenter.LoginVerifycodeView> {

    public LoginVerifycodePresenter(LoginVerifycodeView view) {
        attachView(view);
    }

    public void login(Context context, Map<String, Object> param) {
        addSubscription(apiStores.loginOrRegister(param), context, new HttpCallback<User>() {
            @Override
            public void onSuccess(MulaResult<User> result) {
                mvpView.loginResult(result.getResult());
            }

            // After the base failure handling, the view gets loginResult(null), so a null user
            // means the login failed.
            @Override
            public void onFailure(MulaResult<User> result) {
                super.onFailure(result);
                mvpView.loginResult(null);
            }
        });
    }

    public void getCode(Context context, String phone, String areaCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        // Unlike verifyPhone, the area code is sent as given, together with type 1.
        param.put("areaCode", areaCode);
        param.put("type", 1);
        // Only success is reported; getCodeSuccess has no failure counterpart.
        addSubscription(apiStores.sendSms(param), context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> result) {
                mvpView.getCodeSuccess();
            }
        });
    }


    public interface LoginVerifycodeView {
        void loginResult(User user);

        void getCodeSuccess();
    }
}
