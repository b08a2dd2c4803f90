/*
 * Stand-in of the Tencent IM SDK (com.tencent.imsdk): the SDK is not served here and its IM cloud
 * cannot be had. Only the members that the app calls, with log-in, conversations, profiles and
 * text/custom messages kept in the memory of this process.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One message. Sender and time are set when it is sent; each party's conversation holds its own
 * copy, so read flags are kept per party.
 */
public class TIMMessage {

    private String msgId = UUID.randomUUID().toString();
    private final List<TIMElem> elements = new ArrayList<>();
    String sender;
    long timestamp;
    boolean self;
    boolean read;
    boolean peerRead;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Seconds since the epoch.
     */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerReaded() {
        return peerRead;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * The copy kept in the conversation of owner; elements are shared, they are not changed after
     * sending.
     */
    TIMMessage copyFor(TIMConversation owner) {
        TIMMessage copy = new TIMMessage();
        copy.msgId = msgId;
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.timestamp = timestamp;
        copy.self = sender != null && sender.equals(owner.getOwner());
        copy.read = copy.self;
        copy.conversation = owner;
        return copy;
    }
}
