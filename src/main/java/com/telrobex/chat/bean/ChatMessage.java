/*
 * Mutable record of one chat message shared by the IM client, the chat screen and its adapter.
 * ImClient fills it from IM messages or updates it after a send, and ChatActivity lists it and
 * changes its status. It has no equals, so lists find a message by identity.
 */
package com.telrobex.chat.bean;

import com.telrobex.chat.constant.MsgDirectionEnum;
import com.telrobex.chat.constant.MsgStatus;
import com.telrobex.chat.constant.MsgTypeEnum;

import java.io.Serializable;

/**
 * One chat message of an order between fromId and toId; time is in seconds. The attachment is an
 * ImageAttachment or an AudioAttachment for those types, else null.
 */
public class ChatMessage implements Serializable {

    /**
     * Set at construction; ImClient replaces it with the IM's id once a send succeeds.
     */
    private String msgId;
    private String orderId;
    private String fromId;
    private String toId;
    /**
     * Seconds as the IM gives them; ChatActivity multiplies by 1000 for display and compares gaps
     * against 300 seconds.
     */
    private long time;
    /**
     * Null until set; the chat adapter draws any status other than fail and read as unread.
     */
    private MsgStatus status;
    private MsgDirectionEnum direct;
    /**
     * Null marks a message with nothing to show, and toChatMessage returns null for it; time marks
     * a local row, not an IM message.
     */
    private MsgTypeEnum msgType;
    private String messageContent;
    private String imageFilePath;
    private String audioFilePath;
    private long recordTime;
    /**
     * Typed Serializable so the message as a whole stays serializable.
     */
    private Serializable attachment;

    public ChatMessage(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MsgStatus getStatus() {
        return status;
    }

    public void setStatus(MsgStatus status) {
        this.status = status;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public Serializable getAttachment() {
        return attachment;
    }

    public void setAttachment(Serializable attachment) {
        this.attachment = attachment;
    }
}
