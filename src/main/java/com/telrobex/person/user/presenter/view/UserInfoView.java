package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.User;

/**
 * updateUserInfoResult gets true only when the response code is the success code ("200").
 */
public interface UserInfoView {
    void getUserInfoResult(User result);

    void updateUserInfoResult(boolean isSuccess);

    void uploadAvatarResult(User result);
}
