/*
 * Sends a new password to the server and tells the nested SetPasswordView only when the call
 * succeeds; no failure override is supplied here.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

public class SetPasswordPresenter extends CommonPresenter<SetPasswordPresenter.SetPasswordView> {

    public SetPasswordPresenter(SetPasswordView view) {
        this.attachView(view);
    }

    public void setPassword(Context context, String password) {
        this.addSubscription(this.apiStores.setUserPassword(password), context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> result) {
                SetPasswordPresenter.this.mvpView.setPasswordSuccess();
            }
        });
    }

    /**
     * The screen's callback contract, whose single method is called on the success path.
     */
    public interface SetPasswordView {
        void setPasswordSuccess();
    }
}
