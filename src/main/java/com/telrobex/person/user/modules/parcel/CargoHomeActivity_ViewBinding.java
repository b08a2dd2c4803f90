/*
 * Binds and releases the views named by CargoHomeActivity's @BindView fields. The constructor
 * looks each id up in the source view and fails if a required view is missing or has the wrong
 * type. unbind nulls those fields. A second unbind throws IllegalStateException because target has
 * already been cleared.
 */
package com.telrobex.person.user.modules.parcel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class CargoHomeActivity_ViewBinding implements Unbinder {
  private CargoHomeActivity target;

  public CargoHomeActivity_ViewBinding(CargoHomeActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    target.vUseNow = Utils.findRequiredView(source, R.id.v_use_now, "field 'vUseNow'");
    target.vUseAppointment = Utils.findRequiredView(source, R.id.v_use_appointment, "field 'vUseAppointment'");
  }

  @Override
  public void unbind() {
    CargoHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.vUseNow = null;
    target.vUseAppointment = null;
  }
}
