/*
 * Renders each Integer of a wheel list as one row of text, formatted by the mode given to the
 * constructor, and reuses recycled rows through a ViewHolder kept in the view's tag.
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

public class DateOptionAdapter extends ArrayListAdapter<Integer> {
    private Context context;
    private int mode; // 2: day offsets, 1: zero-padded values, otherwise tens
    public DateOptionAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_date, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int val = dataList.get(position);
        if (mode == 2) {
            if (val == 0) {
                viewHolder.text.setText(context.getString(R.string.today));
            }else if (val == 1) {
                viewHolder.text.setText(context.getString(R.string.tomorrow));
            }else {
                // Offsets of 2 or more are counted from the current moment, so an offset of 3
                // shows the date three days from today.
                Date date = addDays(new Date(), val);
                String temp = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                viewHolder.text.setText(temp);
            }
        }else if (mode == 1) {
            // 5 shows as "05" and 12 as "12".
            viewHolder.text.setText(((val >= 10) ? "" : "0") + val);
        }else {
            // 3 shows as "30".
            viewHolder.text.setText(val + "0");
        }
        return convertView;
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar is lenient by default, so a day past the end of the month rolls over: January
        // 30 plus 3 gives day 33, which becomes February 2.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);  // number of days to add

        Date result = calendar.getTime();
        return result;
    }

    static
    class ViewHolder {
        TextView text;

        public ViewHolder(View layout) {
            text = (TextView) layout.findViewById(R.id.text);
        }
    }
}
