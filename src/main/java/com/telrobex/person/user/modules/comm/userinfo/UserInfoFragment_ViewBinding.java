/*
 * Connects UserInfoFragment's view fields and click handler to a view tree, and undoes this on
 * unbind. Six views get a debouncing listener that forwards to the same onClick, which tells them
 * apart by id. tvPhoneNumber, rbNameAuthenti and titleBar are only assigned. change_photo gets a
 * listener but no field. Each clickable view is also kept here so unbind can detach its listener.
 * unbind nulls the eight fragment fields and removes the six listeners; a second call throws
 * IllegalStateException.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.AccountItemView;
import com.ixdatro.common.widget.MulaTitleBar;

/**
 * The stored target is nulled on unbind and serves as the marker that bindings were cleared.
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * These six references are the clickable views, kept only so unbind can remove their listeners.
   */
  private View viewUserPhoto;

  private View viewTvNickname;

  private View viewTvMail;

  private View viewTvGender;

  private View viewRlRealnameAuthenti;

  private View viewChangePhoto;

  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast for its field and then given a listener. A
    // missing id or wrong type fails here with the description string.
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'onClick'");
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    viewUserPhoto = view;
    // ButterKnife's debouncing listener drops quick repeat clicks, and onClick adds its own
    // FastClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", AccountItemView.class);
    viewTvNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone row has no click handling, so it is assigned directly without a listener.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", AccountItemView.class);
    view = Utils.findRequiredView(source, R.id.tv_mail, "field 'tvMail' and method 'onClick'");
    target.tvMail = Utils.castView(view, R.id.tv_mail, "field 'tvMail'", AccountItemView.class);
    viewTvMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onClick'");
    target.tvGender = Utils.castView(view, R.id.tv_gender, "field 'tvGender'", AccountItemView.class);
    viewTvGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbNameAuthenti = Utils.findRequiredViewAsType(source, R.id.rb_name_authenti, "field 'rbNameAuthenti'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.rl_realname_authenti, "field 'rlRealnameAuthenti' and method 'onClick'");
    target.rlRealnameAuthenti = Utils.castView(view, R.id.rl_realname_authenti, "field 'rlRealnameAuthenti'", RelativeLayout.class);
    viewRlRealnameAuthenti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
    // change_photo has no field in the fragment, so only the method is named and the view is kept
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.change_photo, "method 'onClick'");
    viewChangePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A null target means unbind already ran, and a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it no longer holds the views after unbind.
    target.userPhoto = null;
    target.tvNickname = null;
    target.tvPhoneNumber = null;
    target.tvMail = null;
    target.tvGender = null;
    target.rbNameAuthenti = null;
    target.rlRealnameAuthenti = null;
    target.titleBar = null;

    // Listeners are removed so the views stop forwarding clicks to the unbound fragment.
    viewUserPhoto.setOnClickListener(null);
    viewUserPhoto = null;
    viewTvNickname.setOnClickListener(null);
    viewTvNickname = null;
    viewTvMail.setOnClickListener(null);
    viewTvMail = null;
    viewTvGender.setOnClickListener(null);
    viewTvGender = null;
    viewRlRealnameAuthenti.setOnClickListener(null);
    viewRlRealnameAuthenti = null;
    viewChangePhoto.setOnClickListener(null);
    viewChangePhoto = null;
  }
}
