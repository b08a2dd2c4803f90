/*
 * Stand-in of the Tencent IM SDK (com.tencent.imsdk): the SDK is not served here and its IM cloud
 * cannot be had. Only the members that the app calls, with log-in, conversations, profiles and
 * text/custom messages kept in the memory of this process.
 */
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
