/*
 * Delivers one chat message together with the ChatView it belongs to.
 */
package com.telrobex.chat.callback;

import com.telrobex.chat.ChatView;
import com.telrobex.chat.bean.ChatMessage;

public interface MessageCallback {

    void onMessage(ChatView chatView, ChatMessage message);

}
