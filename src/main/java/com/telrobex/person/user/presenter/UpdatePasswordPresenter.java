/*
 * Sends a password change and a logout request for the attached PasswordView, reporting each
 * outcome through that view.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.telrobex.person.user.presenter.view.PasswordView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordPresenter extends CommonPresenter<PasswordView> {
    public UpdatePasswordPresenter(PasswordView v) {
        attachView(v);
    }


    /**
     * 修改骑手登录密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public void updateDriverPassword(Activity activity, String oldPassword, String newPassword) {
        final Map<String, String> infoArray = new HashMap<>();
        // The old password goes under the key "password" and the new one under "newPassword".
        infoArray.put("password", oldPassword);
        infoArray.put("newPassword", newPassword);
        addSubscription(apiStores.updatePassword(infoArray), activity, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(MulaResult<Boolean> result) {
                // The Boolean body is not inspected; any onSuccess counts as a completed change.
                mvpView.updatePasswordResult();
            }
        });
    }

    public void loginOut(Activity activity,String id) {
        // Both onFailure and onSuccess call loginOutSuccess, so the view gets the same signal
        // whether or not the server accepted the logout.
        addSubscription(apiStores.logout(id, "0"), activity, new HttpCallback<String>() {
            @Override
            public void onFailure(MulaResult<String> result) {
                mvpView.loginOutSuccess();
            }

            @Override
            public void onSuccess(MulaResult<String> result) {
                mvpView.loginOutSuccess();
            }
        });
    }
}
