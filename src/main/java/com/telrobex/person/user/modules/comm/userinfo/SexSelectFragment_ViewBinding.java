/*
 * Connects SexSelectFragment's view fields and click handler to a view tree, and undoes this on
 * unbind. The constructor finds each required view by id and assigns it to the fragment field. For
 * both radio buttons it also installs a debouncing listener that forwards to onClick. The button
 * views are kept so unbind can detach their listeners. unbind clears the target first, so calling
 * it a second time throws.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class SexSelectFragment_ViewBinding implements Unbinder {
  private SexSelectFragment target;

  private View viewRbMan;

  private View viewRbWoman;

  public SexSelectFragment_ViewBinding(final SexSelectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.rb_man, "field 'rbMan' and method 'onClick'");
    target.rbMan = Utils.castView(view, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    viewRbMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_woman, "field 'rbWoman' and method 'onClick'");
    target.rbWoman = Utils.castView(view, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    viewRbWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar gets no listener, so no separate view reference is kept for it.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
  }

  @Override
  public void unbind() {
    SexSelectFragment target = this.target;
    // A null target means unbind already ran, and a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMan = null;
    target.rbWoman = null;
    target.titleBar = null;

    // Listeners are removed so the views stop forwarding clicks to a fragment whose fields are now
    // null.
    viewRbMan.setOnClickListener(null);
    viewRbMan = null;
    viewRbWoman.setOnClickListener(null);
    viewRbWoman = null;
  }
}
