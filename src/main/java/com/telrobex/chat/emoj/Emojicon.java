package com.telrobex.chat.emoj;

/**
 * One cell of the emoji panel: an emoji's text, "delete" for the delete key, or "" for a blank.
 */
public class Emojicon {

    private final String text;

    public Emojicon(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
