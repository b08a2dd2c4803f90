/*
 * Centred dialog, 280 dp wide, with a do-not-remind option: tapping tv_no_remind flips its
 * selected state, and the close button calls AppSettings.setLrCrashRemind(false) only when that
 * option is selected, then dismisses.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.widget.BaseDialog;
import com.telrobex.person.user.R;

public class LrCrashDialog extends BaseDialog {

    @BindView(R.id.tv_no_remind)
    TextView tvNoRemind;

    public LrCrashDialog(Context context) {
        super(context, R.layout.dialog_lr_crash);
        // Window setup is skipped when getWindow() returns null.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.CenterDialogAnimation);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().getAttributes().width = SizeUtils.dp2px(280.0F);
        }
    }

    @OnClick({R.id.tv_lr_crash_close, R.id.tv_no_remind})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_lr_crash_close) {
            // The choice lives only in tvNoRemind's selected state and is written only here, so a
            // dismissal by any other route writes nothing.
            if (tvNoRemind.isSelected())
                AppSettings.setLrCrashRemind(false);
            dismiss();
        } else if (view.getId() == R.id.tv_no_remind) {
            tvNoRemind.setSelected(!tvNoRemind.isSelected());
        }
    }

}
