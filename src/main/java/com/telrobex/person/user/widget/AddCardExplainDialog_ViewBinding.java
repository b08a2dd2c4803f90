/*
 * Connects an AddCardExplainDialog to its layout by assigning its title, content and image fields
 * from the source view. It also attaches a click listener to the dialog_bottom view that calls the
 * dialog's onClick. unbind reverses both steps and can succeed only once.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class AddCardExplainDialog_ViewBinding implements Unbinder {
  private AddCardExplainDialog target;

  private View dialogBottomView;

  public AddCardExplainDialog_ViewBinding(final AddCardExplainDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivExplain = Utils.findRequiredViewAsType(source, R.id.iv_explain, "field 'ivExplain'", ImageView.class);
    // The view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.dialog_bottom, "method 'onClick'");
    dialogBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    AddCardExplainDialog target = this.target;
    // Clearing target first makes a second call fail with IllegalStateException instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.ivExplain = null;

    dialogBottomView.setOnClickListener(null);
    dialogBottomView = null;
  }
}
