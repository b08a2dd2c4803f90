/*
 * Immutable pairing of an order with its two chat users, made once per chat screen; fromUser is
 * this user and toUser is the peer, whose id keys the IM conversation.
 */
package com.telrobex.chat.bean;

import java.io.Serializable;

/**
 * The chat of one order between fromUser (this user) and toUser.
 */
public class ChatSession implements Serializable {

    /**
     * orderId and orderState are null when the extras lack them.
     */
    private final String orderId;
    private final String orderState;
    private final ChatUser fromUser;
    private final ChatUser toUser;

    public ChatSession(String orderId, String orderState, ChatUser fromUser, ChatUser toUser) {
        this.orderId = orderId;
        this.orderState = orderState;
        this.fromUser = fromUser;
        this.toUser = toUser;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public ChatUser getFromUser() {
        return fromUser;
    }

    public ChatUser getToUser() {
        return toUser;
    }
}
