/*
 * A centered dialog 280dp wide that shows the extra-fare text with a confirm button and a
 * no-remind toggle. Confirm tells the listener true, saves the no-remind choice to AppSettings
 * when the toggle is selected, and closes. The toggle only flips its selected state.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.telrobex.person.user.R;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.widget.BaseDialog;

public class CargoExtraFareDialog extends BaseDialog {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_no_remind)
    TextView tvNoRemind;
    private ConfirmListener listener;


    public interface ConfirmListener{
        void onConfirmed(boolean confirm);
    }
    public CargoExtraFareDialog(Context context, int eventPosition, ConfirmListener listener) {
        super(context, R.layout.dialog_cargo_extra_fare);
        this.listener=listener;
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.bottom_animal);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            // 280dp is converted to pixels for the current screen density, e.g. 840px at density
            // 3.
            getWindow().getAttributes().width=SizeUtils.dp2px(280.0F);
        }
        tvContent.setText(R.string.extra_fare);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_no_remind})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            listener.onConfirmed(true);
            // The setting is written only on confirm; tapping the toggle alone stores nothing.
            if(tvNoRemind.isSelected()){
                AppSettings.setExtraFareRemind(false);
            }
            dismiss();
        } else if (view.getId() == R.id.tv_no_remind) {
          tvNoRemind.setSelected(!tvNoRemind.isSelected());
        }
    }
}
