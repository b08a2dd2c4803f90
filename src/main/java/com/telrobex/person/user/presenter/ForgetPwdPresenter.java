/*
 * Handles a password-reset screen: one request asks the server to send a verification SMS, another
 * submits the reset fields, and each result is passed to the ForgetPasswordView.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.presenter.view.ForgetPasswordView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

public class ForgetPwdPresenter extends CommonPresenter<ForgetPasswordView> {

    public ForgetPwdPresenter(ForgetPasswordView view) {
        super();
        attachView(view);
    }

    public void getVerifyCode(Context context, String n, String c, int type) {
        // n, c and type are passed straight to sendVerificationSms, and the raw result object goes
        // to the view without any conversion.
        addSubscription(apiStores.sendVerificationSms(n, c, type), context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> httpResult) {
                mvpView.getVerifyCodeResult(httpResult.getResult());
            }
        });
    }

    public void forgetPassword(Context context, Map<String, String> param) {
        // The map is passed to forgetPassword unchanged, and no field is checked here before
        // sending.
        addSubscription(apiStores.forgetPassword(param), context, new HttpCallback<Boolean>() {
            // The server answers true once the password is reset; anything else reports false.
            @Override
            public void onSuccess(MulaResult<Boolean> httpResult) {
                mvpView.forgetPasswordResult(Boolean.TRUE.equals(httpResult.getResult()));
            }
        });
    }

}
