/*
 * Copies the views of a CouponNewFragment layout into the fragment's fields and routes clicks on
 * the remove row and the search button to the fragment's onClick(View). The constructor looks up
 * each view by id in the source view and casts it to the declared type. unbind undoes the work by
 * nulling the fields and detaching both listeners. unbind clears target first, so a second call
 * throws instead of touching views again.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CouponNewFragment_ViewBinding implements Unbinder {
  private CouponNewFragment target;

  /**
   * Kept only so unbind can remove the click listener it set on this view.
   */
  private View viewRemove;

  private View viewApply;

  public CouponNewFragment_ViewBinding(final CouponNewFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is missing from the
    // layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_remove, "field 'llRemove' and method 'onClick'");
    target.llRemove = Utils.castView(view, R.id.ll_remove, "field 'llRemove'", LinearLayout.class);
    viewRemove = view;
    // The debouncing listener drops further clicks until its reset runs, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vRemove = Utils.findRequiredView(source, R.id.v_remove, "field 'vRemove'");
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.tvNoCoupon = Utils.findRequiredViewAsType(source, R.id.tv_no_coupon, "field 'tvNoCoupon'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", MulaTitleBar.class);
    // bt_search is bound for its click only and has no field on the fragment. Its view is held in
    // viewApply so the listener can be detached later.
    view = Utils.findRequiredView(source, R.id.bt_search, "method 'onClick'");
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CouponNewFragment target = this.target;
    // A second unbind fails here rather than dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRemove = null;
    target.vRemove = null;
    target.llSearch = null;
    target.etCode = null;
    target.refreshLayout = null;
    target.mListView = null;
    target.tvNoCoupon = null;
    target.titleBar = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer hold it.
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
