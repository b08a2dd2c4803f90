/*
 * Binds RealnameAuthentiFragment's form views from the inflated layout through ButterKnife's
 * Utils. Taps on both ID photos, both upload labels, the gender label and the submit button are
 * routed to the fragment's onClick. The constructor writes each view into the fragment's fields
 * and keeps every clickable view in a private field. unbind nulls the fragment's fields, then
 * detaches and drops those six listener views. An instance binds one target and refuses a second
 * unbind.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class RealnameAuthentiFragment_ViewBinding implements Unbinder {
    private RealnameAuthentiFragment target;

    /**
     * These six references exist so unbind can reach each clickable view after the fragment's own
     * fields are nulled; btnSubmitView has no fragment field at all.
     */
    private View imagePositiveView;

    private View imageNegativeView;

    private View tvUploadPositiveView;

    private View tvUploadNegativeView;

    private View tvGenderView;

    private View btnSubmitView;

    public RealnameAuthentiFragment_ViewBinding(final RealnameAuthentiFragment target, View source) {
        this.target = target;

        View view;
        // Every lookup throws if the id is missing from source or the view has a different type,
        // naming the field in the message.
        target.rootScrollView = Utils.findRequiredViewAsType(source, R.id.scv_root, "field 'rootScrollView'", ScrollView.class);
        target.etRealname = Utils.findRequiredViewAsType(source, R.id.et_name_2, "field 'etRealname'", EditText.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_name_1, "field 'etFirstName'", EditText.class);
        target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
        // Fetched as a plain View and then cast because the same view receives both the field
        // value and a listener.
        view = Utils.findRequiredView(source, R.id.img_positive, "field 'imagePositive' and method 'onClick'");
        target.imagePositive = Utils.castView(view, R.id.img_positive, "field 'imagePositive'", ImageView.class);
        imagePositiveView = view;
        // The listener forwards to the fragment's onClick, which also checks FastClickUtil on top
        // of this debounce.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_negative, "field 'imageNegative' and method 'onClick'");
        target.imageNegative = Utils.castView(view, R.id.img_negative, "field 'imageNegative'", ImageView.class);
        imageNegativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upload_positive, "field 'tvUploadPositive' and method 'onClick'");
        target.tvUploadPositive = Utils.castView(view, R.id.tv_upload_positive, "field 'tvUploadPositive'", TextView.class);
        tvUploadPositiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upload_negative, "field 'tvUploadNegative' and method 'onClick'");
        target.tvUploadNegative = Utils.castView(view, R.id.tv_upload_negative, "field 'tvUploadNegative'", TextView.class);
        tvUploadNegativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onClick'");
        target.tvGender = Utils.castView(view, R.id.tv_gender, "field 'tvGender'", TextView.class);
        tvGenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", MulaTitleBar.class);
        // The submit button is only given a listener; the fragment holds no field for it.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RealnameAuthentiFragment target = this.target;
        // Nulling this.target first makes a second unbind fail here instead of touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the views so the fragment no longer holds a view tree that may already be
        // destroyed.
        target.rootScrollView = null;
        target.etRealname = null;
        target.etFirstName = null;
        target.etIdCard = null;
        target.imagePositive = null;
        target.imageNegative = null;
        target.tvUploadPositive = null;
        target.tvUploadNegative = null;
        target.tvGender = null;
        target.titleBar = null;

        // Each anonymous listener holds the fragment, so it is removed before the reference is
        // dropped.
        imagePositiveView.setOnClickListener(null);
        imagePositiveView = null;
        imageNegativeView.setOnClickListener(null);
        imageNegativeView = null;
        tvUploadPositiveView.setOnClickListener(null);
        tvUploadPositiveView = null;
        tvUploadNegativeView.setOnClickListener(null);
        tvUploadNegativeView = null;
        tvGenderView.setOnClickListener(null);
        tvGenderView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
