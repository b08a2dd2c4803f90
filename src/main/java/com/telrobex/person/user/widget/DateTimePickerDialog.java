/*
 * Bottom-sheet picker with three linked wheels: a day offset from today, an hour, and a minute
 * index in steps of ten. The choices run from 40 minutes after now to maxOffset days ahead, ending
 * at about ten minutes past the current clock time on that last day. Picking a day refills the
 * hour and minute wheels, and picking an hour refills the minute wheel. Each populate method
 * clamps the previous selection into the new range before selecting it. Confirm builds a Date and
 * saves the selection so the next show reopens there; every dismissal reports resultDate, which
 * stays null unless confirm was pressed.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.DatePickerAdapter;
import com.ixdatro.common.widget.BaseDialog;
import com.ixdatro.common.widget.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * DateTimePicker
 */

public class DateTimePickerDialog extends BaseDialog {
    WheelView<Integer> dayWheel, hourWheel, minuteWheel;
    TextView cancelView, confirmView;

    /**
     * Values shown by each wheel; a wheel position is an index into its list.
     */
    private List<Integer> dayOptions, hourOptions, minuteOptions;
    /**
     * Live wheel values. selectedMinute is an index from 0 to 5, standing for 0 to 50 minutes.
     */
    private int selectedDayOffset, selectedHour, selectedMinute;
    /**
     * Copied from the live values on confirm and restored by show, so a cancelled session does not
     * change the next opening.
     */
    private int savedDayOffset, savedHour, savedMinute;
    /**
     * Null until confirm; show resets it, so cancel reports null.
     */
    private Date resultDate;
    private OnDateSelectedListener listener;
    /**
     * Last selectable day offset, inclusive.
     */
    private int maxOffset;

    public DateTimePickerDialog(Context context, int maxOffset, OnDateSelectedListener listener) {
        super(context, R.layout.dialog_date_time_picker);
        this.maxOffset = maxOffset;
        this.listener = listener;
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        bindViews();
        setupWheels();
    }

    private int getMaxOffset() {
        return maxOffset;
    }

    // latest selectable time on the last day: 10 minutes after now
    private int getMaxHour() {
        Calendar calendar = Calendar.getInstance();
        // Example: at 14:25 this gives 14:35, so the last day's hours end at 14. Calendar
        // normalises the minute overflow into the next hour.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getMaxMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
        // At 14:25, 35 / 10 = 3, so the last selectable minute index is 3, meaning 30 minutes.
        return (calendar.get(Calendar.MINUTE) / 10) % 6;
    }

