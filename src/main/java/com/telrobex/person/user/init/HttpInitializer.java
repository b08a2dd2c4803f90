/*
 * Connects the shared HttpManager to the app. configureHttp sets debug mode, base URL and signer,
 * then registers one instance as both provider and callback. As provider it supplies a loading
 * dialog, the user id, member id and secret from UserSession, the app version and the language. As
 * callback it reacts to conflicting logins and shows toasts for errors.
 */
package com.telrobex.person.user.init;

import android.content.Context;
import android.text.TextUtils;

import app.build.config.ApiConfig;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ActivityLifecycleTracker;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.modules.comm.ConflictLoginActivity;
import com.ixdatro.base.http.core.HttpManager;
import com.ixdatro.base.http.core.LoadingView;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.sign.SignUtil;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.LoadingDialog;

/**
 * HTTP相关
 */
public class HttpInitializer implements HttpManager.Provider, HttpManager.Callback {

    /**
     * Private, so configureHttp creates the only instances.
     */
    private HttpInitializer() {
    }

    static void configureHttp() {
        HttpInitializer listener = new HttpInitializer();
        HttpManager instance = RequestUtil.getHttpManager();
        instance.setDebug(InputUtil.debug.booleanValue());
        instance.setBaseUrl(ApiConfig.HTTP_URL);
        instance.setSigner(new SignUtil());
        instance.setProvider((HttpManager.Provider) listener);
        instance.setCallback((HttpManager.Callback) listener);
    }

    @Override
    public LoadingView createLoadingView(Context context) {
        return new LoadingDialog(context, "", true);
    }

    @Override
    public String getUserId() {
        // Reads UserSession.getUser() on each call, so the values follow whichever user is
        // current.
        return UserSession.getUser().getId();
    }

    @Override
    public String getMemberId() {
        // Appends a fixed suffix to the user id, e.g. "42" becomes "42_MEMBER".
        return UserSession.getUser().getId() + "_MEMBER";
    }

    @Override
    public String getSecret() {
        return UserSession.getUser().getSecret();
    }

    @Override
    public String getUserIdKey() {
        return "userId";
    }

    @Override
    public String getVersion() {
        return AppUtil.getAppVersion(CommonApplication.getContext());
    }

    @Override
    public void onConflictLogin() {
        ConflictLoginActivity.launchIfConflicted();
    }

    @Override
    public String getLanguage() {
        return InputUtil.getLanguage();
    }

    @Override
    public <T> void onError(MulaResult<T> result) {
        // Errors show only while ActivityLifecycleTracker reports the app in the foreground.
        // Network and other failures use fixed strings. Any other status shows the server message
        // when it is non-empty and otherwise shows nothing.
        if (!ActivityLifecycleTracker.isBackground) {
            if (result.getStatus() == MulaResult.Status.ERROR_NET) {
                ToastUtil.show(R.string.text_net_work_error);
            } else if (result.getStatus() == MulaResult.Status.ERROR_OTHER) {
                ToastUtil.show(R.string.text_net_connect_error);
            } else {
                if (!TextUtils.isEmpty(result.getMessage())) {
                    ToastUtil.show(result.getMessage());
                }
            }
        }
    }
}
