/*
 * Serializable holder of an image's file facts, with plain getters and setters; being Serializable
 * lets it fill ChatMessage's attachment field, which is typed Serializable.
 */
package com.telrobex.chat.attachment;

import java.io.Serializable;

/**
 * Picture of an image message: file, thumbnail, size in bytes and pixels.
 */
public class ImageAttachment implements Serializable {

    private String path;
    /**
     * A second path kept beside the full picture's path; nothing ties the two together.
     */
    private String thumbPath;
    private String displayName;
    private long size;
    /**
     * width and height stay 0 until set, and nothing checks them against the file.
     */
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
