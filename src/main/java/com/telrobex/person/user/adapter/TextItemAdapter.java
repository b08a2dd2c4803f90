/*
 * Wheel-picker adapter that shows each String item as a row's text, reusing rows through a holder
 * kept in the view tag.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.wheel.adapter.ArrayListAdapter;

public class TextItemAdapter extends ArrayListAdapter<String> {
    private Context context;

    public TextItemAdapter(Context context, int columnCount) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TextItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.text_item_layout, null);
            viewHolder = new TextItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TextItemViewHolder) convertView.getTag();
        }

        // The item string is shown as it is, with no formatting.
        String text = items.get(position);
        viewHolder.titleText.setText(text);

        return convertView;
    }

    static class TextItemViewHolder {
        TextView titleText;

        public TextItemViewHolder(View view) {
            titleText = view.findViewById(R.id.title_text);
        }
    }
}
