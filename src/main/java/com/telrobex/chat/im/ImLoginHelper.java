/*
 * Thin static wrappers that hand the user id, signature and callback straight to the TIMManager
 * singleton; results arrive only through the callback.
 */
package com.telrobex.chat.im;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * IM log-in and log-out of this device's user.
 */
public class ImLoginHelper {

    public static void login(String userId, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, callBack);
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
