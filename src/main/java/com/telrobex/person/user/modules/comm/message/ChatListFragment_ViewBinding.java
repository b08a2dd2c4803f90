/*
 * Looks up the fragment's title bar, swipe list and empty-message text in the given root view and
 * stores them directly into the fragment's fields, and unbind clears them again. The constructor
 * needs the inflated layout. Each lookup fails at once if its id is absent or the view has the
 * wrong type. unbind may run only once per binding.
 */
package com.telrobex.person.user.modules.comm.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.swipe.SwipeMenuListView;

public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SwipeMenuListView.class);
    target.tvNoMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_order, "field 'tvNoMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatListFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.listView = null;
    target.tvNoMessage = null;
  }
}
