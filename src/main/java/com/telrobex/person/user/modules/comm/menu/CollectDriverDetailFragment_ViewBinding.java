/*
 * Binds CollectDriverDetailFragment to its layout. The constructor resolves the title bar, the
 * photo and marker images and every detail label into the fragment's fields. It also routes clicks
 * on tv_ok to the fragment's onClick. unbind nulls those fields, detaches the listener and may run
 * only once.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class CollectDriverDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind. A null value means the bindings are already
     * released.
     */
    private CollectDriverDetailFragment target;

    /**
     * tv_ok has no field in the fragment. This reference exists only so unbind can remove its
     * listener.
     */
    private View viewOk;

    public CollectDriverDetailFragment_ViewBinding(final CollectDriverDetailFragment target, View source) {
        this.target = target;

        View view;
        // Every lookup is required. A missing id or wrong view type throws here instead of leaving
        // a null field for initData to crash on.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.ivPink = Utils.findRequiredViewAsType(source, R.id.iv_pink, "field 'ivPink'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
        // Bound only as a click target for onClick.
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CollectDriverDetailFragment target = this.target;
        // A repeated unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivPhoto = null;
        target.ivPink = null;
        target.tvName = null;
        target.tvStatus = null;
        target.tvNum = null;
        target.tvScore = null;
        target.tvColor = null;
        target.tvBrand = null;
        target.tvModel = null;
        target.tvCarType = null;
        target.tvSelect = null;

        // Removing the listener drops the anonymous class that holds the fragment.
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
