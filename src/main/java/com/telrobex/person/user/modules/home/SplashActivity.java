/*
 * Routes the app launch to the right screen and always finishes itself. If the intent brought an
 * existing task to front and UserHelper reports home open, it only follows any push "type" extra
 * and stops. Otherwise it applies the saved language and registers the push alias. It then opens
 * LoginFragment, or StepHomeActivity followed by the push target.
 */
package com.telrobex.person.user.modules.home;

import android.content.Intent;

import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.modules.comm.login.LoginFragment;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.menu.MessageCenterFragment;
import com.ixdatro.common.base.activity.BaseActivity;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.language.LanguageUtil;
import com.ixdatro.common.util.push.PushHelper;
import com.telrobex.person.user.R;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * 当从推送页面跳转过来的时候，进行app跳转
     */
    private void openPushTarget() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Object value = intent.getExtras().get("type");
            if (value == null) return;
            // The extra is read with toString so a string or a number 2 or 3 matches. "2" opens
            // MessageCenterFragment and "3" opens CouponNewFragment. Any other value, a missing
            // key or no extras does nothing.
            String type = value.toString();
            if ("2".equals(type)) {//message
                FragmentJumper.jump(this, MessageCenterFragment.class, null);
            } else if ("3".equals(type)) {//优惠券
                FragmentJumper.jump(this, CouponNewFragment.class, null);
            }
        }
    }

    @Override
    protected void initView() {
        int flags = getIntent().getFlags();
        // Both conditions must hold. A normal cold start skips this branch and runs the language,
        // alias and navigation setup below.
        if (((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) && UserHelper.isHomeOpen()) {
            this.openPushTarget();
            this.finish();
            return;
        }

        LanguageType lang = LanguageUtil.getLanguageType(this);
        if (lang != null) {
            LanguageUtil.applyLanguage(this, lang);
        }

        // The alias is the client id with "_USER" appended, so id abc gives abc_USER.
        PushHelper.setAlias(DeviceUtil.getClientId() + "_USER");
        // A user who is not logged in goes to login without the push target being followed.
        if (!UserHelper.isLoggedIn()) {// 进入登录界面
            FragmentJumper.jump(mActivity, LoginFragment.class, null);
            finish();
        } else {// 进入主界面
            Intent intent = new Intent(mActivity, StepHomeActivity.class);
            startActivity(intent);
            // The push target is opened after StepHomeActivity has been started, so its screen is
            // launched second.
            openPushTarget();
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
