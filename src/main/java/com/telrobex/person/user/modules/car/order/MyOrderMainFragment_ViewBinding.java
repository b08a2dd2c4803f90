/*
 * Connects MyOrderMainFragment's three annotated view fields to the views with matching ids in the
 * inflated layout, and clears them again on unbind.
 */
package com.telrobex.person.user.modules.car.order;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class MyOrderMainFragment_ViewBinding implements Unbinder {
  private MyOrderMainFragment target;

  public MyOrderMainFragment_ViewBinding(MyOrderMainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.vtOrder = Utils.findRequiredViewAsType(source, R.id.vt_order, "field 'vtOrder'", ViewStub.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyOrderMainFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vtOrder = null;
    target.titleBar = null;
    target.llRootView = null;
  }
}
