/*
 * Sends password login parameters to the loginOrRegister API through addSubscription and passes
 * the returned User to LoginPasswordView; the parameter map is forwarded unchanged.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.entity.User;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;

import java.util.Map;

public class LoginPasswordPresenter extends CommonPresenter<LoginPasswordPresenter.LoginPasswordView> {

    public LoginPasswordPresenter(LoginPasswordView view) {
        attachView(view);
    }

    public void login(Context context, Map<String, Object> param) {
        // Only success reaches the view; no failure callback is overridden here.
        addSubscription(apiStores.loginOrRegister(param), context, new HttpCallback<User>() {
            @Override
            public void onSuccess(MulaResult<User> result) {
                mvpView.loginResult(result.getResult());
            }
        });
    }

    public interface LoginPasswordView {
        void loginResult(User user);
    }
}
