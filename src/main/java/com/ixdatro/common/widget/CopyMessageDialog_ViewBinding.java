/*
 * Sets the dialog's tvContent to the layout's tv_content view when constructed, and clears it in
 * unbind; a second unbind throws instead of doing nothing.
 */
package com.ixdatro.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatro.common.R;

/**
 * Looks up the message text of the dialog's layout, whose long press offers the copy popup.
 */
public class CopyMessageDialog_ViewBinding implements Unbinder {
  private CopyMessageDialog target;

  @UiThread
  public CopyMessageDialog_ViewBinding(CopyMessageDialog target, View source) {
    this.target = target;

    // Fails at once if source has no tv_content view or it is not a TextView; the quoted field
    // name labels that error.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyMessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so that any later unbind fails at the check above.
    this.target = null;

    target.tvContent = null;
  }
}
