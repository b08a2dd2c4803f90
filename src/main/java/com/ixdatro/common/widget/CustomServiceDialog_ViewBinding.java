package com.ixdatro.common.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatro.common.R;

/**
 * Looks up the phone list of the dialog's layout and wires the confirm button to onClick. unbind
 * reverses both.
 */
public class CustomServiceDialog_ViewBinding implements Unbinder {
  private CustomServiceDialog target;

  /**
   * Kept only so that unbind can detach the listener from this view.
   */
  private View viewTvConfirm;

  /**
   * Must be created on the main thread, after the dialog's layout is in place.
   */
  @UiThread
  public CustomServiceDialog_ViewBinding(final CustomServiceDialog target, View source) {
    this.target = target;

    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomServiceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;

    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
