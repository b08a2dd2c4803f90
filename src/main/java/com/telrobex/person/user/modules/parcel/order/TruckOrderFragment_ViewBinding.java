/*
 * Binds TruckOrderFragment's view fields and its retry click. The constructor looks up each
 * required view in source, assigns it to the fragment, and attaches a debounced click listener on
 * net_tv that calls onClick. unbind nulls the fields, detaches that listener and drops the
 * fragment reference, so a second call throws.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TruckOrderFragment_ViewBinding implements Unbinder {
  private TruckOrderFragment target;

  private View clickView;

  public TruckOrderFragment_ViewBinding(final TruckOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, and uses the quoted text to name
    // the field in the error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llNoNet = Utils.findRequiredView(source, R.id.ll_no_net, "field 'llNoNet'");
    view = Utils.findRequiredView(source, R.id.net_tv, "method 'onClick'");
    clickView = view;
    // The debouncing listener drops a click that closely follows another before it reaches
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TruckOrderFragment target = this.target;
    // target is nulled on the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.listview = null;
    target.llEmpty = null;
    target.llNoNet = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
