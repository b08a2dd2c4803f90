/*
 * Stand-in of the Tencent IM SDK (com.tencent.imsdk): the SDK is not served here and its IM cloud
 * cannot be had. Only the members that the app calls, with log-in, conversations, profiles and
 * text/custom messages kept in the memory of this process.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one conversation of owner with peer, holding owner's copies of the messages in the
 * order they were sent.
 */
public class TIMConversation {

    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    String getOwner() {
        return owner;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public TIMMessage getLastMsg() {
        synchronized (TIMManager.CLOUD) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.CLOUD) {
            long count = 0;
            for (TIMMessage message : messages) {
                if (!message.self && !message.read) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Marks the peer's messages read up to lastRead (all of them when null) and sends the peer a
     * read receipt.
     */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        if (owner == null || !owner.equals(TIMManager.getInstance().getLoginUser())) {
            callBack.onError(6014, "not logged in");
            return;
        }
        TIMManager.markRead(owner, peer, lastRead);
        callBack.onSuccess();
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (owner == null || !owner.equals(TIMManager.getInstance().getLoginUser())) {
            callBack.onError(6014, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            callBack.onError(6017, "invalid parameters: empty message");
            return;
        }
        TIMMessage sent = TIMManager.deliver(owner, peer, msg);
        callBack.onSuccess(sent);
    }

    /**
     * Up to count messages older than lastMsg (from the newest when null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        if (owner == null || !owner.equals(TIMManager.getInstance().getLoginUser())) {
            callBack.onError(6014, "not logged in");
            return;
        }
        List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMManager.CLOUD) {
            int end = messages.size();
            if (lastMsg != null) {
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgId().equals(lastMsg.getMsgId())) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        callBack.onSuccess(result);
    }
}
