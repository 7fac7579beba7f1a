/*
 * Immutable holder for one string posted as an EventBus event.
 */
package com.selvadex.event;

/**
 * EventBus消息
 */
public class EventMsg {
    private String msg;

    public EventMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
