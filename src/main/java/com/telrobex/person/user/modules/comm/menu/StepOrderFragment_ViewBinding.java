/*
 * Binds StepOrderFragment's title bar and its two order rows. Clicks on both rows go to the
 * fragment's onClick. unbind nulls the fields and detaches both listeners, and it can run only
 * once.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class StepOrderFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value marks the bindings as already released.
     */
    private StepOrderFragment target;
    /**
     * Row views kept only so unbind can remove their listeners.
     */
    private View travelOrderView;
    private View parcelOrderView;

    public StepOrderFragment_ViewBinding(StepOrderFragment target, View source) {
        this.target = target;

        // Throws if the title bar is missing or not a MulaTitleBar.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);

        // This local shares its name with the field, so the next lines write the field through
        // this.travelOrderView; a bare name would only reassign the local.
        View travelOrderView = Utils.findRequiredView(source, R.id.rl_travel_order, "field 'rlTravelOrder' and method 'onClick'");
        target.rlTravelOrder = Utils.castView(travelOrderView, R.id.rl_travel_order, "field 'rlTravelOrder'", RelativeLayout.class);
        this.travelOrderView = travelOrderView;
        // Debounced: a click arriving before the listener re-enables on the main thread is
        // ignored, then onClick picks the target by view id.
        travelOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Same shadowing as the travel row: the field is reached only through this.
        View parcelOrderView = Utils.findRequiredView(source, R.id.rl_parcel_order, "field 'rlParcelOrder' and method 'onClick'");
        target.rlParcelOrder = Utils.castView(parcelOrderView, R.id.rl_parcel_order, "field 'rlParcelOrder'", RelativeLayout.class);
        this.parcelOrderView = parcelOrderView;
        parcelOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        StepOrderFragment target = this.target;
        // Throws on a second call, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rlTravelOrder = null;
        target.rlParcelOrder = null;

        // No local shadows the fields here, so these lines act on the views stored by the
        // constructor.
        travelOrderView.setOnClickListener(null);
        travelOrderView = null;

        parcelOrderView.setOnClickListener(null);
        parcelOrderView = null;
    }
}
