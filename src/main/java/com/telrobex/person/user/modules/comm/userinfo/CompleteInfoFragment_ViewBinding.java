/*
 * Wires the complete-info form's views into CompleteInfoFragment through ButterKnife's Utils. The
 * constructor looks up each required view in the inflated source, casts it, and writes it straight
 * into the fragment's package-visible fields. Four clickable views also get a
 * DebouncingOnClickListener that forwards to the fragment's onClick, and each of them is kept in a
 * private field of its own. unbind covers the same set: it nulls the fragment's fields, then
 * detaches and drops the four listener views.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

/**
 * Binds CompleteInfoFragment's views from its inflated layout and sends taps on the done button,
 * the gender row and the two ID type buttons to its single onClick. One instance serves one target, and
 * unbind may run only once.
 */
public class CompleteInfoFragment_ViewBinding implements Unbinder {
    private CompleteInfoFragment target;

    /**
     * Held separately from target.tvDone so unbind can still detach the listener after the
     * fragment's field has been nulled.
     */
    private View tvDoneView;

    private View rbIdcardView;

    private View rbDlView;

    private View rlGenderView;

    public CompleteInfoFragment_ViewBinding(final CompleteInfoFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view has another type; the
        // quoted text only names the field in that error.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.delName = Utils.findRequiredViewAsType(source, R.id.img_del_age, "field 'delName'", ImageView.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.delEmail = Utils.findRequiredViewAsType(source, R.id.img_del_email, "field 'delEmail'", ImageView.class);
        target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
        target.delIdCar = Utils.findRequiredViewAsType(source, R.id.img_del_id, "field 'delIdCar'", ImageView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
        // Looked up as a plain View first because the same view needs both the typed field and a
        // click listener.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        tvDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same onClick, so the fragment must tell them apart
                // by v's id.
                target.onClick(v);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", MulaTitleBar.class);
        // These get a listener only; the target has no field for them.
        view = Utils.findRequiredView(source, R.id.rb_idcard, "method 'onClick'");
        rbIdcardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_dl, "method 'onClick'");
        rbDlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_gender, "method 'onClick'");
        rlGenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CompleteInfoFragment target = this.target;
        // Clearing this.target before the field resets is what makes a repeated call hit this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the views so the fragment no longer holds a view tree that may already be
        // destroyed.
        target.etName = null;
        target.delName = null;
        target.etEmail = null;
        target.delEmail = null;
        target.etIdCard = null;
        target.delIdCar = null;
        target.tvGender = null;
        target.rgType = null;
        target.tvDone = null;
        target.titleBar = null;

        // Each listener is an anonymous class holding target, so leaving it on the view would keep
        // the fragment reachable from the view tree.
        tvDoneView.setOnClickListener(null);
        tvDoneView = null;
        rbIdcardView.setOnClickListener(null);
        rbIdcardView = null;
        rbDlView.setOnClickListener(null);
        rbDlView = null;
        rlGenderView.setOnClickListener(null);
        rlGenderView = null;
    }
}
