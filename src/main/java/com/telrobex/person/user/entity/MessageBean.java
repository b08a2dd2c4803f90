/*
 * Holds one message record as Serializable plain data: id, title, content, a URL string, a
 * creation date kept as text, and two int codes. No accessor parses, validates or converts
 * anything, so createDate comes back exactly as it was set and both codes read 0 until set.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String content;
    private String createDate;
    private String id;
    /**
     * Only the raw int is kept; this class defines no named values for this code or for
     * messageType.
     */
    private int messageSign;
    private int messageType;
    private String messageUrl;
    private String title;

    public String getContent() {
        return this.content;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getId() {
        return this.id;
    }

    public int getMessageSign() {
        return this.messageSign;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public String getMessageUrl() {
        return this.messageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageSign(int messageSign) {
        this.messageSign = messageSign;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
