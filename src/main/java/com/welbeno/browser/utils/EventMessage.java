package com.welbeno.browser.utils;

/**
 * EventBus 事件：key 区分事件，data 为附带的数据
 */
public class EventMessage {

    private final String key;
    private final Object data;

    public EventMessage(String key) {
        this(key, null);
    }

    /**
     * Both fields are final. Receivers tell events apart by key and cast data themselves; data may
     * be null.
     */
    public EventMessage(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }
}
