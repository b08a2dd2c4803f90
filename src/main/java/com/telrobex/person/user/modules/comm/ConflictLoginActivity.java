/*
 * Tells the user the account is signed in elsewhere and forces a logout. launchIfConflicted starts
 * the screen from the application context only when UserHelper reports home as open, and the
 * activity shows one non-cancelable dialog whose button logs out and closes it.
 */
package com.telrobex.person.user.modules.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.language.LanguageUtil;
import com.ixdatro.common.widget.MessageDialog;

/**
 * 多地登录
 */

public class ConflictLoginActivity extends FragmentActivity {
    public static void launchIfConflicted() {
        if (UserHelper.isHomeOpen()) {
            Context app = CommonApplication.getAppContext();
            Intent intent = new Intent(app, ConflictLoginActivity.class);
            // Starting an activity from the application context rather than an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the app's chosen language before the base class uses it, so the
        // dialog strings load in that language.
        newBase = LanguageUtil.attachLanguage(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_base_bg));

        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(R.string.delete_account_success_tips5);
        dialog.setConfirmText(R.string.delete_account_success_tips6);
        dialog.showSingleButton();
        // Not cancelable, so back and outside taps cannot dismiss it; the button is the only way
        // out, and it always logs out.
        dialog.setCancelable(false);
        dialog.setOnResultListener(flag -> {
            UserHelper.logout(this);
            finish();
        });
        dialog.show();
    }
}
