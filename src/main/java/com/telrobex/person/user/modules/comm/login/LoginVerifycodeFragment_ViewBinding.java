/*
 * Binds LoginVerifycodeFragment to its inflated layout. The constructor looks up the phone label,
 * the code input and the two text buttons and stores them in the fragment's fields. It sends
 * clicks on those buttons and on iv_back to the fragment's onClick. unbind undoes all of it
 * exactly once.
 */
package com.telrobex.person.user.modules.comm.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.FrameCodeView;

public class LoginVerifycodeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses it to detect a second call.
     */
    private LoginVerifycodeFragment target;

    /**
     * Kept only so unbind can detach the listeners. iv_back has no field in the fragment.
     */
    private View viewBack;
    private View viewGetCode;
    private View viewUsePassword;

    public LoginVerifycodeFragment_ViewBinding(final LoginVerifycodeFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups throw if the id is missing or the view has a different
        // type, instead of leaving the field null.
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", FrameCodeView.class);
        // One lookup serves both the tvGetCode field and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_password, "field 'tvUsePassword' and method 'onClick'");
        target.tvUsePassword = Utils.castView(view, R.id.tv_use_password, "field 'tvUsePassword'", TextView.class);
        viewUsePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_back is bound only as a click target.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginVerifycodeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.verifyCode = null;
        target.tvGetCode = null;
        target.tvUsePassword = null;

        // Clearing the listeners drops the anonymous classes that hold the fragment, and then the
        // views are released.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewUsePassword.setOnClickListener(null);
        viewUsePassword = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
