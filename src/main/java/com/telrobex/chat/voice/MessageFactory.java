/*
 * Creates outgoing chat messages of each type from a session. Every message starts from a common
 * base with a random UUID id, the session's order, sender and recipient ids, the current time in
 * seconds, unread status and outgoing direction. Each type then sets its own message type and its
 * content or attachment.
 */
package com.telrobex.chat.voice;

import com.telrobex.chat.attachment.AudioAttachment;
import com.telrobex.chat.attachment.ImageAttachment;
import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.bean.ChatSession;
import com.telrobex.chat.constant.MsgDirectionEnum;
import com.telrobex.chat.constant.MsgStatus;
import com.telrobex.chat.constant.MsgTypeEnum;
import com.telrobex.chat.manager.ImageSizeUtils;
import com.ixdatro.common.util.text.FileUtils;

import java.io.File;
import java.util.UUID;

public class MessageFactory {

    private static ChatMessage createBaseMessage(ChatSession session) {
        ChatMessage chatMessage = new ChatMessage(UUID.randomUUID().toString());

        chatMessage.setOrderId(session.getOrderId());
        chatMessage.setFromId(session.getFromUser().getId());
        chatMessage.setToId(session.getToUser().getId());
        // The time is in seconds, not milliseconds: 12345678 ms becomes 12345.
        chatMessage.setTime(System.currentTimeMillis() / 1000);
        chatMessage.setStatus(MsgStatus.unread);
        chatMessage.setDirect(MsgDirectionEnum.Out);
        return chatMessage;
    }

    public static ChatMessage createTextMessage(ChatSession session, String message) {
        ChatMessage chatMessage = createBaseMessage(session);
        chatMessage.setMsgType(MsgTypeEnum.text);
        chatMessage.setMessageContent(message);
        return chatMessage;
    }

    public static ChatMessage createImageMessage(ChatSession session, File picture) {
        return createImageMessage(session, picture, null);
    }

    public static ChatMessage createImageMessage(ChatSession session, File picture, String fileName) {
        ChatMessage chatMessage = createBaseMessage(session);
        chatMessage.setMsgType(MsgTypeEnum.image);
        // The original file serves as both the full image and the thumbnail. The size is its
        // length in bytes, and the width and height come from ImageSizeUtils as a two-element
        // array.
        chatMessage.setImageFilePath(picture.getPath());
        ImageAttachment imageAttachment = new ImageAttachment();
        imageAttachment.setPath(picture.getPath());
        imageAttachment.setThumbPath(picture.getPath());
        imageAttachment.setSize(picture.length());
        int[] size = ImageSizeUtils.getImageSize(picture.getPath());
        imageAttachment.setWidth(size[0]);
        imageAttachment.setHeight(size[1]);
        // The display name is null when called through the two-argument overload.
        imageAttachment.setDisplayName(fileName);
        chatMessage.setAttachment(imageAttachment);

        return chatMessage;
    }

    public static ChatMessage createAudioMessage(ChatSession session, File file, long duration) {
        ChatMessage chatMessage = createBaseMessage(session);
        chatMessage.setMsgType(MsgTypeEnum.audio);
        chatMessage.setAudioFilePath(file.getPath());
        // The duration is stored on both the message and the attachment, and the extension is
        // taken from the file name.
        chatMessage.setRecordTime(duration);
        AudioAttachment imageAttachment = new AudioAttachment();
        imageAttachment.setPath(file.getPath());
        imageAttachment.setSize(file.length());
        imageAttachment.setDuration(duration);
        imageAttachment.setExtension(FileUtils.getExtension(file.getName()));
        chatMessage.setAttachment(imageAttachment);

        return chatMessage;
    }

    public static ChatMessage createTimeMessage(ChatSession session, long timestamp) {
        ChatMessage chatMessage = createBaseMessage(session);
        // A time marker drops the generated id and carries the given timestamp in place of the
        // current time.
        chatMessage.setMsgId(null);
        chatMessage.setMsgType(MsgTypeEnum.time);
        chatMessage.setTime(timestamp);
        return chatMessage;
    }

}
