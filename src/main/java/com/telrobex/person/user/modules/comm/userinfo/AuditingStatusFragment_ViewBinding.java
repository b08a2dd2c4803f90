/*
 * Binds AuditingStatusFragment's nine view fields from the inflated layout and sends clicks on the
 * reauthentication text to the fragment's onClick. unbind nulls those fields, removes the single
 * listener and clears its own fragment reference, so calling it twice throws
 * IllegalStateException.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class AuditingStatusFragment_ViewBinding implements Unbinder {
  private AuditingStatusFragment fragment;

  /**
   * Kept separately so unbind can detach the listener after target.tvReauthentication has been
   * nulled.
   */
  private View reauthenticationView;

  public AuditingStatusFragment_ViewBinding(final AuditingStatusFragment target, View source) {
    fragment = target;

    // Each lookup throws when its id is missing, so the layout must contain all nine ids,
    // title_bar included.
    target.imageAuditing = Utils.findRequiredViewAsType(source, R.id.image_auditing, "field 'imageAuditing'", ImageView.class);
    target.tvAuditingHint = Utils.findRequiredViewAsType(source, R.id.tv_auditing_hint, "field 'tvAuditingHint'", TextView.class);
    target.tvAuditingCause = Utils.findRequiredViewAsType(source, R.id.tv_auditing_cause, "field 'tvAuditingCause'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_reauthentication, "field 'tvReauthentication' and method 'onClick'");
    target.tvReauthentication = Utils.castView(view, R.id.tv_reauthentication, "field 'tvReauthentication'", TextView.class);
    reauthenticationView = view;
    // Only this view gets a listener; the other eight are display only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_realName, "field 'tvRealName'", TextView.class);
    target.tvIdNumber = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'tvIdNumber'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.llRealnameInfo = Utils.findRequiredViewAsType(source, R.id.ll_realname_info, "field 'llRealnameInfo'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
  }

  @Override
  public void unbind() {
    AuditingStatusFragment target = fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    target.imageAuditing = null;
    target.tvAuditingHint = null;
    target.tvAuditingCause = null;
    target.tvReauthentication = null;
    target.tvRealName = null;
    target.tvIdNumber = null;
    target.tvGender = null;
    target.llRealnameInfo = null;
    target.titleBar = null;

    // Clearing the listener drops the view's hold on the anonymous class, and through it on the
    // fragment.
    reauthenticationView.setOnClickListener(null);
    reauthenticationView = null;
  }
}
