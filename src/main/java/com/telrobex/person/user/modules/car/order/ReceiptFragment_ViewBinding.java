/*
 * Attaches ReceiptFragment's seven annotated view fields and sends clicks on the ll_button,
 * ll_select_all and btn_take_receipt views to its single onClick, which tells them apart by id.
 * unbind clears the fields, removes the three listeners and drops the stored views.
 */
package com.telrobex.person.user.modules.car.order;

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

public class ReceiptFragment_ViewBinding implements Unbinder {
  private ReceiptFragment target;

  /**
   * The three clickable views are kept so unbind can detach the listeners from exactly the views
   * they were set on.
   */
  private View buttonView;

  private View selectAllView;

  private View takeReceiptView;

  public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
    this.target = target;

    View view;
    // Any id missing from the layout, or a view of another type, makes construction throw.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    target.tvProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_progress_num, "field 'tvProgressNum'", TextView.class);
    target.tvSelectMoney = Utils.findRequiredViewAsType(source, R.id.tv_select_money, "field 'tvSelectMoney'", TextView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    view = Utils.findRequiredView(source, R.id.ll_button, "method 'onClick'");
    buttonView = view;
    // Each click listener is debounced, so a second tap that arrives before the first is handled
    // is dropped; together with FastClickUtil in onClick, the home button is guarded twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The local view is reused for each lookup, after its previous value has been saved in the
    // matching field.
    view = Utils.findRequiredView(source, R.id.ll_select_all, "method 'onClick'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_receipt, "method 'onClick'");
    takeReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReceiptFragment target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.listview = null;
    target.cbAll = null;
    target.tvProgressNum = null;
    target.tvSelectMoney = null;
    target.llEmpty = null;

    // Removing the listeners stops clicks from reaching the fragment after unbind.
    buttonView.setOnClickListener(null);
    buttonView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    takeReceiptView.setOnClickListener(null);
    takeReceiptView = null;
  }
}
