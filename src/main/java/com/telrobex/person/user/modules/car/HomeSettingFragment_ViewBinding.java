/*
 * Connects HomeSettingFragment's annotated view fields and its onClick handler to the inflated
 * layout, and undoes the links on unbind. The constructor looks up each view by id and casts it
 * where the field has a narrower type. It gives the seven clickable views a ButterKnife
 * DebouncingOnClickListener that forwards to target.onClick, and keeps those views in its own
 * fields so unbind can remove the listeners after clearing the target's fields. If the layout
 * lacks any of these ids, or holds one of the wrong type, the lookup throws.
 */
package com.telrobex.person.user.modules.car;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class HomeSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null here to detect a second call.
   */
  private HomeSettingFragment target;

  /**
   * Each of these seven references exists so unbind can remove that view's listener; only three of
   * the views also have a field in the fragment.
   */
  private View viewThirdDriver;

  private View viewPink;

  private View viewCollectDriver;

  private View viewHelpOther;

  private View viewPinkHelp;

  private View viewCollectHelp;

  private View viewConfirm;

  public HomeSettingFragment_ViewBinding(final HomeSettingFragment target, View source) {
    this.target = target;

    View view;
    // The fragment fields must be non-private and match these cast types, because they are
    // assigned directly from this class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    target.tvHelpOther = Utils.findRequiredViewAsType(source, R.id.tv_help_other, "field 'tvHelpOther'", TextView.class);
    target.lineThirdDriver = Utils.findRequiredView(source, R.id.line_third_driver, "field 'lineThirdDriver'");
    target.llThirdDriver = Utils.findRequiredViewAsType(source, R.id.ll_third_driver, "field 'llThirdDriver'", LinearLayout.class);
    // One lookup serves both the field and the click: the view is cast to ImageView for
    // ivThirdDriver and also wired to onClick.
    view = Utils.findRequiredView(source, R.id.iv_third_driver, "field 'ivThirdDriver' and method 'onClick'");
    target.ivThirdDriver = Utils.castView(view, R.id.iv_third_driver, "field 'ivThirdDriver'", ImageView.class);
    viewThirdDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linePink = Utils.findRequiredView(source, R.id.line_pink, "field 'linePink'");
    target.llPink = Utils.findRequiredViewAsType(source, R.id.ll_pink, "field 'llPink'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pink, "field 'ivPink' and method 'onClick'");
    target.ivPink = Utils.castView(view, R.id.iv_pink, "field 'ivPink'", ImageView.class);
    viewPink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineCollectDriver = Utils.findRequiredView(source, R.id.line_collect_driver, "field 'lineCollectDriver'");
    // llCollectDriver is both a field and a click source, so a tap on the whole row reaches
    // onClick.
    view = Utils.findRequiredView(source, R.id.ll_collect_driver, "field 'llCollectDriver' and method 'onClick'");
    target.llCollectDriver = Utils.castView(view, R.id.ll_collect_driver, "field 'llCollectDriver'", LinearLayout.class);
    viewCollectDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCollectDriver = Utils.findRequiredViewAsType(source, R.id.tv_collect_driver, "field 'tvCollectDriver'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // ll_help_other, ll_pink_help, ll_collect_help and tv_confirm have no field in the fragment,
    // so the only reference to them is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_help_other, "method 'onClick'");
    viewHelpOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pink_help, "method 'onClick'");
    viewPinkHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect_help, "method 'onClick'");
    viewCollectHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeSettingFragment target = this.target;
    // A second call throws instead of passing silently, since the target reference is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views after unbind.
    target.titleBar = null;
    target.tvHelpOther = null;
    target.lineThirdDriver = null;
    target.llThirdDriver = null;
    target.ivThirdDriver = null;
    target.linePink = null;
    target.llPink = null;
    target.ivPink = null;
    target.lineCollectDriver = null;
    target.llCollectDriver = null;
    target.tvCollectDriver = null;
    target.etRemark = null;

    // Removes each listener so these views no longer call back into the fragment after its fields
    // are cleared.
    viewThirdDriver.setOnClickListener(null);
    viewThirdDriver = null;
    viewPink.setOnClickListener(null);
    viewPink = null;
    viewCollectDriver.setOnClickListener(null);
    viewCollectDriver = null;
    viewHelpOther.setOnClickListener(null);
    viewHelpOther = null;
    viewPinkHelp.setOnClickListener(null);
    viewPinkHelp = null;
    viewCollectHelp.setOnClickListener(null);
    viewCollectHelp = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
