/*
 * Connects HelpOtherFragment's view fields to the views in its layout by id and sends clicks on
 * the phone code and confirm views to the fragment's onClick through debouncing listeners, which
 * drop rapid repeat taps. unbind reverses this by nulling the fragment fields and removing both
 * listeners, and it may run only once.
 */
package com.telrobex.person.user.modules.car;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class HelpOtherFragment_ViewBinding implements Unbinder {
    private HelpOtherFragment target;

    /**
     * Kept so unbind can detach the click listeners; the confirm view has no field on the
     * fragment.
     */
    private View viewConfirm;
    private View viewPhoneCode;

    public HelpOtherFragment_ViewBinding(final HelpOtherFragment target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // One lookup serves both the tvPhoneCode field and its click listener; a missing view
        // throws with the given description.
        view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onClick'");
        target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
        viewPhoneCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HelpOtherFragment target = this.target;
        // A second call throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvPhoneCode = null;
        target.tvPhoneNum = null;
        target.titleBar = null;

        viewPhoneCode.setOnClickListener(null);
        viewPhoneCode = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
