package com.telrobex.chat.constant;

/**
 * Whether a message was received (In) or sent by this user (Out).
 */
public enum MsgDirectionEnum {
    In, Out
}
