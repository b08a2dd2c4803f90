/*
 * Binds CollectDriverSearchFragment's views and clicks, and undoes both on unbind. Every lookup is
 * required, so a missing id or a view of the wrong type throws while the binding is built.
 * tv_select is stored as a field and also takes clicks, while iv_close only takes clicks. Both
 * forward to target.onClick, which tells them apart by view id.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class CollectDriverSearchFragment_ViewBinding implements Unbinder {
  private CollectDriverSearchFragment target;

  /**
   * Kept only so unbind can detach the click listener, because the fragment field is nulled first.
   */
  private View viewTvSelect;

  private View viewIvClose;

  public CollectDriverSearchFragment_ViewBinding(final CollectDriverSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivPink = Utils.findRequiredViewAsType(source, R.id.iv_pink, "field 'ivPink'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    // One lookup serves both the field and the click, so the view is found as a plain View first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    viewTvSelect = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectDriverSearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.llItem = null;
    target.ivPhoto = null;
    target.ivPink = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tvNum = null;
    target.tvScore = null;
    target.tvColor = null;
    target.tvBrand = null;
    target.tvModel = null;
    target.tvCarType = null;
    target.tvSelect = null;

    // Clearing the listeners stops the views from keeping the fragment reachable after unbind.
    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
