package com.telrobex.chat;

import com.telrobex.chat.bean.ChatMessage;

/**
 * The chat screen as seen by code that hands it messages.
 */
public interface ChatView {

    /**
     * Appends a message at the bottom of the conversation.
     */
    void addMessage(ChatMessage message);

    /**
     * Redraws a message already shown (e.g. its status changed).
     */
    void refreshMessage(ChatMessage message);
}
