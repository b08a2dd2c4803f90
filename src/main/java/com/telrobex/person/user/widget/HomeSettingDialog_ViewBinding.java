/*
 * Wires a HomeSettingDialog to its inflated layout: the constructor looks up eight views by id and
 * assigns them to the dialog's fields, and attaches debounced click listeners to eight views, each
 * of which forwards to the dialog's single onClick(View). Every view that gets a listener is also
 * kept in a private field so that unbind can detach it later. unbind clears the dialog's view
 * fields and all eight listeners, and may run only once; a second call throws.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.telrobex.person.user.R;

public class HomeSettingDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private HomeSettingDialog target;

  /**
   * Views that carry listeners are stored here because five of them (helpOtherDescView,
   * pinkOptionView, pinkDescView, cancelView, confirmView) have no field on the dialog, and unbind
   * needs every one of them to remove its listener.
   */
  private View thirdDriverIconView;

  private View pinkIconView;

  private View collectDriverView;

  private View helpOtherDescView;

  private View pinkOptionView;

  private View pinkDescView;

  private View cancelView;

  private View confirmView;

  public HomeSettingDialog_ViewBinding(final HomeSettingDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw, with a message naming the field, if the id is missing from the
    // layout or the view has the wrong type, so a layout change shows up here at bind time.
    target.tvHelpOther = Utils.findRequiredViewAsType(source, R.id.tv_help_other, "field 'tvHelpOther'", TextView.class);
    target.llThirdDriver = Utils.findRequiredViewAsType(source, R.id.ll_third_driver, "field 'llThirdDriver'", LinearLayout.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.iv_third_driver, "field 'ivThirdDriver' and method 'onClick'");
    target.ivThirdDriver = Utils.castView(view, R.id.iv_third_driver, "field 'ivThirdDriver'", ImageView.class);
    thirdDriverIconView = view;
    // Every listener passes the clicked view to onClick, which tells the sources apart by id; the
    // debouncing base class drops a click that follows another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPink = Utils.findRequiredViewAsType(source, R.id.ll_pink, "field 'llPink'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pink, "field 'ivPink' and method 'onClick'");
    target.ivPink = Utils.castView(view, R.id.iv_pink, "field 'ivPink'", ImageView.class);
    pinkIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect_driver, "field 'llCollectDriver' and method 'onClick'");
    target.llCollectDriver = Utils.castView(view, R.id.ll_collect_driver, "field 'llCollectDriver'", LinearLayout.class);
    collectDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCollectDriver = Utils.findRequiredViewAsType(source, R.id.tv_collect_driver, "field 'tvCollectDriver'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // These five views only trigger onClick and get no dialog field, so the dialog can reach them
    // only through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_help_other, "method 'onClick'");
    helpOtherDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect_driver_status, "method 'onClick'");
    pinkOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pink_tips, "method 'onClick'");
    pinkDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeSettingDialog target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding references to the views after unbinding.
    target.tvHelpOther = null;
    target.llThirdDriver = null;
    target.ivThirdDriver = null;
    target.llPink = null;
    target.ivPink = null;
    target.llCollectDriver = null;
    target.tvCollectDriver = null;
    target.etRemark = null;

    // Listeners are removed as well, because each anonymous listener holds a reference to the
    // dialog.
    thirdDriverIconView.setOnClickListener(null);
    thirdDriverIconView = null;
    pinkIconView.setOnClickListener(null);
    pinkIconView = null;
    collectDriverView.setOnClickListener(null);
    collectDriverView = null;
    helpOtherDescView.setOnClickListener(null);
    helpOtherDescView = null;
    pinkOptionView.setOnClickListener(null);
    pinkOptionView = null;
    pinkDescView.setOnClickListener(null);
    pinkDescView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
