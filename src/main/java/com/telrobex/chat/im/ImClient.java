/*
 * Connects the IM SDK to the chat beans for one user id. The constructor registers for incoming IM
 * messages with the SDK's manager, and close() removes that registration. sendMessage turns a text
 * ChatMessage into an IM message with a text element and a JSON custom element, then writes the
 * IM's id and timestamp back into it. onNewMessages converts each batch with toChatMessage, hands
 * the list to every one of ChatManager's message listeners, and then has the manager notify each
 * message. toChatMessage is static, so history pages are converted by the same rules.
 */
package com.telrobex.chat.im;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.constant.MsgDirectionEnum;
import com.telrobex.chat.constant.MsgStatus;
import com.telrobex.chat.constant.MsgTypeEnum;
import com.telrobex.chat.listener.MessageListener;
import com.telrobex.chat.manager.ChatManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM connection of one logged-in user: sends ChatMessages as IM messages and turns incoming IM
 * messages into ChatMessages for ChatManager's listeners and its notification. An IM message
 * carries a custom element {"orderId":..} beside its text element. close() stops the listening.
 */
public class ImClient implements TIMMessageListener {

    /**
     * Used by toChatMessage as the receiver of incoming messages and the sender of this user's own
     * ones.
     */
    private final String userId;

    public ImClient(String userId) {
        this.userId = userId;
        TIMManager.getInstance().addMessageListener(this);
    }

    public void close() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * Only text messages are sent; the IM service takes no other kind here.
     */
    public void sendMessage(ChatMessage chatMessage, TIMValueCallBack<TIMMessage> callback) {
        // Other types fail before anything is sent: the status becomes fail and the callback gets
        // code -1 at once, on the caller's thread.
        if (chatMessage.getMsgType() != MsgTypeEnum.text) {
            chatMessage.setStatus(MsgStatus.fail);
            callback.onError(-1, "unsupported message type: " + chatMessage.getMsgType());
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(chatMessage.getMessageContent());
        message.addElement(textElem);
        // Gson writes a null orderId as "orderId":null, and toChatMessage skips that value.
        JsonObject ext = new JsonObject();
        ext.addProperty("orderId", chatMessage.getOrderId());
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(ext.toString().getBytes(StandardCharsets.UTF_8));
        message.addElement(customElem);

        // One-to-one conversation keyed by the receiver's IM id.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatMessage.getToId())
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        // The status is set before the callback, so the caller's redraw shows the
                        // failure.
                        chatMessage.setStatus(MsgStatus.fail);
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        // The IM's id and send time replace the local ones, so the message carries
                        // the same time that a history load later reads from the IM.
                        chatMessage.setMsgId(timMessage.getMsgId());
                        chatMessage.setTime(timMessage.timestamp());
                        callback.onSuccess(timMessage);
                    }
                });
    }

    /**
     * 拉取历史记录: pageSize messages with chatId older than lastMessage, newest first.
     */
    public void loadMessages(String chatId, int pageSize, TIMMessage lastMessage,
                             TIMValueCallBack<List<TIMMessage>> callback) {
        // Paging and order come from the IM's getMessage unchanged.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId)
                .getMessage(pageSize, lastMessage, callback);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Messages without text are dropped; when none are left, listeners and notifications are
        // skipped.
        List<ChatMessage> messages = new ArrayList<>();
        for (TIMMessage timMessage : list) {
            ChatMessage message = toChatMessage(timMessage, userId);
            if (message != null) {
                messages.add(message);
            }
        }
        if (messages.isEmpty()) {
            return false;
        }
        ChatManager manager = ChatManager.getInstance();
        // A copy, so a listener may unregister itself while being told.
        for (MessageListener listener : new ArrayList<>(manager.messageListeners)) {
            listener.onAcceptedMessage(messages);
        }
        // Notification comes after the listeners, so an open chat screen has already received the
        // message.
        for (ChatMessage message : messages) {
            manager.notifyNewMessage(message);
        }
        return false;
    }

    /**
     * The ChatMessage of an IM message of selfId's conversation; null when it holds no text.
     */
    public static ChatMessage toChatMessage(TIMMessage timMessage, String selfId) {
        // Walks every element: a text element sets the type and content, with a later text element
        // overwriting an earlier one; a custom element may set the orderId; elements of any other
        // type are ignored.
        ChatMessage message = new ChatMessage(timMessage.getMsgId());
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            TIMElem elem = timMessage.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                message.setMsgType(MsgTypeEnum.text);
                message.setMessageContent(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Custom) {
                try {
                    // Data that is not a JSON object, or an orderId that is not a primitive, makes
                    // Gson throw a RuntimeException, which is caught below.
                    JsonObject ext = new JsonParser().parse(new String(((TIMCustomElem) elem).getData(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    if (ext.has("orderId") && !ext.get("orderId").isJsonNull()) {
                        message.setOrderId(ext.get("orderId").getAsString());
                    }
                } catch (RuntimeException e) {
                    // Custom data of another shape carries no order.
                }
            }
        }
        // msgType is set only by a text element, so null means the message had no text.
        if (message.getMsgType() == null) {
            return null;
        }
        // For this user's own messages the conversation's peer is the receiver; it is null when
        // the message has no conversation.
        String peer = timMessage.getConversation() != null ? timMessage.getConversation().getPeer() : null;
        boolean self = timMessage.isSelf();
        message.setFromId(self ? selfId : timMessage.getSender());
        message.setToId(self ? peer : selfId);
        message.setTime(timMessage.timestamp());
        message.setDirect(self ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        // For an outgoing message, read means the peer read it; for an incoming one, it means this
        // user did.
        boolean read = self ? timMessage.isPeerReaded() : timMessage.isRead();
        message.setStatus(read ? MsgStatus.read : MsgStatus.unread);
        return message;
    }
}
