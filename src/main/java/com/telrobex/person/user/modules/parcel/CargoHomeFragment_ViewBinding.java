/*
 * Connects a CargoHomeFragment to the views of its inflated layout, and later disconnects it. The
 * constructor looks up each required view in the source view and stores eleven of them in the
 * fragment's fields. It gives seven views a debounced click listener that forwards to the
 * fragment's single onClick, so that method has to tell the views apart by view id. The views
 * holding listeners are kept in this object's fields so that unbind can remove the listeners and
 * drop every reference, and unbind may run only once per binding.
 */
package com.telrobex.person.user.modules.parcel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.telrobex.person.user.widget.CarPageView;

/**
 * An instance serves one fragment view; target is non-null from construction until unbind clears
 * it, which marks the binding as released.
 */
public class CargoHomeFragment_ViewBinding implements Unbinder {
  private CargoHomeFragment target;

  /**
   * These fields hold the seven clickable views only so that unbind can detach their listeners;
   * the fragment keeps its own fields for just three of them.
   */
  private View viewTvNow;

  private View viewTvPre;

  private View viewTvPrice;

  private View viewDeliverContactBook;

  private View viewReceiverContactBook;

  private View viewRelRemark;

  private View viewRelCargoInformation;

  public CargoHomeFragment_ViewBinding(final CargoHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing
    // from the layout or the view has another type, so a layout edit that drops or retypes one of
    // these views fails as soon as binding runs.
    target.carPageView = Utils.findRequiredViewAsType(source, R.id.car_page_view, "field 'carPageView'", CarPageView.class);
    target.tvDeliverAddress = Utils.findRequiredViewAsType(source, R.id.tv_deliver_address, "field 'tvDeliverAddress'", TextView.class);
    target.tvDeliverContact = Utils.findRequiredViewAsType(source, R.id.tv_deliver_contact, "field 'tvDeliverContact'", TextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'", TextView.class);
    target.tvReceiverContact = Utils.findRequiredViewAsType(source, R.id.tv_receiver_contact, "field 'tvReceiverContact'", TextView.class);
    target.tvCargoDoor = Utils.findRequiredViewAsType(source, R.id.tv_cargo_door, "field 'tvCargoDoor'", TextView.class);
    // A view that both fills a field and takes clicks is found once, then cast, remembered for
    // unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.tv_now, "field 'tvNow' and method 'onClick'");
    target.tvNow = Utils.castView(view, R.id.tv_now, "field 'tvNow'", TextView.class);
    viewTvNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onClick'");
    // The tv_pre view is cast to LinearLayout, so the layout must declare it as a LinearLayout or
    // a subclass of it.
    target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", LinearLayout.class);
    viewTvPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPreTime = Utils.findRequiredViewAsType(source, R.id.tv_pre_time, "field 'tvPreTime'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onClick'");
    target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    viewTvPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // From here on the views are only wired for clicks, and the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.ll_deliver, "method 'onClick'");
    viewDeliverContactBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_receiver, "method 'onClick'");
    viewReceiverContactBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remark, "method 'onClick'");
    viewRelRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This view is stored as viewRelCargoInformation even though its id is tv_use, so these field
    // names do not follow the ids.
    view = Utils.findRequiredView(source, R.id.tv_use, "method 'onClick'");
    viewRelCargoInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before anything else, so a second
    // call finds null and throws instead of running twice.
    CargoHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be collected while the fragment instance
    // itself lives on.
    target.carPageView = null;
    target.tvDeliverAddress = null;
    target.tvDeliverContact = null;
    target.tvReceiverAddress = null;
    target.tvReceiverContact = null;
    target.tvCargoDoor = null;
    target.tvNow = null;
    target.tvPre = null;
    target.tvPreTime = null;
    target.tvRemark = null;
    target.tvPrice = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // captures the fragment and would otherwise keep it reachable from the view.
    viewTvNow.setOnClickListener(null);
    viewTvNow = null;
    viewTvPre.setOnClickListener(null);
    viewTvPre = null;
    viewTvPrice.setOnClickListener(null);
    viewTvPrice = null;
    viewDeliverContactBook.setOnClickListener(null);
    viewDeliverContactBook = null;
    viewReceiverContactBook.setOnClickListener(null);
    viewReceiverContactBook = null;
    viewRelRemark.setOnClickListener(null);
    viewRelRemark = null;
    viewRelCargoInformation.setOnClickListener(null);
    viewRelCargoInformation = null;
  }
}
