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

public class LrCrashDialog extends BaseDialog {

    @BindView(2131231269)
    TextView tvNoRemind;

    public LrCrashDialog(Context context) {
        super(context, 2131427503);
        // Dialog.getWindow can return null, so window settings are applied only when a window
        // exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(2131689840);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().getAttributes().width = SizeUtils.dp2px(280.0F);
        }
    }

    @OnClick({2131231520, 2131231269})
    public void onClick(View view) {
        if (view.getId() == 2131231520) {
            // The opt-out is saved only when closing with it selected. Toggling alone saves
            // nothing, and closing unselected never re-enables the reminder.
            if (tvNoRemind.isSelected())
                AppSettings.setLrCrashRemind(false);
            dismiss();
        } else if (view.getId() == 2131231269) {
            tvNoRemind.setSelected(!tvNoRemind.isSelected());
        }
    }

}
