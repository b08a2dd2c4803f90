/*
 * Binds StepHomeActivity's annotated fields to views found under the source view, and sends clicks
 * on four views to its onViewClicked. Each lookup is required, so a missing id or wrong type fails
 * with the quoted field description in the message. The clickable views are kept in fields so
 * unbind can detach their listeners. unbind clears every bound field and works only once.
 */
package com.telrobex.person.user.modules.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class StepHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private StepHomeActivity target;

  /**
   * Holds the ll_mulacar view so unbind can remove its listener.
   */
  private View view2131231207;

  /**
   * Holds the ll_mulatruck view for the same listener removal.
   */
  private View view2131231208;

  /**
   * Holds the ll_order_running view for the same listener removal.
   */
  private View view2131231279;

  /**
   * Holds the home_entry view, which has a click listener but no activity field.
   */
  private View view2131231547;

  public StepHomeActivity_ViewBinding(final StepHomeActivity target, View source) {
    this.target = target;

    // Temporary for views that need both a field and a click listener, so the listener is set on
    // the same looked-up instance.
    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MulaTitleBar.class);
    target.bannerView = Utils.findRequiredView(source, R.id.bannerView, "field 'bannerView'");
    view = Utils.findRequiredView(source, R.id.ll_mulacar, "field 'llMulacar' and method 'onViewClicked'");
    target.llMulacar = Utils.castView(view, R.id.ll_mulacar, "field 'llMulacar'", LinearLayout.class);
    view2131231207 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling onViewClicked with
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mulatruck, "field 'llMulatruck' and method 'onViewClicked'");
    target.llMulatruck = Utils.castView(view, R.id.ll_mulatruck, "field 'llMulatruck'", LinearLayout.class);
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStepBg = Utils.findRequiredViewAsType(source, R.id.ll_step_bg, "field 'llStepBg'", LinearLayout.class);
    target.imageStepPic = Utils.findRequiredViewAsType(source, R.id.image_step_pic, "field 'imageStepPic'", ImageView.class);
    target.tvMulacar = Utils.findRequiredViewAsType(source, R.id.tv_mulacar, "field 'tvMulacar'", TextView.class);
    target.tvMulatruck = Utils.findRequiredViewAsType(source, R.id.tv_mulatruck, "field 'tvMulatruck'", TextView.class);
    target.tvStepHint = Utils.findRequiredViewAsType(source, R.id.tv_step_hint, "field 'tvStepHint'", TextView.class);
    target.mulacarLine = Utils.findRequiredView(source, R.id.mulacar_line, "field 'mulacarLine'");
    target.mulatruckLine = Utils.findRequiredView(source, R.id.mulatruck_line, "field 'mulatruckLine'");
    view = Utils.findRequiredView(source, R.id.ll_order_running, "field 'llOrderRunning' and method 'onViewClicked'");
    target.llOrderRunning = Utils.castView(view, R.id.ll_order_running, "field 'llOrderRunning'", CardView.class);
    view2131231279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAdvertisement = Utils.findRequiredViewAsType(source, R.id.ll_advertisement, "field 'llAdvertisement'", LinearLayout.class);
    // home_entry is looked up only for its click, so no field of target is assigned.
    view = Utils.findRequiredView(source, R.id.home_entry, "method 'onViewClicked'");
    view2131231547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StepHomeActivity target = this.target;
    // A second unbind call throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.titleBar = null;
    target.bannerView = null;
    target.llMulacar = null;
    target.llMulatruck = null;
    target.llStepBg = null;
    target.imageStepPic = null;
    target.tvMulacar = null;
    target.tvMulatruck = null;
    target.tvStepHint = null;
    target.mulacarLine = null;
    target.mulatruckLine = null;
    target.llOrderRunning = null;
    target.llAdvertisement = null;

    // Listeners are removed so these views stop referencing the activity through the click
    // callbacks.
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131231279.setOnClickListener(null);
    view2131231279 = null;
    view2131231547.setOnClickListener(null);
    view2131231547 = null;
  }
}
