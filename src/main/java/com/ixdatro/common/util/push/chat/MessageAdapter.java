/*
 * Adapts the shared list of ChatMessage2 rows to a RecyclerView. Each row's stored type selects
 * the layout: sent text goes on the right, received text on the left, and anything else gets an
 * empty layout. The list is held by reference, so the owner mutates it and then notifies the
 * adapter.
 */
package com.ixdatro.common.util.push.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatro.common.R;

import java.util.List;

/**
* recycle的适配器
 * 1.根据item类型填充不同自定义视图
 * 2.item的viewHolder与item视图关联
 * 3.绑定最终绑定要特定数据到视图
*/
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private Context context;
    private List<ChatMessage2> messages;

    public MessageAdapter(Context context, List<ChatMessage2> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int i) {
        // Both branches set the same text; rows of any other type are left unbound.
        ChatMessage2 chatMessage = messages.get(i);
        int type = getItemViewType(i);
        if (type == ChatType.TEXT_SEND.type) {
            holder.messageText.setText(chatMessage.getText());
        } else if (type == ChatType.TEXT_RECEIVE.type) {
            holder.messageText.setText(chatMessage.getText());
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Here i is the view type returned by getItemViewType, not a position.
        if (i == ChatType.TEXT_SEND.type) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_message_text_right, parent, false);
            return new MessageViewHolder(view, ChatType.TEXT_SEND.type);
        } else if (i == ChatType.TEXT_RECEIVE.type) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_message_text_left, parent, false);
            return new MessageViewHolder(view, ChatType.TEXT_RECEIVE.type);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_message_empty, parent, false);
            // The empty layout is given the send type, so the holder looks up message_text inside
            // it.
            return new MessageViewHolder(view, ChatType.TEXT_SEND.type);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any int other than 1 or 2 falls to the empty layout, including the default 0 of a row
        // whose type was never set.
        return messages.get(position).getType();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView messageText;

        /**
         * messageText stays null for types other than send and receive.
         */
        public MessageViewHolder(View itemView, int type) {
            super(itemView);
            if (type == ChatType.TEXT_SEND.type) {
                messageText = (TextView) itemView.findViewById(R.id.message_text);
            } else if (type == ChatType.TEXT_RECEIVE.type) {
                messageText = (TextView) itemView.findViewById(R.id.message_text);
            }
        }
    }
}
