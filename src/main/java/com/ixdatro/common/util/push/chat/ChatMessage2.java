package com.ixdatro.common.util.push.chat;

import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.widget.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a list: a chat line (text and type), or the swipe menu of a row (SwipeMenuListView),
 * whose items the SwipeMenuCreator adds.
 */
public class ChatMessage2 {
    private String text;
    private int type;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public ChatMessage2(String message) {
        setText(message);
    }

    /**
     * An empty swipe menu.
     */
    public ChatMessage2() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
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
        // The raw payload is parsed as a PushMessage, and only its result is kept as the shown
        // text.
        PushMessage pushMessage=new PushMessage(message);
        this.text = pushMessage.getResult();
    }

    public void setStatus(int fail) {
    }
}
