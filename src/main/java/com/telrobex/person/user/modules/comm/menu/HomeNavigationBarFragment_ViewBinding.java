/*
 * Copies the drawer's avatar, nickname, menu list and version text into
 * HomeNavigationBarFragment's fields and routes avatar-button clicks to its onClick(View). The
 * avatar button gets no field, and its view is kept only so unbind can detach the listener. unbind
 * nulls the four fields and removes the listener. It can run only once, because target is cleared
 * first.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;

public class HomeNavigationBarFragment_ViewBinding implements Unbinder {
  private HomeNavigationBarFragment target;

  private View viewAvatar;

  public HomeNavigationBarFragment_ViewBinding(final HomeNavigationBarFragment target,
      View source) {
    this.target = target;

    View view;
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.lvNavigation = Utils.findRequiredViewAsType(source, R.id.lv_navigation, "field 'lvNavigation'", ListView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    // Only the click is bound for btn_avatar. The fragment tells this view apart by comparing
    // getId with R.id.btn_avatar.
    view = Utils.findRequiredView(source, R.id.btn_avatar, "method 'onClick'");
    viewAvatar = view;
    // Debouncing drops repeat clicks until it resets, in addition to the fragment's own
    // FastClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeNavigationBarFragment target = this.target;
    // A repeated unbind throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.tvNickname = null;
    target.lvNavigation = null;
    target.tvCurrentVersion = null;

    // Detaching the listener releases the anonymous class that holds the fragment.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
  }
}
