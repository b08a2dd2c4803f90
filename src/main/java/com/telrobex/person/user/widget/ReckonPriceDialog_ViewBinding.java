/*
 * Connects a ReckonPriceDialog to its inflated views. The constructor looks up each annotated id
 * under source, writes it into the matching field, and attaches a click forwarder to the total
 * price view. unbind reverses this by clearing every field and the listener, and it may run only
 * once per instance.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class ReckonPriceDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the one-shot guard.
   */
  private ReckonPriceDialog target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View totalPriceView;

  public ReckonPriceDialog_ViewBinding(ReckonPriceDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. A missing id, or a view of another type, throws with the quoted
    // field name in the message.
    target.llCarFare = Utils.findRequiredViewAsType(source, R.id.ll_car_fare, "field 'llCarFare'", LinearLayout.class);
    target.tvCarFare = Utils.findRequiredViewAsType(source, R.id.tv_car_fare, "field 'tvCarFare'", TextView.class);
    target.tvCarFareText = Utils.findRequiredViewAsType(source, R.id.tv_car_fare_text, "field 'tvCarFareText'", TextView.class);
    target.tvNightText = Utils.findRequiredViewAsType(source, R.id.tv_night_text, "field 'tvNightText'", TextView.class);
    target.tvPeakText = Utils.findRequiredViewAsType(source, R.id.tv_peak_text, "field 'tvPeakText'", TextView.class);
    target.llAddFee = Utils.findRequiredViewAsType(source, R.id.ll_add_fee, "field 'llAddFee'", LinearLayout.class);
    target.tvAddFee = Utils.findRequiredViewAsType(source, R.id.tv_add_fee, "field 'tvAddFee'", TextView.class);
    target.llCouponFare = Utils.findRequiredViewAsType(source, R.id.ll_coupon_fare, "field 'llCouponFare'", LinearLayout.class);
    target.tvCouponFare = Utils.findRequiredViewAsType(source, R.id.tv_coupon_fare, "field 'tvCouponFare'", TextView.class);
    // The view is looked up once and reused for both the field and the click hook, so the message
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice' and method 'onClick'");
    target.tvTotalPrice = Utils.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    totalPriceView = view;
    // Clicks that arrive before the library re-enables clicking on the next main-loop pass are
    // dropped, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.pricePeakFeeLl = Utils.findRequiredViewAsType(source, R.id.price_peak_fee_ll, "field 'pricePeakFeeLl'", LinearLayout.class);
    target.pricePeakFee = Utils.findRequiredViewAsType(source, R.id.price_peak_fee, "field 'pricePeakFee'", TextView.class);
    target.tvEakFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_eak_fee_title, "field 'tvEakFeeTitle'", TextView.class);
    target.tvPriceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tvPriceType'", TextView.class);
  }

  @Override
  public void unbind() {
    ReckonPriceDialog target = this.target;
    // A second call throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCarFare = null;
    target.tvCarFare = null;
    target.tvCarFareText = null;
    target.tvNightText = null;
    target.tvPeakText = null;
    target.llAddFee = null;
    target.tvAddFee = null;
    target.llCouponFare = null;
    target.tvCouponFare = null;
    target.tvTotalPrice = null;
    target.tvTime = null;
    target.tvTips = null;
    target.pricePeakFeeLl = null;
    target.pricePeakFee = null;
    target.tvEakFeeTitle = null;
    target.tvPriceType = null;

    // Removing the listener drops the anonymous class's captured reference to the dialog.
    totalPriceView.setOnClickListener(null);
    totalPriceView = null;
  }
}
