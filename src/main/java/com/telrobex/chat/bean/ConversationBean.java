package com.telrobex.chat.bean;

import com.tencent.imsdk.TIMMessage;

/**
 * A chat record of an order between the user and its driver, as the server lists it; timMessage is
 * the last IM message of the driver's conversation, set locally. JSON: {"id","tmsOrderId",
 * "tmsDriverId","driverName","driverImage","orderStates","orderType" (shown as text),
 * "isChat" (true/false)}.
 */
public class ConversationBean {

    private String id;
    private String tmsOrderId;
    private String tmsDriverId;
    private String driverName;
    private String driverImage;
    private String orderStates;
    private String orderType;
    private boolean isChat;
    private transient TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public String getTmsOrderId() {
        return tmsOrderId;
    }

    public String getTmsDriverId() {
        return tmsDriverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getOrderStates() {
        return orderStates;
    }

    public String getOrderType() {
        return orderType;
    }

    public boolean getIsChat() {
        return isChat;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }
}
