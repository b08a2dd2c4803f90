/*
 * Attaches MyOrderSubFragment's four annotated view fields and routes clicks on the retry view to
 * its onClick; unbind clears the fields and detaches the click listener.
 */
package com.telrobex.person.user.modules.car.order;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyOrderSubFragment_ViewBinding implements Unbinder {
  private MyOrderSubFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View retryView;

  public MyOrderSubFragment_ViewBinding(MyOrderSubFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    // These two are bound as plain View, so a view of any type with the id is accepted; a missing
    // id still throws.
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llNoNet = Utils.findRequiredView(source, R.id.ll_no_net, "field 'llNoNet'");
    view = Utils.findRequiredView(source, R.id.ll_retry, "method 'onClick'");
    retryView = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so a quick double tap on retry starts one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyOrderSubFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.llEmpty = null;
    target.llNoNet = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
