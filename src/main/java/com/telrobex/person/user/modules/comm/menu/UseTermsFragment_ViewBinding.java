/*
 * Binds UseTermsFragment's three clickable rows and its title bar, and sends each row's click to
 * the fragment's onClick. The row views are kept in fields so unbind can detach their listeners
 * after nulling the fragment's fields. The title bar gets no click handler. A second unbind
 * throws.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.AccountItemView;
import com.ixdatro.common.widget.MulaTitleBar;

public class UseTermsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value marks the bindings as already released.
     */
    private UseTermsFragment target;

    /**
     * View references held only for unbind, which removes each listener and then drops the
     * reference.
     */
    private View rideUseView;
    private View parcelUseView;
    private View parcelEmbargoView;

    public UseTermsFragment_ViewBinding(UseTermsFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent; castView then checks the type before the
        // view is stored as the fragment field.
        View rideVirw = Utils.findRequiredView(source, R.id.aiv_ride_use, "field 'aivRideUse' and method 'onClick'");
        target.aivRideUse = Utils.castView(rideVirw, R.id.aiv_ride_use, "field 'aivRideUse'", AccountItemView.class);
        rideUseView = rideVirw;
        // Debounced: a click arriving before the listener re-enables on the main thread is
        // ignored, then onClick picks the RequestType by view id.
        rideVirw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View parcelUseVirw = Utils.findRequiredView(source, R.id.aiv_parcel_use, "field 'aivParcelUse' and method 'onClick'");
        target.aivParcelUse = Utils.castView(parcelUseVirw, R.id.aiv_parcel_use, "field 'aivParcelUse'", AccountItemView.class);
        parcelUseView = parcelUseVirw;
        parcelUseVirw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View parcelEmbargoVirw = Utils.findRequiredView(source, R.id.aiv_parcel_embargo, "field 'aivParcelEmbargo' and method 'onClick'");
        target.aivParcelEmbargo = Utils.castView(parcelEmbargoVirw, R.id.aiv_parcel_embargo, "field 'aivParcelEmbargo'", AccountItemView.class);
        parcelEmbargoView = parcelEmbargoVirw;
        parcelEmbargoVirw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound only as a field, since the title bar has no click handler here.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    }

    @Override
    public void unbind() {
        UseTermsFragment target = this.target;
        // Throws if unbind already ran, since target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aivRideUse = null;
        target.aivParcelUse = null;
        target.aivParcelEmbargo = null;
        target.titleBar = null;

        // Detaching the listeners stops rows still on screen from calling into the fragment after
        // unbind.
        rideUseView.setOnClickListener(null);
        rideUseView = null;

        parcelUseView.setOnClickListener(null);
        parcelUseView = null;

        parcelEmbargoView.setOnClickListener(null);
        parcelEmbargoView = null;
    }
}
