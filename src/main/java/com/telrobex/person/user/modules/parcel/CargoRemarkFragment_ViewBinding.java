/*
 * Binds CargoRemarkFragment's title bar, remark input, counter, label grid and confirm button from
 * its layout, and routes confirm clicks through a debounced listener to the fragment's onClick.
 * unbind clears those fields, detaches the listener and may run only once.
 */
package com.telrobex.person.user.modules.parcel;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class CargoRemarkFragment_ViewBinding implements Unbinder {
  private CargoRemarkFragment target;

  private View viewTvConfirm;

  public CargoRemarkFragment_ViewBinding(final CargoRemarkFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CargoRemarkFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etRemark = null;
    target.tvNum = null;
    target.gridView = null;
    target.tvConfirm = null;

    // The listener captures the fragment, so it is removed before the view reference is dropped.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
