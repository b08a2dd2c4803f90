/*
 * Sends the email binding requests for the user. sendEmil posts a code and an email and hands the
 * raw result object to the view's getVerifyCode. updateUserEmail posts the email with a
 * verification code and reports success as a boolean.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.telrobex.person.user.presenter.view.EmailView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.HashMap;
import java.util.Map;

public class BindEmailPresenter extends CommonPresenter<EmailView> {

    public BindEmailPresenter(EmailView emailView) {
        attachView(emailView);
    }

    public void sendEmil(Activity activity,String code,String email) {
        addSubscription(apiStores.bindEmail(code,email), activity, new HttpCallback<Object>() {

            @Override
            public void onSuccess(MulaResult<Object> result) {
                mvpView.getVerifyCode(result.getResult());
            }
        });
    }
    public void updateUserEmail(Activity activity,String email,String verifyCode){
        // "email" and "code" are the field names the request map sends to the server.
        Map<String,String> map = new HashMap<>();
        map.put("email",email);
        map.put("code",verifyCode);
        addSubscription(apiStores.updateUserEmail(map), activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult result) {
                // The view receives true only when the result code is the success code ("200").
                mvpView.updateUserEmailResult(result.isSuccess());
            }
        });
    }


}
