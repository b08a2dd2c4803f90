/*
 * Renders each Integer in a wheel list as a text row, reusing recycled row views through a
 * ViewHolder kept in the view's tag.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.wheel.adapter.ArrayListAdapter;

public class CountAdapter extends ArrayListAdapter<Integer> {
    private Context context;

    public CountAdapter(Context context) {
        this.context = context;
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
        // The row shows the value, then the order unit string, then four spaces of padding; for 3
        // it reads "3", the unit, then "    ".
        viewHolder.text.setText(val + context.getString(R.string.order_unit) + "    ");
        return convertView;
    }

    static
    class ViewHolder {
        TextView text;

        public ViewHolder(View layout) {
            text = (TextView) layout.findViewById(R.id.text);
        }
    }
}
