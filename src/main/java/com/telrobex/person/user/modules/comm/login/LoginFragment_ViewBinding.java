/*
 * Binds the login fragment's views. The constructor finds the animation image and the next button
 * in the inflated layout, stores the image on the fragment, and sends debounced clicks on the
 * button to the fragment's onClick. unbind undoes this and may be called only once.
 */
package com.telrobex.person.user.modules.comm.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View viewNext;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // The first unbind cleared the target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnimation = null;

    // Removing the listener stops the button from calling into a fragment whose bound fields are
    // now null.
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
