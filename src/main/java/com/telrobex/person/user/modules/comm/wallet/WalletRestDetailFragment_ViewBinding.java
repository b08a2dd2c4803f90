/*
 * Connects WalletRestDetailFragment to its layout by storing the title bar, refresh layout, list
 * and empty view in the fragment's fields, and unbind nulls them again; a second unbind throws
 * because target is already null.
 */
package com.telrobex.person.user.modules.comm.wallet;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WalletRestDetailFragment_ViewBinding implements Unbinder {

  private WalletRestDetailFragment target;

  public WalletRestDetailFragment_ViewBinding(WalletRestDetailFragment target, View source) {
    this.target = target;

    target.titleBar = Utils
        .findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MulaTitleBar.class);
    target.refreshLayout = Utils
        .findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils
        .findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // tvEmpty is looked up without a type check because the fragment only uses it as a plain View,
    // as the list's empty view.
    target.tvEmpty = Utils.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
  }

  @Override
  public void unbind() {
    WalletRestDetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.listView = null;
    target.tvEmpty = null;
  }
}
