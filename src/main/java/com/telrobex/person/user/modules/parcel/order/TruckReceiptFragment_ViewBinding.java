/*
 * Butter Knife binding for TruckReceiptFragment. The constructor finds each required view by id in
 * the inflated layout, stores it in the fragment's fields, and routes clicks on the home,
 * select-all and submit views to the fragment's onClick. unbind reverses all of this.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TruckReceiptFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and used there to detect a second call.
   */
  private TruckReceiptFragment target;

  /**
   * The three click views are kept only so unbind can remove their listeners.
   */
  private View viewHome;

  private View viewSelectAll;

  private View viewSubmit;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from the layout, so
   * the layout must contain all ten views.
   */
  public TruckReceiptFragment_ViewBinding(final TruckReceiptFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", MulaTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    target.tvProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_progress_num, "field 'tvProgressNum'", TextView.class);
    target.tvSelectMoney = Utils.findRequiredViewAsType(source, R.id.tv_select_money, "field 'tvSelectMoney'", TextView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    viewHome = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click has been
    // handled, so fast double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_all, "method 'onClick'");
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TruckReceiptFragment target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.listview = null;
    target.cbAll = null;
    target.tvProgressNum = null;
    target.tvSelectMoney = null;
    target.llEmpty = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
