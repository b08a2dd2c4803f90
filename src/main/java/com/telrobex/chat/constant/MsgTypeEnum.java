package com.telrobex.chat.constant;

/**
 * Kind of a message; time is a local marker between messages far apart in time.
 */
public enum MsgTypeEnum {
    text, image, audio, time
}
