/*
 * Binds MessageBean items to list rows that show the title, content, creation date, a type-colored
 * label and an icon. The message type picks the color and the icon set, system for type 1 and
 * notice for any other type. The sign field then picks the read or unread icon within that set. A
 * divider is shown only beneath the final row.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.MessageBean;
import com.ixdatro.common.adapter.BaseAddressAdapter;

import java.util.List;

public class MessageAdapter extends BaseAddressAdapter<MessageBean> {
    private Context context;


    public MessageAdapter(Context context, List<MessageBean> messageBeans) {
        this.context = context;
        // Holds the caller's list as items, so the rows reflect whatever that list contains when
        // the view refreshes.
        this.items = messageBeans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item_layout,
                    parent, false);
            viewHolder = new MessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        MessageBean messageBean = items.get(position);


        viewHolder.titleText.setText(messageBean.getTitle());
        viewHolder.contentText.setText(messageBean.getContent());
        viewHolder.createDateText.setText(messageBean.getCreateDate());


        // Type 1 is drawn in blue with system icons; every other type uses orange and notice
        // icons.
        if (messageBean.getMessageType() == 1) {
            viewHolder.typeText.setTextColor(Color.parseColor("#228EE9"));
            // Sign 1 selects the read icon; any other value selects unread.
            if (messageBean.getMessageSign() == 1) {
                viewHolder.iconView.setImageResource(R.mipmap.message_system_read_icon);
            } else {
                viewHolder.iconView.setImageResource(R.mipmap.message_system_unread_icon);
            }
        } else {
            viewHolder.typeText.setTextColor(Color.parseColor("#E9A522"));
            if (messageBean.getMessageSign() == 1) {
                viewHolder.iconView.setImageResource(R.mipmap.message_notice_read_icon);
            } else {
                viewHolder.iconView.setImageResource(R.mipmap.message_notice_unread_icon);
            }
        }


        // Visibility is set in both branches because a recycled row that was last may now sit
        // elsewhere; e.g. with 5 items only position 4 shows the divider.
        if (position == items.size() - 1) {
            viewHolder.dividerText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerText.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class MessageViewHolder {
        ImageView iconView;
        TextView titleText;
        TextView createDateText;
        TextView contentText;
        TextView typeText;
        TextView dividerText;

        public MessageViewHolder(View view) {
            iconView = view.findViewById(R.id.icon_view);
            titleText = view.findViewById(R.id.message_title_text);
            createDateText = view.findViewById(R.id.create_date_text);
            contentText = view.findViewById(R.id.content_text);
            typeText = view.findViewById(R.id.type_text);
            dividerText = view.findViewById(R.id.divider_text);
        }
    }
}
