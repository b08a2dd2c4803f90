/*
 * Fetches the user profile, uploads an avatar and saves profile edits. Each request goes with the
 * caller's Context to addSubscription, and the view gets the unwrapped response result.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.presenter.view.UserInfoView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

public class UserInfoPresenter extends CommonPresenter<UserInfoView> {
    public UserInfoPresenter(UserInfoView v) {
        attachView(v);
    }

    /**
     * 获取个人资料
     */
    public void getUserInfo(Context activity) {
        addSubscription(apiStores.getUserById(), activity, new HttpCallback<User>() {
            @Override
            public void onSuccess(MulaResult<User> result) {
                mvpView.getUserInfoResult(result.getResult());
            }
        });
    }

    /**
     * 上传头像
     *
     * @param index
     */
    public void uploadAvatar(Context activity, final int index, Map<String, Object> params) {
        // The index and params go to the upload call unchanged, and the view receives the User
        // object taken from the response.
        addSubscription(apiStores.uploadAvatar(index, params), activity, new HttpCallback<User>() {
            @Override
            public void onSuccess(MulaResult<User> result) {
                mvpView.uploadAvatarResult(result.getResult());
            }
        });
    }


    /**
     * 修改个人资料
     */
    public void updateUserInfo(Context activity, Map<String, Object> params) {
        // Unlike the other two calls, the view gets a success flag rather than the Boolean body
        // itself.
        addSubscription(apiStores.updateUserInformation(params), activity, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(MulaResult<Boolean> result) {
                // True only when the server's code is the success code ("200").
                mvpView.updateUserInfoResult(result.isSuccess());
            }
        });
    }
}
