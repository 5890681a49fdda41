package com.lorvadex.module_user.entity;

/**
 * An event of the user module posted on the event bus: one of the EventCode values and its data.
 */
public class EventEntity {

    private final int code;
    private final Object data;

    public EventEntity(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
