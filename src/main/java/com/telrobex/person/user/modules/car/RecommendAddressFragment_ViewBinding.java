/*
 * Connects the three views of RecommendAddressFragment's layout to its fields and clears them
 * again. The constructor looks each one up by id in the given root view and fails with the field
 * name in the message when a view is absent or of another type. unbind nulls the fields and may
 * run only once; a second call throws IllegalStateException.
 */
package com.telrobex.person.user.modules.car;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class RecommendAddressFragment_ViewBinding implements Unbinder {
  private RecommendAddressFragment target;

  public RecommendAddressFragment_ViewBinding(RecommendAddressFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.llNoAddress = Utils.findRequiredViewAsType(source, R.id.llNoAddress, "field 'llNoAddress'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MulaTitleBar.class);
  }

  @Override
  public void unbind() {
    RecommendAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.llNoAddress = null;
    target.titleBar = null;
  }
}
