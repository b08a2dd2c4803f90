package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.swipe.SwipeMenuListView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds CollectDriverFragment's views. Every lookup is required, so a missing id or a wrong view
 * type throws while this binding is built. Both ll_remove and tv_search call target.onClick, which
 * has to tell them apart by view id.
 */
public class CollectDriverFragment_ViewBinding implements Unbinder {
  private CollectDriverFragment target;

  private View viewLlRemove;

  private View viewTvSearch;

  public CollectDriverFragment_ViewBinding(final CollectDriverFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    // The same view fills llRemove and carries the click listener. It is kept in viewLlRemove so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_remove, "field 'llRemove' and method 'onClick'");
    target.llRemove = Utils.castView(view, R.id.ll_remove, "field 'llRemove'", LinearLayout.class);
    viewLlRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_driver, "field 'mListView'", SwipeMenuListView.class);
    target.tvNoDriver = Utils.findRequiredViewAsType(source, R.id.tv_no_driver, "field 'tvNoDriver'", TextView.class);
    // tv_search is bound only for its click and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectDriverFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.llRemove = null;
    target.refreshLayout = null;
    target.mListView = null;
    target.tvNoDriver = null;

    // Removing the listeners stops the views from holding the fragment after unbind.
    viewLlRemove.setOnClickListener(null);
    viewLlRemove = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
