/*
 * Binds a ConfirmOrderFragment's layout views to its fields and sends clicks on five views to the
 * fragment's single onClick handler. The constructor looks up each view by id under the given
 * source view and casts it where a typed field is needed. It keeps the clickable views in its own
 * fields so unbind can later detach their listeners. The target reference is the shared state: the
 * constructor sets it, unbind clears it once, and a second unbind throws.
 */
package com.telrobex.person.user.modules.parcel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class ConfirmOrderFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views. unbind sets this to null, which is how a repeated unbind
     * is detected.
     */
    private ConfirmOrderFragment target;

    /**
     * Kept only so unbind can remove the click listener. The same view object is also stored in
     * the fragment's ivAgree field.
     */
    private View viewIvAgree;

    private View viewTvAllPrice;

    /**
     * Holds the ll_payment container view. It gets a click listener but is not exposed as a
     * fragment field.
     */
    private View viewTvPayType;

    private View viewTvCouponName;

    private View viewTvAddParcel;

    /**
     * The source view must contain every id looked up here. The required-view lookups fail on a
     * missing id and use the quoted description in the error message.
     */
    public ConfirmOrderFragment_ViewBinding(final ConfirmOrderFragment target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
        target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.tvStartContactInfo = Utils.findRequiredViewAsType(source, R.id.tv_start_contact_info, "field 'tvStartContactInfo'", TextView.class);
        target.tvStartAddressName = Utils.findRequiredViewAsType(source, R.id.tv_start_address_name, "field 'tvStartAddressName'", TextView.class);
        target.tvStartAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_start_address_detail, "field 'tvStartAddressDetail'", TextView.class);
        target.tvEndContactInfo = Utils.findRequiredViewAsType(source, R.id.tv_end_contact_info, "field 'tvEndContactInfo'", TextView.class);
        target.tvEndAddressName = Utils.findRequiredViewAsType(source, R.id.tv_end_address_name, "field 'tvEndAddressName'", TextView.class);
        target.tvEndAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_end_address_detail, "field 'tvEndAddressDetail'", TextView.class);
        target.tvCargoDoor = Utils.findRequiredViewAsType(source, R.id.tv_cargo_door, "field 'tvCargoDoor'", TextView.class);
        target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tv_pay_text, "field 'tvPayText'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        // Looked up once as a plain View so the same object can both be cast into the ivAgree
        // field and be given the click listener.
        view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onClick'");
        target.ivAgree = Utils.castView(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
        viewIvAgree = view;
        // DebouncingOnClickListener passes a click on to doClick only while no other debounced
        // click is pending, so a rapid double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvParcelTip = Utils.findRequiredViewAsType(source, R.id.tv_parcel_tip, "field 'tvParcelTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_all_price, "field 'tvAllPrice' and method 'onClick'");
        target.tvAllPrice = Utils.castView(view, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
        viewTvAllPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_payment, ll_coupon and tv_start_order only need click handling, so no cast is done
        // and no fragment field is set.
        view = Utils.findRequiredView(source, R.id.ll_payment, "method 'onClick'");
        viewTvPayType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onClick'");
        viewTvCouponName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_order, "method 'onClick'");
        viewTvAddParcel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the fragment's fields are nulled. A
        // second call then sees null and throws.
        ConfirmOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvOrderType = null;
        target.tvCarType = null;
        target.llRemark = null;
        target.tvRemark = null;
        target.tvStartContactInfo = null;
        target.tvStartAddressName = null;
        target.tvStartAddressDetail = null;
        target.tvEndContactInfo = null;
        target.tvEndAddressName = null;
        target.tvEndAddressDetail = null;
        target.tvCargoDoor = null;
        target.tvPayText = null;
        target.tvCoupon = null;
        target.ivAgree = null;
        target.tvParcelTip = null;
        target.tvAllPrice = null;

        // Listeners are removed through the stored views. Three of these views have no fragment
        // field, and the other two fields were just cleared above.
        viewIvAgree.setOnClickListener(null);
        viewIvAgree = null;
        viewTvAllPrice.setOnClickListener(null);
        viewTvAllPrice = null;
        viewTvPayType.setOnClickListener(null);
        viewTvPayType = null;
        viewTvCouponName.setOnClickListener(null);
        viewTvCouponName = null;
        viewTvAddParcel.setOnClickListener(null);
        viewTvAddParcel = null;
    }
}
