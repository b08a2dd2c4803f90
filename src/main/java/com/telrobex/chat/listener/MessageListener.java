package com.telrobex.chat.listener;

import com.telrobex.chat.bean.ChatMessage;

import java.util.List;

/**
 * Told of new chat messages; an empty list means the chat state changed (login, a new
 * conversation) without a message.
 */
public interface MessageListener {

    void onAcceptedMessage(List<ChatMessage> messages);
}
