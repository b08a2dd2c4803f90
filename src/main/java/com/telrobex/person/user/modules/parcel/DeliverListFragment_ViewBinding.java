/*
 * Connects the title bar, the swipe list and the empty-list placeholder of a DeliverListFragment
 * layout to its fields; every lookup is required. There are no click listeners, so unbind only
 * nulls these three fields and refuses a second call.
 */
package com.telrobex.person.user.modules.parcel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.swipe.SwipeMenuListView;

public class DeliverListFragment_ViewBinding implements Unbinder {
  private DeliverListFragment target;

  public DeliverListFragment_ViewBinding(DeliverListFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MulaTitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
    target.llNoAddress = Utils.findRequiredViewAsType(source, R.id.ll_no_address, "field 'llNoAddress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeliverListFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.listView = null;
    target.llNoAddress = null;
  }
}
