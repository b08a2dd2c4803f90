/*
 * Wheel-picker adapter that turns Integer items into labels according to mode. In day-offset mode
 * an item becomes "today", "tomorrow" or a yyyy-MM-dd date. In two-digit mode it is padded to two
 * digits, and in any other mode a zero is appended. addDays supplies the date arithmetic for the
 * day-offset mode.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.wheel.adapter.ArrayListAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerAdapter extends ArrayListAdapter<Integer> {
    private int mode;//1-two-digit number 2-date other-tens

    private Context context;

    public DatePickerAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DateViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.date_item_layout, null);
            viewHolder = new DateViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DateViewHolder) convertView.getTag();
        }

        // In mode 2 the item is a day offset from now; in the other modes it is the number to
        // show.
        int i = items.get(position);
        if (mode == 2) {
            if (i == 0) {
                viewHolder.textView.setText(context.getString(R.string.today_text));
            } else if (i == 1) {
                viewHolder.textView.setText(context.getString(R.string.tomorrow_text));
            } else {
                // A new Date is taken on each bind, so labels follow the current day; e.g. item 3
                // shows the date three days after today.
                Date date = addDays(new Date(), i);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String formatDate = simpleDateFormat.format(date);
                viewHolder.textView.setText(formatDate);
            }
        } else if (mode == 1) {
            // 7 becomes "07" and 12 stays "12".
            viewHolder.textView.setText((i < 10 ? "0" : "") + i);
        } else {
            // Shows the value in tens, e.g. 3 becomes "30".
            viewHolder.textView.setText(i + "0");
        }

        return convertView;
    }

    /**
     * 返回增加天数的时间
     *
     * @param date 时间
     * @param day  天数
     * @return 最新时间
     */
    public static Date addDays(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so a day past the end of the month rolls over: day 30
        // plus 5 in a 31-day month gives day 4 of the next month. The time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        return calendar.getTime();
    }


    static class DateViewHolder {
        TextView textView;

        public DateViewHolder(View view) {
            this.textView = view.findViewById(R.id.title_text);
        }
    }
}
