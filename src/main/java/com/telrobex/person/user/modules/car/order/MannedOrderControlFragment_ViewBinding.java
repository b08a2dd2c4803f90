/*
 * Binds the views of MannedOrderControlFragment by id inside a given root view and stores most of
 * them in fragment fields. It also attaches click listeners to ten views, and each forwards its
 * click to the fragment's single onClick(View). Six of those views are also stored in fragment
 * fields and four are click sources only. For every click source the raw View is also kept in a
 * private field here, so unbind can detach its listener. The constructor needs every listed id
 * present in the layout; unbind works once and first nulls the fragment fields, then clears each
 * listener and its stored view.
 */
package com.telrobex.person.user.modules.car.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.telrobex.person.user.widget.EvaluateLabelView;
import com.telrobex.person.user.widget.MannedMapControlScrollView;
import com.telrobex.person.user.widget.TripControlBar;
import com.ixdatro.common.widget.MulaStarBar;
import com.ixdatro.common.widget.ad.AdFixedView;

/**
 * Besides the target, this binding keeps the ten click source views so that unbind can remove
 * their listeners without going through the fragment's fields.
 */
public class MannedOrderControlFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. The anonymous listeners capture the
   * constructor parameter instead of this field, so they keep reaching the fragment until their
   * listener is removed.
   */
  private MannedOrderControlFragment target;

  /**
   * These raw views belong to click sources that also have a typed fragment field. Once unbind
   * nulls that field, this copy is the only handle left for removing the listener.
   */
  private View ivMessageView;
  private View ivCallView;
  private View tvOrderFeeView;
  private View tvCommitPjView;
  private View elvEvaluateView;
  private View tvCollectionDriverView;
  // Views that only carry a click handler, no field binding
  private View ivBackView;
  private View ivLocationView;
  /**
   * Holds the view with id iv_sos; unbind detaches its listener under this name.
   */
  private View ivPlaceholderView;
  private View tvChargeDetailView;

  /**
   * target is final because every anonymous listener below captures it. Lookups run top to bottom,
   * so the first missing or mistyped id throws and leaves every later field unset. Listeners
   * already attached to earlier views stay attached.
   */
  public MannedOrderControlFragment_ViewBinding(final MannedOrderControlFragment target, View source) {
    this.target = target;

    // Each typed lookup throws when the id is absent or its view is not of the given class, so
    // every id below must be present in the layout inflated into source.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.ivTripDesc = Utils.findRequiredViewAsType(source, R.id.iv_trip_desc, "field 'ivTripDesc'", ImageView.class);
    target.tvTripDesc = Utils.findRequiredViewAsType(source, R.id.tv_trip_desc, "field 'tvTripDesc'", TextView.class);
    target.tvTripDetail = Utils.findRequiredViewAsType(source, R.id.tv_trip_detail, "field 'tvTripDetail'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", MannedMapControlScrollView.class);
    target.spPlaceHolder = Utils.findRequiredViewAsType(source, R.id.sp_place_holder, "field 'spPlaceHolder'", Space.class);
    target.ivViewControl = Utils.findRequiredViewAsType(source, R.id.iv_view_control, "field 'ivViewControl'", RelativeLayout.class);
    target.rlDriverInfo = Utils.findRequiredViewAsType(source, R.id.rl_driver_info, "field 'rlDriverInfo'", RelativeLayout.class);
    target.ivDriverIcon = Utils.findRequiredViewAsType(source, R.id.iv_driver_icon, "field 'ivDriverIcon'", ImageView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvServiceScore = Utils.findRequiredViewAsType(source, R.id.tv_service_score, "field 'tvServiceScore'", TextView.class);
    target.tvModeName = Utils.findRequiredViewAsType(source, R.id.tv_mode_name, "field 'tvModeName'", TextView.class);
    target.tvPlateNumber = Utils.findRequiredViewAsType(source, R.id.tv_plate_number, "field 'tvPlateNumber'", TextView.class);
    // view is reused for each click source. It is found once as a plain View, then cast into the
    // fragment field and kept here, so one lookup serves both the field and the listener.
    View view;
    // The message names both the field and the method, so a missing iv_message reports that both
    // bindings failed.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    // DebouncingOnClickListener runs doClick only while clicks are enabled. It disables them for
    // all such listeners until a post to the main thread enables them again, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick with the clicked view, so the fragment must tell
        // the sources apart by that view's id.
        target.onClick(v);
      }
    });
    // ivCall follows the same steps as ivMessage: find the raw view, cast it into the field, keep
    // the raw view here, then attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClick'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPinkIcon = Utils.findRequiredViewAsType(source, R.id.iv_pink_icon, "field 'ivPinkIcon'", ImageView.class);
    // vLine and vLine2 use findRequiredView without a cast, so these ids accept a view of any
    // class.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.rlTripInfo = Utils.findRequiredViewAsType(source, R.id.rl_trip_info, "field 'rlTripInfo'", RelativeLayout.class);
    target.tvCostType = Utils.findRequiredViewAsType(source, R.id.tv_costType, "field 'tvCostType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_orderFee, "field 'tvOrderFee' and method 'onClick'");
    target.tvOrderFee = Utils.castView(view, R.id.tv_orderFee, "field 'tvOrderFee'", TextView.class);
    tvOrderFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.llTripTime = Utils.findRequiredViewAsType(source, R.id.ll_trip_time, "field 'llTripTime'", LinearLayout.class);
    target.tvTransportTime = Utils.findRequiredViewAsType(source, R.id.tv_transport_time, "field 'tvTransportTime'", TextView.class);
    target.llStartAddress = Utils.findRequiredViewAsType(source, R.id.ll_start_address, "field 'llStartAddress'", LinearLayout.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.llEndAddress = Utils.findRequiredViewAsType(source, R.id.ll_end_address, "field 'llEndAddress'", LinearLayout.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.tcbOrderControl = Utils.findRequiredViewAsType(source, R.id.tcb_order_control, "field 'tcbOrderControl'", TripControlBar.class);
    target.llDiscountInfo = Utils.findRequiredViewAsType(source, R.id.ll_discountInfo, "field 'llDiscountInfo'", LinearLayout.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.rlTripComplete = Utils.findRequiredViewAsType(source, R.id.rl_trip_complete, "field 'rlTripComplete'", RelativeLayout.class);
    target.tvPaymentPrice = Utils.findRequiredViewAsType(source, R.id.tv_payment_price, "field 'tvPaymentPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit_pj, "field 'tvCommitPj' and method 'onClick'");
    target.tvCommitPj = Utils.castView(view, R.id.tv_commit_pj, "field 'tvCommitPj'", TextView.class);
    tvCommitPjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
    target.tvPaymentStatus = Utils.findRequiredViewAsType(source, R.id.tv_payment_status, "field 'tvPaymentStatus'", TextView.class);
    target.esvEvaluateStar = Utils.findRequiredViewAsType(source, R.id.esv_evaluate_star, "field 'esvEvaluateStar'", MulaStarBar.class);
    target.esvLocalEvaluate = Utils.findRequiredViewAsType(source, R.id.esv_local_evaluate, "field 'esvLocalEvaluate'", MulaStarBar.class);
    target.tvPjResult = Utils.findRequiredViewAsType(source, R.id.tv_pj_result, "field 'tvPjResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.elv_evaluate, "field 'elvEvaluate' and method 'onClick'");
    target.elvEvaluate = Utils.castView(view, R.id.elv_evaluate, "field 'elvEvaluate'", EvaluateLabelView.class);
    elvEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // etPjContent is cast to EditText, so the view at et_pj_content must be an EditText or a
    // subclass.
    target.etPjContent = Utils.findRequiredViewAsType(source, R.id.et_pj_content, "field 'etPjContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_collection_driver, "field 'tvCollectionDriver' and method 'onClick'");
    target.tvCollectionDriver = Utils.castView(view, R.id.tv_collection_driver, "field 'tvCollectionDriver'", TextView.class);
    tvCollectionDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCharteredDuration = Utils.findRequiredViewAsType(source, R.id.tv_chartered_duration, "field 'tvCharteredDuration'", TextView.class);
    target.order_item_unread_num = Utils.findRequiredViewAsType(source, R.id.order_item_unread_num, "field 'order_item_unread_num'", TextView.class);
    target.llTripDuration = Utils.findRequiredViewAsType(source, R.id.ll_tripDuration, "field 'llTripDuration'", LinearLayout.class);
    target.adFixedView = Utils.findRequiredViewAsType(source, R.id.adFixedView, "field 'adFixedView'", AdFixedView.class);
    // From here on the message names only the method, because these four views get no fragment
    // field; the listener is their only link to the fragment.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The iv_sos view is stored as ivPlaceholderView, and unbind removes its listener under that
    // name.
    view = Utils.findRequiredView(source, R.id.iv_sos, "method 'onClick'");
    ivPlaceholderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_check_detail is the last click source, stored as tvChargeDetailView; its listener is also
    // the last one removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_check_detail, "method 'onClick'");
    tvChargeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the fragment fields first and the listeners second, so the six dual-purpose views
   * keep their listener until the private copies below detach it.
   */
  @Override
  public void unbind() {
    // The local copy lets the rest of the method use the fragment after this.target is cleared,
    // which makes any repeat call fail at the check below.
    MannedOrderControlFragment target = this.target;
    // A second call throws before touching any field or listener, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared here, including the six that are also click sources. Their
    // listeners are still attached at this point and are removed through the private copies
    // further down.
    target.llTop = null;
    target.ivTripDesc = null;
    target.tvTripDesc = null;
    target.tvTripDetail = null;
    target.llBottom = null;
    target.spPlaceHolder = null;
    target.ivViewControl = null;
    target.rlDriverInfo = null;
    target.ivDriverIcon = null;
    target.tvDriverName = null;
    target.tvServiceScore = null;
    target.tvModeName = null;
    target.tvPlateNumber = null;
    target.ivMessage = null;
    target.ivCall = null;
    target.ivPinkIcon = null;
    target.vLine = null;
    target.rlTripInfo = null;
    target.tvCostType = null;
    target.tvOrderFee = null;
    target.vLine2 = null;
    target.llTripTime = null;
    target.tvTransportTime = null;
    target.llStartAddress = null;
    target.tvStartAddress = null;
    target.llEndAddress = null;
    target.tvEndAddress = null;
    target.tcbOrderControl = null;
    target.llDiscountInfo = null;
    target.tvOriginalPrice = null;
    target.tvDiscountPrice = null;
    target.rlTripComplete = null;
    target.tvPaymentPrice = null;
    target.tvCommitPj = null;
    target.rlTopbar = null;
    target.tvPaymentStatus = null;
    target.esvEvaluateStar = null;
    target.esvLocalEvaluate = null;
    target.tvPjResult = null;
    target.elvEvaluate = null;
    target.etPjContent = null;
    target.tvCollectionDriver = null;
    target.tvCharteredDuration = null;
    target.order_item_unread_num = null;
    target.llTripDuration = null;
    target.adFixedView = null;

    // Each listener captures the fragment, so removing it means a click on a view that outlives
    // unbind no longer calls onClick. The stored view is then nulled so this binding holds no view
    // either.
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    tvOrderFeeView.setOnClickListener(null);
    tvOrderFeeView = null;
    tvCommitPjView.setOnClickListener(null);
    tvCommitPjView = null;
    elvEvaluateView.setOnClickListener(null);
    elvEvaluateView = null;
    tvCollectionDriverView.setOnClickListener(null);
    tvCollectionDriverView = null;
    // The four method-only sources are detached the same way. Since they never had a fragment
    // field, this is the only place their listener is cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivPlaceholderView.setOnClickListener(null);
    ivPlaceholderView = null;
    tvChargeDetailView.setOnClickListener(null);
    tvChargeDetailView = null;
  }
}
