/*
 * Lets the user pick a booking time from three wheels: a day offset from today, an hour from 0 to
 * 23 and a ten-minute slot from 0 to 5. The allowed window starts 40 minutes from now and ends
 * maxDays days ahead at the hour and slot reached 10 minutes from now, so the first and last days
 * offer only part of their hours and slots. Picking a day rebuilds the hour and minute wheels, and
 * picking an hour rebuilds the minute wheel; each rebuild clamps the current selection into range.
 * Confirm stores the selection, so the next show starts from it, and passes two formatted
 * timestamps to the listener.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.DateOptionAdapter;
import com.ixdatro.common.widget.BaseDialog;
import com.ixdatro.common.widget.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BespeakTimeDialog extends BaseDialog {

    @BindView(R.id.wv_day)
    WheelView<Integer> wvDay;
    @BindView(R.id.wv_hour)
    WheelView<Integer> wvHour;
    @BindView(R.id.wv_minute)
    WheelView<Integer> wvMinute;
    private int maxDays;
    /**
     * Current wheel values: day offset, hour of day and ten-minute slot index.
     */
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;
    /**
     * Last confirmed values. show copies them back, so scrolling that ended in cancel is
     * discarded.
     */
    private int savedDay;
    private int savedHour;
    private int savedMinute;
    private OnTimeSelectedListener listener;
    private List<Integer> dayOptions;
    private List<Integer> hourOptions;
    private List<Integer> minuteOptions;

    public BespeakTimeDialog(Context context, int maxDays, OnTimeSelectedListener listener) {
        super(context, R.layout.dialog_bespeak_time);
        this.maxDays = maxDays;
        this.listener = listener;
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        initWheels();
    }

    private int getMaxDays(){
        return maxDays;
    }

    private int getEarliestHour() {
        // Gives the hour reached 10 minutes from now, used as the last allowed hour on the final
        // day. Calendar is lenient, so at 14:57 the minute becomes 67, which rolls over to 15:07,
        // and the result is 15.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    // Minute wheel works in 10-minute slots (0..5)
    private int getEarliestMinute() {
        Calendar calendar = Calendar.getInstance();
        // Adding 10 rolls over through the lenient Calendar. At 14:37 the time becomes 14:47, so
        // the slot is 4.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
        return calendar.get(Calendar.MINUTE) / 10 % 6;
    }

    private int getEarliestDay() {
        Calendar currentCalendar = Calendar.getInstance();
        // Returns 1 when 40 minutes from now falls on the next day of the month. At 23:30, for
        // example, the check lands on 00:10, so today has no slot left and the earliest offset is
        // 1.
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        currentCalendar.set(Calendar.MINUTE, currentCalendar.get(Calendar.MINUTE) + 40);
        int offsetDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        return currentDay == offsetDay ? 0 : 1;
    }

    private int getHourAfterBuffer() {
        Calendar calendar = Calendar.getInstance();
        // At 14:37 the minute is set to 77, which rolls over to 15:17, so this returns 15 and
        // getMinuteAfterBuffer returns slot 1.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 40);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getMinuteAfterBuffer() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 40);
        return calendar.get(Calendar.MINUTE) / 10 % 6;
    }

    private void initWheels() {
        WheelView.WheelStyle style = new WheelView.WheelStyle();
        style.selectedTextColor = ContextCompat.getColor(context, R.color.text_black);
        style.textColor = ContextCompat.getColor(context, R.color.text_gray);
        style.textSize = 15;

        dayOptions = new ArrayList<>();
        hourOptions = new ArrayList<>();
        minuteOptions = new ArrayList<>();

        setupDayWheel();
        wvDay.setWheelAdapter(new DateOptionAdapter(context, 2));
        wvDay.setWheelSize(5);
        wvDay.setStyle(style);
        wvDay.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(int position, Integer item) {
                // selectedDay is set before the rebuilds because the clamps inside them read it.
                selectedDay = dayOptions.get(position);
                setupHourWheel();
                setupMinuteWheel();
            }
        });

        setupHourWheel();
        wvHour.setWheelAdapter(new DateOptionAdapter(context, 1));
        wvHour.setWheelSize(5);
        wvHour.setStyle(style);
        wvHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(int position, Integer item) {
                selectedHour = hourOptions.get(position);
                setupMinuteWheel();
            }
        });

        setupMinuteWheel();
        wvMinute.setWheelAdapter(new DateOptionAdapter(context, 0));
        wvMinute.setWheelSize(5);
        wvMinute.setStyle(style);
        wvMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(int position, Integer item) {
                selectedMinute = minuteOptions.get(position);
            }
        });
    }

    private void setupDayWheel() {
        int firstDay = clampDay();
        int minDay = getEarliestDay();
        int maxDay = getMaxDays();

        dayOptions.clear();
        int selectedIndex = 0;
        // Offsets run from the earliest day to maxDays inclusive, so with earliest 0 and maxDays 2
        // the wheel holds 0, 1 and 2. If maxDays is below the earliest day, the list stays empty
        // and get(0) below throws IndexOutOfBoundsException.
        for (int i = minDay; i <= maxDay; i++) {
            dayOptions.add(i);
            if (i == firstDay) {
                selectedIndex = i - minDay;
            }
        }

        wvDay.setWheelData(dayOptions);
        wvDay.setSelection(selectedIndex, false);  // 确保新的数据和选择被应用
        // Writing the clamped value back keeps later clamps and the confirm step in line with what
        // the wheel shows.
        selectedDay = dayOptions.get(selectedIndex);
    }

    private void setupHourWheel() {
        int firstHour = clampHour();

        int firstDay = clampDay();
        int minDay = getEarliestDay();
        int maxDay = getMaxDays();

        int minHour;
        int maxHour;
        int selectedIndex;
        // The first-day branch wins when the earliest day equals maxDays. On the last day the
        // default index points at the last hour; on other days it points at the first. For
        // example, at 14:37 on day 0 the hours are 15 to 23, and a selected hour of 10 is clamped
        // to 15 at index 0.
        if (firstDay == minDay) {
            minHour = getHourAfterBuffer();
            maxHour = 23;
            selectedIndex = 0;
        } else if (firstDay == maxDay) {
            minHour = 0;
            maxHour = getEarliestHour();
            selectedIndex = maxHour - minHour;
        } else {
            minHour = 0;
            maxHour = 23;
            selectedIndex = 0;
        }

        hourOptions.clear();
        for (int i = minHour; i <= maxHour; i++) {
            hourOptions.add(i);
            // If the clamped hour lies in the range, its position overrides the default index.
            if (i == firstHour) {
                selectedIndex = i - minHour;
            }
        }

        wvHour.setWheelData(hourOptions);
        wvHour.setSelection(selectedIndex, false);  // 确保新的数据和选择被应用
        selectedHour = hourOptions.get(selectedIndex);
    }

    private void setupMinuteWheel() {
        int firstMinute = clampMinute();
        int firstDay = clampDay();
        int firstHour = clampHour();
        int minDay = getEarliestDay();
        int maxDay = getMaxDays();

        int minMinute;
        int maxMinute;
        int selectedIndex;
        // The minute range is cut only on the boundary hour of a boundary day. At 14:37 on day 0,
        // hour 15 offers slots 1 to 5 while hour 16 offers 0 to 5.
        if (firstDay == minDay && firstHour == getHourAfterBuffer()) {
            minMinute = getMinuteAfterBuffer();
            maxMinute = 5;
            selectedIndex = 0;
        } else if (firstDay == maxDay && firstHour == getEarliestHour()) {
            minMinute = 0;
            maxMinute = getEarliestMinute();
            selectedIndex = maxMinute - minMinute;
        } else {
            minMinute = 0;
            maxMinute = 5;
            selectedIndex = 0;
        }

        minuteOptions.clear();
        for (int i = minMinute; i <= maxMinute; i++) {
            minuteOptions.add(i);
            if (i == firstMinute) {
                selectedIndex = i - minMinute;
            }
        }

        wvMinute.setWheelData(minuteOptions);
        wvMinute.setSelection(selectedIndex, false);  // 确保新的数据和选择被应用
        selectedMinute = minuteOptions.get(selectedIndex);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            savedDay = selectedDay;
            savedHour = selectedHour;
            savedMinute = selectedMinute;
            Calendar selectedTime = Calendar.getInstance();
            // The day offset goes through the lenient Calendar, so it rolls over month ends.
            // Offset 1, hour 9 and slot 3 give tomorrow at 09:30:00. Milliseconds are left as they
            // are, but neither format prints them.
            selectedTime.set(Calendar.DAY_OF_MONTH, selectedTime.get(Calendar.DAY_OF_MONTH) + selectedDay);
            selectedTime.set(Calendar.HOUR_OF_DAY, selectedHour);
            selectedTime.set(Calendar.MINUTE, selectedMinute * 10);
            selectedTime.set(Calendar.SECOND, 0);

            String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(selectedTime.getTime());
            String formattedDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(selectedTime.getTime());

            listener.onTimeSelected(formattedDate, formattedDate2);
            dismiss();
        }
    }

    @Override
    public void show() {
        // Restoring the confirmed values and then rebuilding in day, hour, minute order is needed
        // because each later wheel clamps against the ones before it. The window is also
        // recomputed from the current time on each show.
        selectedDay = savedDay;
        selectedHour = savedHour;
        selectedMinute = savedMinute;
        setupDayWheel();
        setupHourWheel();
        setupMinuteWheel();

        super.show();
    }

    private int clampHour() {
        int minHour = getHourAfterBuffer();
        int maxHour = getEarliestHour();
        int firstDay = clampDay();

        // Only the boundary days limit the hour; on days in between, any hour is kept.
        if (firstDay == getEarliestDay() && selectedHour < minHour) {
            return minHour;
        }

        if (firstDay == getMaxDays() && selectedHour > maxHour) {
            return maxHour;
        }

        return selectedHour;
    }

    private int clampMinute() {
        int minMinute = getMinuteAfterBuffer();
        int maxMinute = getEarliestMinute();
        int firstDay = clampDay();
        // Clamps against the already clamped day and hour, so a change of day can pull the minute
        // to the edge of the new range.
        int firstHour = clampHour();

        if (firstDay == getEarliestDay() && firstHour == getHourAfterBuffer() && selectedMinute < minMinute) {
            return minMinute;
        }

        if (firstDay == getMaxDays() && firstHour == getEarliestHour() && selectedMinute > maxMinute) {
            return maxMinute;
        }

        return selectedMinute;
    }

    private int clampDay() {
        int earliestDay = getEarliestDay();
        int maxDay = getMaxDays();

        // Keeps the offset between the earliest day and maxDays. From 23:20 on, for example, the
        // earliest day is 1, so an offset of 0 becomes 1.
        if (selectedDay < earliestDay) {
            return earliestDay;
        }

        if (selectedDay > maxDay) {
            return maxDay;
        }

        return selectedDay;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
        // Zeroing the selections makes the next show land on the earliest allowed slot, because
        // every clamp then raises them to the lower bound.
        selectedDay = 0;
        selectedHour = 0;
        selectedMinute = 0;
        savedDay = 0;
        savedHour = 0;
        savedMinute = 0;
    }

    // 回调接口
    public interface OnTimeSelectedListener {
        /**
         * showTime uses the pattern yyyy-MM-dd HH:mm and orderTime uses yyyy-MM-dd HH:mm:ss, both
         * in the default locale.
         */
        void onTimeSelected(String showTime, String orderTime);
    }
}
