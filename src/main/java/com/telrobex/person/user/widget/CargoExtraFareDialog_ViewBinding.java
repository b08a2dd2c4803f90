/*
 * Binds CargoExtraFareDialog's content text and no-remind toggle by id. Clicks on the toggle and
 * on the confirm view go to the dialog's onClick through ButterKnife's debouncing wrapper. Lookups
 * throw when a view is missing or has the wrong type. unbind nulls both fields, removes both
 * listeners and throws if called twice.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class CargoExtraFareDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private CargoExtraFareDialog target;

    private View viewNoRemind;
    private View viewConfirm;

    public CargoExtraFareDialog_ViewBinding(final CargoExtraFareDialog target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_no_remind, "field 'tvNoRemind' and method 'onClick'");
        target.tvNoRemind = Utils.castView(view, R.id.tv_no_remind, "field 'tvNoRemind'", TextView.class);
        viewNoRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // tv_confirm has no field in the dialog and is kept here only so unbind can drop its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading and clearing the target first makes a repeated unbind fail fast instead of
        // touching released views.
        CargoExtraFareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvContent = null;
        target.tvNoRemind = null;

        viewNoRemind.setOnClickListener(null);
        viewNoRemind = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
