/*
 * Connects CargoOrderControlFragment to its order-tracking layout: it assigns each widget to a
 * fragment field and wires seven of them to the fragment's single onClick(View). The constructor
 * finds each required id under the root view, casts it to the field's type, and for clickable
 * views also installs a debouncing listener that forwards to target.onClick. The clickable views
 * are kept in private fields, because unbind() has to detach their listeners separately after it
 * nulls the fragment's fields. unbind() may run only once. It leaves neither the fragment fields
 * nor the views' listeners pointing at the fragment.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.telrobex.person.user.widget.CargoDetailView;
import com.telrobex.person.user.widget.ParcelTripControlBar;
import com.ixdatro.common.widget.MulaStarBar;

/**
 * Holds two kinds of state: the fragment reference, and the clickable views whose listeners
 * capture that fragment.
 */
public class CargoOrderControlFragment_ViewBinding implements Unbinder {
    private CargoOrderControlFragment target;

    /**
     * Each of these seven fields keeps the same View that received a listener. unbind() uses them
     * to remove the listeners even though the fragment's matching fields are already null by then.
     */
    private View backView;
    private View topView;
    private View locationView;
    private View payAmountView;
    private View messageView;
    private View callView;
    private View reOrderView;

    /**
     * target is final because each anonymous listener below captures it. The clicks therefore
     * reach this fragment instance until unbind() removes the listeners.
     */
    public CargoOrderControlFragment_ViewBinding(final CargoOrderControlFragment target, View source) {
        this.target = target;

        View view;
        // The lookup and the cast are split into two steps because the uncast View is needed again
        // for the listener and for backView. The description names both the field and the method,
        // so an error message shows that the id serves both.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its shared
        // enabled flag is reset on the main thread. A rapid double tap therefore calls doClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven clickable views call this one method with the tapped view, so onClick
                // must tell them apart by id. Adding a clickable view here means adding a branch
                // there.
                target.onClick(p0);
            }
        });
        target.ivTripDesc = Utils.findRequiredViewAsType(source, R.id.iv_trip_desc, "field 'ivTripDesc'", ImageView.class);
        target.tvTripDesc = Utils.findRequiredViewAsType(source, R.id.tv_trip_desc, "field 'tvTripDesc'", TextView.class);
        target.tvTripDetail = Utils.findRequiredViewAsType(source, R.id.tv_trip_detail, "field 'tvTripDetail'", TextView.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        // The field llTop is typed and cast as RelativeLayout. The layout's element for ll_top
        // must be that class or a subclass, or castView throws.
        view = Utils.findRequiredView(source, R.id.ll_top, "field 'llTop' and method 'onClick'");
        target.llTop = Utils.castView(view, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
        topView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
        target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_payAmount, "field 'tvPayAmount' and method 'onClick'");
        target.tvPayAmount = Utils.castView(view, R.id.tv_payAmount, "field 'tvPayAmount'", TextView.class);
        payAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivViewControl is looked up as a RelativeLayout, not an image view. The field type on the
        // fragment has to match this cast.
        target.ivViewControl = Utils.findRequiredViewAsType(source, R.id.iv_view_control, "field 'ivViewControl'", RelativeLayout.class);
        target.llTopPayStatus = Utils.findRequiredViewAsType(source, R.id.ll_top_payStatus, "field 'llTopPayStatus'", LinearLayout.class);
        target.llBottomPayStatus = Utils.findRequiredViewAsType(source, R.id.ll_bottom_payStatus, "field 'llBottomPayStatus'", LinearLayout.class);
        target.ivDriverIcon = Utils.findRequiredViewAsType(source, R.id.iv_driver_icon, "field 'ivDriverIcon'", ImageView.class);
        target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driverName, "field 'tvDriverName'", TextView.class);
        target.tvServiceScore = Utils.findRequiredViewAsType(source, R.id.tv_service_score, "field 'tvServiceScore'", TextView.class);
        target.tvModeName = Utils.findRequiredViewAsType(source, R.id.tv_modeName, "field 'tvModeName'", TextView.class);
        target.tvPlateNumber = Utils.findRequiredViewAsType(source, R.id.tv_plateNumber, "field 'tvPlateNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onClick'");
        target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClick'");
        target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlTopDriverInfo = Utils.findRequiredViewAsType(source, R.id.rl_top_driverInfo, "field 'rlTopDriverInfo'", RelativeLayout.class);
        // ParcelTripControlBar and, below, CargoDetailView are app widgets. If their class name or
        // package changes in the layout, this cast fails when the binding is constructed.
        target.tcbOrderControl = Utils.findRequiredViewAsType(source, R.id.tcb_orderControl, "field 'tcbOrderControl'", ParcelTripControlBar.class);
        // Bound without a cast, so any View subclass at v_evaluateLine is accepted.
        target.vEvaluateLine = Utils.findRequiredView(source, R.id.v_evaluateLine, "field 'vEvaluateLine'");
        target.esvLocalEvaluate = Utils.findRequiredViewAsType(source, R.id.esv_local_evaluate, "field 'esvLocalEvaluate'", MulaStarBar.class);
        view = Utils.findRequiredView(source, R.id.tv_reOrder, "field 'tvReOrder' and method 'onClick'");
        target.tvReOrder = Utils.castView(view, R.id.tv_reOrder, "field 'tvReOrder'", TextView.class);
        reOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlOrderDetailTop = Utils.findRequiredViewAsType(source, R.id.rl_order_detail_top, "field 'rlOrderDetailTop'", LinearLayout.class);
        // The field rlTripPlaceholder takes whatever view has the id sc_container, as an untyped
        // View. Renaming either the field or the id requires changing this line.
        target.rlTripPlaceholder = Utils.findRequiredView(source, R.id.sc_container, "field 'rlTripPlaceholder'");
        target.tvSignCode = Utils.findRequiredViewAsType(source, R.id.tv_signCode, "field 'tvSignCode'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
        target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tv_pickupTime, "field 'tvPickupTime'", TextView.class);
        target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.tv_vehicleType, "field 'tvVehicleType'", TextView.class);
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
        target.ivStartTag = Utils.findRequiredViewAsType(source, R.id.iv_start_tag, "field 'ivStartTag'", ImageView.class);
        target.tvPickerNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_pickerName, "field 'tvPickerNamePhone'", TextView.class);
        target.tvPickupAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickupAddress, "field 'tvPickupAddress'", TextView.class);
        target.tvPickupDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickupDetailAddress, "field 'tvPickupDetailAddress'", TextView.class);
        target.rlPickupAddress = Utils.findRequiredViewAsType(source, R.id.rl_pickupAddress, "field 'rlPickupAddress'", RelativeLayout.class);
        target.ivEndTag = Utils.findRequiredViewAsType(source, R.id.iv_end_tag, "field 'ivEndTag'", ImageView.class);
        target.tvConsigneeNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_consigneeName, "field 'tvConsigneeNamePhone'", TextView.class);
        target.tvReceivingAddress = Utils.findRequiredViewAsType(source, R.id.tv_receivingAddress, "field 'tvReceivingAddress'", TextView.class);
        target.tvReceivingDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_receivingDetailAddress, "field 'tvReceivingDetailAddress'", TextView.class);
        target.tvHomeDeliveryService = Utils.findRequiredViewAsType(source, R.id.tv_home_delivery_service, "field 'tvHomeDeliveryService'", TextView.class);
        target.rlReceivingAddress = Utils.findRequiredViewAsType(source, R.id.rl_receivingAddress, "field 'rlReceivingAddress'", RelativeLayout.class);
        target.rlTripInfo = Utils.findRequiredViewAsType(source, R.id.rl_tripInfo, "field 'rlTripInfo'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        // Last of the plain lookups. None of the views from tv_signCode to tpv_container get a
        // listener, so they need no entry in the unbind listener cleanup.
        target.order_item_unread_num = Utils.findRequiredViewAsType(source, R.id.order_item_unread_num, "field 'order_item_unread_num'", TextView.class);
        target.tpvContainer = Utils.findRequiredViewAsType(source, R.id.tpv_container, "field 'tpvContainer'", CargoDetailView.class);
    }

    /**
     * Can be called only once. It clears the fragment fields first and the click wiring second,
     * and both use the references captured during construction.
     */
    @Override
    public void unbind() {
        CargoOrderControlFragment target = this.target;
        // A second unbind() throws here, before the view fields below are dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, including the seven clickable ones.
        // Their View objects stay reachable through the private fields of this binding until the
        // block below.
        target.ivBack = null;
        target.ivTripDesc = null;
        target.tvTripDesc = null;
        target.tvTripDetail = null;
        target.rlTopBar = null;
        target.llTop = null;
        target.ivLocation = null;
        target.tvPayAmount = null;
        target.ivViewControl = null;
        target.llTopPayStatus = null;
        target.llBottomPayStatus = null;
        target.ivDriverIcon = null;
        target.tvDriverName = null;
        target.tvServiceScore = null;
        target.tvModeName = null;
        target.tvPlateNumber = null;
        target.ivMessage = null;
        target.ivCall = null;
        target.rlTopDriverInfo = null;
        target.tcbOrderControl = null;
        target.vEvaluateLine = null;
        target.esvLocalEvaluate = null;
        target.tvReOrder = null;
        target.rlOrderDetailTop = null;
        target.rlTripPlaceholder = null;
        target.tvSignCode = null;
        target.tvOrderNo = null;
        target.tvPickupTime = null;
        target.tvVehicleType = null;
        target.tvRemarks = null;
        target.ivStartTag = null;
        target.tvPickerNamePhone = null;
        target.tvPickupAddress = null;
        target.tvPickupDetailAddress = null;
        target.rlPickupAddress = null;
        target.ivEndTag = null;
        target.tvConsigneeNamePhone = null;
        target.tvReceivingAddress = null;
        target.tvReceivingDetailAddress = null;
        target.tvHomeDeliveryService = null;
        target.rlReceivingAddress = null;
        target.rlTripInfo = null;
        target.llBottom = null;
        target.order_item_unread_num = null;
        target.tpvContainer = null;

        // Each listener captured the fragment. Clearing it cuts the path from a still-referenced
        // view back to the fragment, and nulling the field drops this binding's own reference to
        // the view.
        backView.setOnClickListener(null);
        backView = null;
        topView.setOnClickListener(null);
        topView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        payAmountView.setOnClickListener(null);
        payAmountView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        callView.setOnClickListener(null);
        callView = null;
        // Last of the seven listener removals. It pairs one to one with the setOnClickListener
        // calls in the constructor, so adding a clickable view means adding it both there and
        // here.
        reOrderView.setOnClickListener(null);
        reOrderView = null;
    }
}
