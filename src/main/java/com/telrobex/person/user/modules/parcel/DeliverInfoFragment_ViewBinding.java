/*
 * Connects a DeliverInfoFragment to the views of its layout: the constructor looks up each view by
 * id under the source view, stores it in the matching fragment field, and sends clicks on six of
 * them to the fragment's one onClick method. Each lookup is required, so a missing view or one of
 * the wrong type fails while binding rather than later. unbind undoes this exactly once: it nulls
 * the fragment's fields, detaches every click listener, and throws if called again.
 */
package com.telrobex.person.user.modules.parcel;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class DeliverInfoFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null in unbind, and that null is how a second unbind call is
   * detected.
   */
  private DeliverInfoFragment target;

  /**
   * Each clickable view is kept here, apart from the fragment's own fields, so unbind can remove
   * its listener after those fields are cleared.
   */
  private View viewAddressName;

  private View viewDoor;

  private View viewCollection;

  private View viewConfirm;

  private View btnFirst;

  private View btnSecond;

  public DeliverInfoFragment_ViewBinding(DeliverInfoFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MulaTitleBar.class);
    View view;
    // A single lookup serves both the fragment field and the click listener; the description
    // string names both so a failure message points at the field and the handler.
    view = Utils.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName' and method 'onClick'");
    target.tvAddressName = Utils.castView(view, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    viewAddressName = view;
    // Butter Knife's debouncing listener delivers one click and ignores further clicks until it
    // re-enables itself, so fast repeated taps do not reach onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvDetail, tvName and tvPhone are bound as EditText, so a layout that puts a plain TextView
    // under these ids fails the type check here.
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_door, "field 'llDoor' and method 'onClick'");
    target.llDoor = Utils.castView(view, R.id.ll_door, "field 'llDoor'", RelativeLayout.class);
    viewDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvDoorPrice = Utils.findRequiredViewAsType(source, R.id.tv_door_price, "field 'tvDoorPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onClick'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two button rows only forward clicks and have no fragment field, so this class's own
    // fields are the only references that let unbind reach them.
    view = Utils.findRequiredView(source, R.id.ll_btn_first, "method 'onClick'");
    btnFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_btn_second, "method 'onClick'");
    btnSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeliverInfoFragment target = this.target;
    // Guards against a double unbind, which would otherwise fail with a NullPointerException on
    // the listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvAddressName = null;
    target.tvDetail = null;
    target.tvName = null;
    target.tvCode = null;
    target.tvPhone = null;
    target.llDoor = null;
    target.tvDoorPrice = null;
    target.tvCollection = null;
    target.tvConfirm = null;

    // Clearing the listeners drops the anonymous listeners, which capture the fragment, so the
    // views stop holding a reference to it.
    viewAddressName.setOnClickListener(null);
    viewAddressName = null;
    viewDoor.setOnClickListener(null);
    viewDoor = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    btnFirst.setOnClickListener(null);
    btnFirst = null;
    btnSecond.setOnClickListener(null);
    btnSecond = null;
  }
}
