/*
 * Pairs an EventType with an optional payload object; data stays null when the one-argument
 * constructor is used.
 */
package com.telrobex.person.user.entity;

public class EventBusMsg {
    public Object data;
    private EventType eventType;

    public EventBusMsg(EventType msgType) {
        this.eventType = msgType;
    }

    /**
     * getCommand and setCommand read and write eventType.
     */
    public EventType getCommand() {
        return eventType;
    }

    public void setCommand(EventType eventType) {
        this.eventType = eventType;
    }

    public EventBusMsg(Object data, EventType eventType) {
        this.data = data;
        this.eventType = eventType;
    }

}
