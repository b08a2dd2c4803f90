/*
 * Stand-in of the Tencent IM SDK (com.tencent.imsdk): the SDK is not served here and its IM cloud
 * cannot be had. Only the members that the app calls, with log-in, conversations, profiles and
 * text/custom messages kept in the memory of this process.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Log-in and conversations of this device's user. The IM cloud is a map of every user's C2C
 * conversations in this process: deliver(..) is how a message from another user (a driver, sent
 * by the stand-in server or a test) reaches the logged-in user's listeners.
 */
public class TIMManager {

    /**
     * owner -> peer -> conversation; also the lock of all message lists.
     */
    static final Map<String, Map<String, TIMConversation>> CLOUD = new HashMap<>();

    private static final TIMManager INSTANCE = new TIMManager();

    private volatile boolean initialized;
    private volatile String loginUser;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        initialized = context != null && config != null;
        return initialized;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config != null ? config : new TIMUserConfig();
    }

    /**
     * Any non-empty signature is taken: the stand-in has no key to check one against.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (!initialized) {
            callBack.onError(6013, "sdk not initialized");
            return;
        }
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "invalid parameters");
            return;
        }
        loginUser = identifier;
        if (userConfig.connectionListener != null) {
            userConfig.connectionListener.onConnected();
        }
        callBack.onSuccess();
        if (userConfig.refreshListener != null) {
            userConfig.refreshListener.onRefresh();
        }
    }

    public void logout(TIMCallBack callBack) {
        if (loginUser == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        loginUser = null;
        callBack.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Without a logged-in user an empty conversation that is kept nowhere.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String owner = loginUser;
        if (owner == null) {
            return new TIMConversation(null, type, peer);
        }
        return conversation(owner, peer);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        String owner = loginUser;
        if (owner == null) {
            return false;
        }
        synchronized (CLOUD) {
            Map<String, TIMConversation> map = CLOUD.get(owner);
            return map != null && map.remove(peer) != null;
        }
    }

    private static TIMConversation conversation(String owner, String peer) {
        synchronized (CLOUD) {
            Map<String, TIMConversation> map = CLOUD.get(owner);
            if (map == null) {
                map = new HashMap<>();
                CLOUD.put(owner, map);
            }
            TIMConversation conversation = map.get(peer);
            if (conversation == null) {
                conversation = new TIMConversation(owner, TIMConversationType.C2C, peer);
                map.put(peer, conversation);
            }
            return conversation;
        }
    }

    /**
     * Stand-in only: the cloud takes message from sender to receiver, keeps a copy in both
     * parties' conversations and, when receiver is logged in here, hands it to the message
     * listeners on the main thread. Returns the sender's copy.
     */
    public static TIMMessage deliver(String sender, String receiver, TIMMessage message) {
        message.sender = sender;
        if (message.timestamp == 0) {
            message.timestamp = System.currentTimeMillis() / 1000;
        }
        TIMMessage senderCopy;
        TIMMessage receiverCopy;
        synchronized (CLOUD) {
            TIMConversation out = conversation(sender, receiver);
            senderCopy = message.copyFor(out);
            out.messages.add(senderCopy);
            if (sender.equals(receiver)) {
                receiverCopy = senderCopy;
            } else {
                TIMConversation in = conversation(receiver, sender);
                receiverCopy = message.copyFor(in);
                in.messages.add(receiverCopy);
            }
        }
        if (receiver.equals(INSTANCE.loginUser) && !sender.equals(receiver)) {
            List<TIMMessage> list = new ArrayList<>(Collections.singletonList(receiverCopy));
            onMain(() -> {
                for (TIMMessageListener listener : INSTANCE.messageListeners) {
                    if (listener.onNewMessages(list)) {
                        break;
                    }
                }
            });
        }
        return senderCopy;
    }

    /**
     * Stand-in only: reader marks peer's messages read (up to lastRead, all when null); when peer
     * is logged in here with read receipts on, its receipt listener hears of it.
     */
    public static void markRead(String reader, String peer, TIMMessage lastRead) {
        long readUpTo = 0;
        synchronized (CLOUD) {
            for (TIMMessage message : conversation(reader, peer).messages) {
                if (!message.self) {
                    message.read = true;
                    readUpTo = Math.max(readUpTo, message.timestamp);
                }
                if (lastRead != null && message.getMsgId().equals(lastRead.getMsgId())) {
                    break;
                }
            }
            for (TIMMessage message : conversation(peer, reader).messages) {
                if (message.self && message.timestamp <= readUpTo) {
                    message.peerRead = true;
                }
            }
        }
        TIMUserConfig config = INSTANCE.userConfig;
        if (peer.equals(INSTANCE.loginUser) && !peer.equals(reader) && config.readReceipt
                && config.messageReceiptListener != null) {
            TIMMessageReceipt receipt = new TIMMessageReceipt(conversation(peer, reader), readUpTo);
            onMain(() -> config.messageReceiptListener.onRecvReceipt(Collections.singletonList(receipt)));
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