    // earliest selectable time: 40 minutes after now
    private int getMinDayOffset() {
        Calendar calendar = Calendar.getInstance();
        int todayDate = calendar.get(Calendar.DATE);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 40);
        int targetDate = calendar.get(Calendar.DATE);
        // Example: at 23:30, adding 40 minutes moves into tomorrow, so today cannot be picked and
        // the first offset is 1.
        return targetDate == todayDate ? 0 : 1;
    }

    private int getMinHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 40);
        // At 14:25 the earliest time is 15:05, giving hour 15. getMinMinute then gives index 0,
        // meaning 15:00.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getMinMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 40);
        return (calendar.get(Calendar.MINUTE) / 10) % 6;
    }

    private void setupWheels() {
        WheelView.WheelStyle style = new WheelView.WheelStyle();
        style.primaryTextColor = ContextCompat.getColor(context, R.color.text_black);
        style.secondaryTextColor = ContextCompat.getColor(context, R.color.text_gray);
        style.textSize = 15;

        dayOptions = new ArrayList<>();
        hourOptions = new ArrayList<>();
        minuteOptions = new ArrayList<>();

        populateDays();
        dayWheel.setWheelAdapter(new DatePickerAdapter(context, 2));
        dayWheel.setWheelSize(5);
        dayWheel.setStyle(style);
        dayWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Integer>() {

            @Override
            public void onItemSelected(int position, Integer integer) {
                // The cascade matters: a new day can change the hour bounds, and the hour bounds
                // can change the minute bounds.
                selectedDayOffset = dayOptions.get(position);
                populateHours();
                populateMinutes();
            }
        });

        populateHours();
        hourWheel.setWheelAdapter(new DatePickerAdapter(context, 1));
        hourWheel.setWheelSize(5);
        hourWheel.setStyle(style);
        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Integer>() {

            @Override
            public void onItemSelected(int position, Integer integer) {
                selectedHour = hourOptions.get(position);
                populateMinutes();
            }
        });

        populateMinutes();
        minuteWheel.setWheelAdapter(new DatePickerAdapter(context, 0));
        minuteWheel.setWheelSize(5);
        minuteWheel.setStyle(style);
        minuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Integer>() {

            @Override
            public void onItemSelected(int position, Integer integer) {
                selectedMinute = minuteOptions.get(position);
            }
        });
    }

    private void bindViews() {
        dayWheel = (WheelView<Integer>) findViewById(R.id.wheel_left);
        hourWheel = (WheelView<Integer>) findViewById(R.id.wheel_mid);
        minuteWheel = (WheelView<Integer>) findViewById(R.id.wheel_right);
        cancelView = (TextView) findViewById(R.id.tv_picker_cancel);
        confirmView = (TextView) findViewById(R.id.tv_picker_confirm);

        cancelView.setOnClickListener(this::onClick);
        confirmView.setOnClickListener(this::onClick);
    }

    private void populateDays() {
        // Offsets run from min to max. The clamped current day picks the position: with min 1, max
        // 3 and current day 2, position 1 is selected.
        int currentDay = clampDay();
        int minOffset = getMinDayOffset();
        int maxOffset = getMaxOffset();
        dayOptions.clear();
        int selected = 0;
        for (int offset = minOffset; offset <= maxOffset; offset++) {
            dayOptions.add(offset);
            if (offset == currentDay) {
                selected = offset - minOffset;
            }
        }
        dayWheel.setWheelData(dayOptions);
        dayWheel.setSelection(selected, false);
        selectedDayOffset = dayOptions.get(selected);
    }

    private void populateHours() {
        int currentHour = clampHour();
        int currentDay = clampDay();
        int minDay = getMinDayOffset();
        int start = 0;
        int end = 23;
        int selected = 0;

        // On the first selectable day, hours start at the earliest hour. On the last day, they end
        // at the latest hour and default to that last entry, since start is 0 there. When both
        // days are the same, only the first rule applies.
        if (currentDay == minDay) {
            start = getMinHour();
        } else if (currentDay == getMaxOffset()) {
            end = getMaxHour();
            selected = end;
        }
        hourOptions.clear();

        for (int hour = start; hour <= end; hour++) {
            hourOptions.add(hour);
            if (hour == currentHour) {
                selected = hour - start;
            }
        }
        hourWheel.setWheelData(hourOptions);
        hourWheel.setSelection(selected, false);
        selectedHour = hourOptions.get(selected);
    }

    private void populateMinutes() {
        int currentDay = clampDay();
        int currentHour = clampHour();
        int currentMinute = clampMinute();
        int minDay = getMinDayOffset();
        int start = 0;
        int end = 5;
        int selected = 0;

        // The minute range narrows only on the exact boundary day and hour; everywhere else it
        // covers all six indexes.
        if (currentDay == minDay && currentHour == getMinHour()) {
            start = getMinMinute();
        } else if (currentDay == getMaxOffset() && currentHour == getMaxHour()) {
            end = getMaxMinute();
            selected = end;
        }

        minuteOptions.clear();

        for (int minute = start; minute <= end; minute++) {
            minuteOptions.add(minute);
            if (minute == currentMinute) {
                selected = minute - start;
            }
        }

        minuteWheel.setWheelData(minuteOptions);
        minuteWheel.setSelection(selected, false);
        selectedMinute = minuteOptions.get(selected);
    }

    @Override
    public void dismiss() {
        // The listener is called on every dismissal, confirmed or not, so it must handle a null
        // date.
        super.dismiss();
        listener.onDateSelected(resultDate);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tv_picker_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_picker_confirm) {
            savedDayOffset = selectedDayOffset;
            savedHour = selectedHour;
            savedMinute = selectedMinute;
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so a day past the month's end rolls over, for
            // example 31 January plus 1 becomes 1 February.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + selectedDayOffset);
            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            // The minute index becomes real minutes, for example index 3 gives 30.
            calendar.set(Calendar.MINUTE, selectedMinute * 10);
            calendar.set(Calendar.SECOND, 0);
            resultDate = calendar.getTime();
            dismiss();
        }
    }

    @Override
    public void show() {
        // Restores the last confirmed selection, then repopulates; the populate methods clamp it
        // against the current time, since time has moved on since the last opening.
        resultDate = null;
        selectedDayOffset = savedDayOffset;
        selectedHour = savedHour;
        selectedMinute = savedMinute;
        populateDays();
        populateHours();
        populateMinutes();
        super.show();
    }

    private int clampHour() {
        int min = getMinHour();
        int max = getMaxHour();
        int day = clampDay();
        // Hours are clamped only on the boundary days; because clampDay is used, a day outside the
        // range counts as the nearest boundary day.
        if (day == getMinDayOffset() && selectedHour < min) {
            return min;
        } else if (day == getMaxOffset() && selectedHour > max) {
            return max;
        }
        return selectedHour;
    }

    private int clampMinute() {
        int min = getMinMinute();
        int max = getMaxMinute();
        int day = clampDay();
        int hour = clampHour();
        // The minute index is clamped only on the exact boundary day and hour, using the already
        // clamped day and hour.
        if (day == getMinDayOffset() && hour == getMinHour() && selectedMinute < min) {
            return min;
        } else if (day == getMaxOffset() && hour == getMaxHour() && selectedMinute > max) {
            return max;
        }
        return selectedMinute;
    }

    private int clampDay() {
        int min = getMinDayOffset();
        int max = getMaxOffset();
        // Keeps the offset within the earliest and latest offsets, which can move as the clock
        // passes midnight.
        if (selectedDayOffset < min) {
            return min;
        } else if (selectedDayOffset > max) {
            return max;
        }
        return selectedDayOffset;
    }

    public interface OnDateSelectedListener {
        /***
         * called when date selected, null maybe returned
         * 
         * @param date selected date
         */
        void onDateSelected(Date date);
    }
}
