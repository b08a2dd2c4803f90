/*
 * Backs the settings screen with two calls, one asking the server whether the user has a password
 * and one logging the user out, each reporting to the attached view on success.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.GsonUtil;

public class MoreSettingPresenter extends CommonPresenter<MoreSettingPresenter.MoreSettingView> {

    public interface MoreSettingView {

        void hasPassword(boolean hasPassword);

        void loginOutSuccess();
    }

    public MoreSettingPresenter(MoreSettingView view) {
        attachView(view);
    }

    public void judgeUserPassword() {
        addSubscription(apiStores.judgeUserPassword(), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                // Only a value of exactly 1 means a password exists; 0 or any other number gives
                // false.
                int isPassword = GsonUtil.getInt(rlt.getResult(), "isPassword");
                mvpView.hasPassword(isPassword == 1);
            }
        });
    }

    public void loginOut(Activity activity, String userId) {
        // The second argument is always the string "0", and only a successful response triggers
        // loginOutSuccess.
        addSubscription(apiStores.logout(userId, "0"), activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> rlt) {
                mvpView.loginOutSuccess();
            }
        });
    }

}
