package com.telrobex.chat.bean;

/**
 * Chat state changes posted on the EventBus.
 */
public enum ChatEvent {
    // IM 登录成功
    CHAT_LOGIN_SUCC
}
