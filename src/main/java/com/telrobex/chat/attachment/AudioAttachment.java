/*
 * Serializable holder of an audio recording's file facts, with plain getters and setters and no
 * checks; being Serializable lets it sit in ChatMessage's attachment field, which is typed
 * Serializable.
 */
package com.telrobex.chat.attachment;

import java.io.Serializable;

/**
 * Recording of an audio message: file, size in bytes, duration and file extension.
 */
public class AudioAttachment implements Serializable {

    /**
     * Fields left unset stay null or 0, and nothing here checks that path, size and extension
     * agree.
     */
    private String path;
    private long size;
    private long duration;
    private String extension;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
