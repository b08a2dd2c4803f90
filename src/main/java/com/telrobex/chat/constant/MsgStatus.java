package com.telrobex.chat.constant;

/**
 * State of a message: unread (not yet read by its receiver), read, or fail (not sent).
 */
public enum MsgStatus {
    unread, read, fail
}
