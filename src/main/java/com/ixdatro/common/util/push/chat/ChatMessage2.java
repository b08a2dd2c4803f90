/*
 * Holds one chat row: the display text, taken from a push payload's result field, and an int view
 * type matching ChatType values that MessageAdapter uses to pick a layout.
 */
package com.ixdatro.common.util.push.chat;

import com.ixdatro.common.util.push.PushMessage;

public class ChatMessage2 {
    private String text;
    private int type;

    public ChatMessage2(String message) {
        setText(message);
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    //从push消息中解析出result作为文本

    public void setText(String message) {
        PushMessage pushMessage=new PushMessage(message);
        this.text = pushMessage.getResult();
    }

    public void setStatus(int fail) {
    }
}
