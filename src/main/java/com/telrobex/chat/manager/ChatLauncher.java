package com.telrobex.chat.manager;

import android.app.Activity;
import android.content.Intent;

import com.telrobex.chat.activity.ChatActivity;
import com.telrobex.chat.bean.ChatUser;

/**
 * Opens the chat of an order between myself and chatUser.
 */
public class ChatLauncher {

    /**
     * From an order: its chat record may not exist yet, the first message sent creates it.
     */
    public static void startChat(Activity activity, String orderId, String orderState,
                                 ChatUser myself, ChatUser chatUser) {
        start(activity, orderId, orderState, myself, chatUser, false);
    }

    /**
     * From the conversation list: the chat record exists.
     */
    public static void startSession(Activity activity, String orderId, String orderState,
                                    ChatUser myself, ChatUser chatUser) {
        start(activity, orderId, orderState, myself, chatUser, true);
    }

    private static void start(Activity activity, String orderId, String orderState,
                              ChatUser myself, ChatUser chatUser, boolean isContact) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderState", orderState);
        intent.putExtra("isContact", isContact);
        intent.putExtra("myself", myself);
        intent.putExtra("chatUser", chatUser);
        activity.startActivity(intent);
    }
}
