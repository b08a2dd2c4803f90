/*
 * Looks up four views of HomeMapFragment's layout by id and assigns them to the fragment's fields:
 * the pin view, the arrival time text and the start and end info window layouts. unbind sets them
 * back to null; no click listeners are attached here.
 */
package com.telrobex.person.user.modules.car;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.telrobex.person.user.widget.APinView;

public class HomeMapFragment_ViewBinding implements Unbinder {
    private HomeMapFragment target;

    /**
     * Each lookup throws if the id is missing or the view has another type, so the layout must
     * contain all four views.
     */
    public HomeMapFragment_ViewBinding(HomeMapFragment target, View source) {
        this.target = target;

        target.tvPinInfo = Utils.findRequiredViewAsType(source, R.id.tv_pin_info, "field 'tvPinInfo'", APinView.class);
        target.tvArrivedTime =
                Utils.findRequiredViewAsType(source, R.id.tv_arrived_time, "field 'tvArrivedTime'", TextView.class);
        target.llInfoWindowStart =
                Utils.findRequiredViewAsType(source, R.id.ll_info_window_start, "field 'llInfoWindowStart'",
                        LinearLayout.class);
        target.llInfoWindowEnd =
                Utils.findRequiredViewAsType(source, R.id.ll_info_window_end, "field 'llInfoWindowEnd'",
                        LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeMapFragment target = this.target;
        // Calling unbind a second time throws because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPinInfo = null;
        target.tvArrivedTime = null;
        target.llInfoWindowStart = null;
        target.llInfoWindowEnd = null;
    }
}
