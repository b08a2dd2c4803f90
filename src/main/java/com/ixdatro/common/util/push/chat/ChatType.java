/*
 * Row view types; the int type is what ChatMessage2 stores and MessageAdapter compares.
 */
package com.ixdatro.common.util.push.chat;

public enum ChatType {
    EMPTY(0), TEXT_SEND(1), TEXT_RECEIVE(2);
    public int type;
    ChatType(int type) {
        this.type=type;
    }
}
