/*
 * Binds CargoEvaluateDialog's fields to views under a given root by id. Clicks on the cancel view,
 * the submit view and the five tag views are routed to the dialog's onClick through debouncing
 * wrappers. Each lookup throws, naming the field or method, when the id is missing or the view has
 * the wrong type. unbind nulls the dialog fields and removes every listener it set, and it may run
 * only once.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaStarBar;

public class CargoEvaluateDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees this and throws.
     */
    private CargoEvaluateDialog target;

    /**
     * Click views kept only so unbind can remove their listeners; the cancel view has no field in
     * the dialog.
     */
    private View viewCancel;
    private View viewCommitPj;
    private View viewEvaluate1;
    private View viewEvaluate2;
    private View viewEvaluate3;
    private View viewEvaluate4;
    private View viewEvaluate5;

    public CargoEvaluateDialog_ViewBinding(final CargoEvaluateDialog target, View source) {
        // Must finish before the dialog uses any bound field, since the dialog's constructor reads
        // the star bar, the result text and the tag layout.
        this.target = target;

        View view;
        target.esvEvaluateStar = Utils.findRequiredViewAsType(source, R.id.esv_evaluate_star, "field 'esvEvaluateStar'", MulaStarBar.class);
        target.etPjContent = Utils.findRequiredViewAsType(source, R.id.et_pj_content, "field 'etPjContent'", EditText.class);
        // Fetched as a plain View first so the same view can be type-checked into the field by
        // castView and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_commit_pj, "field 'tvCommitPj' and method 'onClick'");
        target.tvCommitPj = Utils.castView(view, R.id.tv_commit_pj, "field 'tvCommitPj'", TextView.class);
        viewCommitPj = view;
        // ButterKnife's wrapper suppresses rapid repeat clicks before calling doClick; submit also
        // runs its own FastClickUtil check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvPjResult = Utils.findRequiredViewAsType(source, R.id.tv_pj_result, "field 'tvPjResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_evaluate_1, "field 'tvEvaluate1' and method 'onClick'");
        target.tvEvaluate1 = Utils.castView(view, R.id.tv_evaluate_1, "field 'tvEvaluate1'", TextView.class);
        viewEvaluate1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_evaluate_2, "field 'tvEvaluate2' and method 'onClick'");
        target.tvEvaluate2 = Utils.castView(view, R.id.tv_evaluate_2, "field 'tvEvaluate2'", TextView.class);
        viewEvaluate2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_evaluate_3, "field 'tvEvaluate3' and method 'onClick'");
        target.tvEvaluate3 = Utils.castView(view, R.id.tv_evaluate_3, "field 'tvEvaluate3'", TextView.class);
        viewEvaluate3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_evaluate_4, "field 'tvEvaluate4' and method 'onClick'");
        target.tvEvaluate4 = Utils.castView(view, R.id.tv_evaluate_4, "field 'tvEvaluate4'", TextView.class);
        viewEvaluate4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_evaluate_5, "field 'tvEvaluate5' and method 'onClick'");
        target.tvEvaluate5 = Utils.castView(view, R.id.tv_evaluate_5, "field 'tvEvaluate5'", TextView.class);
        viewEvaluate5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.flEvaluateLable = Utils.findRequiredViewAsType(source, R.id.fl_evaluate_lable, "field 'flEvaluateLable'", FlexLayout.class);
        // tv_cancel is bound only for its click, so it gets no dialog field and unbind only clears
        // its listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read and cleared before any other work, so a second call finds null and
        // throws instead of clearing twice.
        CargoEvaluateDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the dialog's references to the views.
        target.esvEvaluateStar = null;
        target.etPjContent = null;
        target.tvCommitPj = null;
        target.tvPjResult = null;
        target.tvEvaluate1 = null;
        target.tvEvaluate2 = null;
        target.tvEvaluate3 = null;
        target.tvEvaluate4 = null;
        target.tvEvaluate5 = null;
        target.flEvaluateLable = null;

        // Listeners are removed so the views no longer reach the dialog through the click
        // wrappers.
        viewCommitPj.setOnClickListener(null);
        viewCommitPj = null;
        viewEvaluate1.setOnClickListener(null);
        viewEvaluate1 = null;
        viewEvaluate2.setOnClickListener(null);
        viewEvaluate2 = null;
        viewEvaluate3.setOnClickListener(null);
        viewEvaluate3 = null;
        viewEvaluate4.setOnClickListener(null);
        viewEvaluate4 = null;
        viewEvaluate5.setOnClickListener(null);
        viewEvaluate5 = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
