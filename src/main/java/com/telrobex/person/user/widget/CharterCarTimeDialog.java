/*
 * Bottom-anchored, full-screen-width dialog for picking a whole number of hours (2 to 12) on a
 * wheel. Confirm sends the chosen hour to the listener, both as a bare number and as a display
 * string. Cancel only dismisses. The wheel's last confirmed position is remembered and restored
 * each time show is called. The constructor calls setupWheel, which uses wvSelectItem, so that
 * view must already be bound by then.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CountAdapter;
import com.ixdatro.common.widget.BaseDialog;
import com.ixdatro.common.widget.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CharterCarTimeDialog extends BaseDialog {
    private TimeSelectListener listener;
    @BindView(R.id.wv_select_item)
    WheelView<Integer> wvSelectItem;
    private List<Integer> hours;
    /**
     * Wheel position of the last confirmed choice. It starts at 0 and is not changed by Cancel, so
     * after a cancel the wheel reopens at the previously confirmed hour.
     */
    private int selectedIndex;
    public CharterCarTimeDialog(Context context, TimeSelectListener listener) {
        super(context, R.layout.dialog_charter_car_time);
        this.listener = listener;
        getWindow().setWindowAnimations(R.style.BottomAnimStyle);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(params);
        setupWheel();
    }

    private void setupWheel() {
        WheelView.WheelStyle wheelViewStyle = new WheelView.WheelStyle();
        wheelViewStyle.selectedTextColor = ContextCompat.getColor(context, R.color.c_FCB740);
        wheelViewStyle.textColor = ContextCompat.getColor(context, R.color.c_666666);
        wheelViewStyle.textSize = 15;

        hours = new ArrayList<>();
        // Eleven entries, i = 0..10, give hours 2..12. Wheel position p therefore means p + 2
        // hours.
        for(int i = 0 ; i < 11 ; i ++){
            hours.add(i+2);
        }
        wvSelectItem.setWheelAdapter(new CountAdapter(context)); // 文本数据源
        wvSelectItem.setWheelData(hours);
        wvSelectItem.setWheelSize(5);
        wvSelectItem.setStyle(wheelViewStyle);
        // Position 0 is the 2-hour entry.
        wvSelectItem.setSelection(0);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        if(view.getId() == R.id.tv_cancel){
            dismiss();
        }else if(view.getId() == R.id.tv_confirm){
            selectedIndex = wvSelectItem.getCurrentPosition();
            // Converts the wheel position back to hours, e.g. position 3 gives hours.get(3) = 5.
            int hour = hours.get(selectedIndex);
            // The display string is the number followed by the localized unit text from
            // charter_car_hour. The plain int is passed alongside it for calculations.
            listener.onTimeSelected(hour+context.getString(R.string.charter_car_hour), hour);
            dismiss();
        }
    }

    public interface TimeSelectListener{
        void onTimeSelected(String time, int hour);
    }

    @Override
    public void show() {
        // Runs before every show, so the wheel always opens at the last confirmed hour.
        wvSelectItem.setSelection(selectedIndex);
        super.show();
    }
}
