/*
 * Binds a chat session once so callers can create text, image, audio and time messages without
 * passing the session each time; each method delegates to MessageFactory.
 */
package com.telrobex.chat.manager;

import android.content.Context;

import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.bean.ChatSession;
import com.telrobex.chat.voice.MessageFactory;

import java.io.File;

public class MessageBuilder {

    private ChatSession session;

    public MessageBuilder(Context context, ChatSession session) {
        this.session = session;
    }

    /**
     * 图片消息
     */
    public ChatMessage createImageMessage(String path) {

        // The path is wrapped as a File, from which the factory reads the size and dimensions.
        File file = new File(path);
        return MessageFactory.createImageMessage(session, file);
    }

    /**
     * 文本消息
     */
    public ChatMessage createTextMessage(String message) {
        return MessageFactory.createTextMessage(session, message);
    }

    /**
     * 音频消息
     */
    public ChatMessage createAudioMessage(String path, long duation) {
        return MessageFactory.createAudioMessage(session, new File(path),
                duation);
    }


    /**
     * The time marker takes its timestamp from the given message.
     */
    public ChatMessage createTimeMessage(ChatMessage baseMessage) {
        return MessageFactory.createTimeMessage(session, baseMessage.getTime());
    }
}
